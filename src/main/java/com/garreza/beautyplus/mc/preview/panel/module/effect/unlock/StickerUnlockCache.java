package com.garreza.beautyplus.mc.preview.panel.module.effect.unlock;

import com.lemon.dataprovider.LockParam;

/**
 * Whether the sticker picked last (camera panels and the album's style list) is locked, with its lock and resource id, so that the save or shutter click can
 * ask to unlock it first.
 */
public class StickerUnlockCache {
    private static boolean locked;
    private static LockParam lockParam;
    private static long resourceId;

    public static void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLockParam(LockParam param) {
        lockParam = param;
    }

    public static LockParam getLockParam() {
        return lockParam;
    }

    public static void setResourceId(long id) {
        resourceId = id;
    }

    public static long getResourceId() {
        return resourceId;
    }

    public static void clear() {
        locked = false;
        lockParam = null;
        resourceId = 0;
    }
}
