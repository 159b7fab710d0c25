package com.lemon.faceu.common.storage;

/**
 * One chat session of the signed-in user, with the id of the one talked to.
 */
public class SessionInfo {
    private String talkerId;

    public SessionInfo(String talkerId) {
        this.talkerId = talkerId;
    }

    public String getTalkerId() {
        return talkerId;
    }
}
