package com.lemon.faceu.common.model;

/**
 * A sticker effect as its share offer reads it: name, id, the server's share settings (JSON) and
 * share type, and whether the share popup was shown (share state 1).
 */
public class EffectInfo {
    public int shareType;
    private String name;
    private long effectId;
    private String shareJson;
    private int shareState;

    public String getName() {
        return name;
    }

    public long getEffectId() {
        return effectId;
    }

    public String getShareJson() {
        return shareJson;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}
