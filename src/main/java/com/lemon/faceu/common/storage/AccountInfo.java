package com.lemon.faceu.common.storage;

/**
 * A chat account, known by its uid.
 */
public class AccountInfo {
    private String uid;

    public AccountInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
