package com.lemon.faceu.common.storage;

/**
 * The contacts of the signed-in user's sessions, in the account database.
 */
public class SessionInfoStorage {
    AccountDbHelper dbHelper;

    public SessionInfoStorage(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void close() {
        dbHelper = null;
    }
}
