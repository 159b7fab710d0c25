package com.lemon.faceu.common.storage;

/**
 * The signed-in user's messages (table msg of the account database).
 */
public class MsgStorage {
    static final String TABLE_MSG = "msg";

    AccountDbHelper dbHelper;

    public MsgStorage(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** Lets go of the database; AccountStorage closes the helper itself afterwards. */
    public void close() {
        dbHelper = null;
    }
}
