package com.lemon.dataprovider;

import org.json.JSONObject;

/**
 * Lock state of an effect, read from its lock JSON ("is_locked", "type": 1 share/dialog unlock,
 * 2 login unlock).
 */
public class LockParam {

    private final boolean locked;
    private final int type;

    public LockParam(JSONObject json) {
        this.locked = json.optBoolean("is_locked", false);
        this.type = json.optInt("type", 0);
    }

    public boolean isLocked() {
        return locked;
    }

    public int type() {
        return type;
    }
}
