package com.lemon.faceu.common.storage;

/**
 * The signed-in user's chat sessions, in the account database.
 */
public class SessionStorage implements SessionStorageAccess {
    AccountDbHelper dbHelper;

    public SessionStorage(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void close() {
        dbHelper = null;
    }
}
