package com.lemon.faceu.common.storage;

import android.database.Cursor;

import com.lemon.faceu.common.core.FuCore;

/**
 * The people the signed-in user talks to (table talker of the account database, with their unread
 * counts) and the largest message id stored.
 */
public class TalkerStorage {
    static final String TABLE_TALKER = "talker";
    static final String COL_TALKER_ID = "talkerId";
    static final String COL_UNREAD_COUNT = "unreadCount";

    AccountDbHelper dbHelper;

    public TalkerStorage(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** Hands the largest server message id stored to the account (which keeps the largest seen). */
    public void refreshMaxMsgId() {
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT MAX(" + MsgInfo.COL_MSG_SRV_ID
                + ") FROM " + MsgStorage.TABLE_MSG, null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                FuCore.getInstance().getStorageManager().setMaxMsgId(cursor.getLong(0));
            }
        }
    }

    /** How many of talkerId's messages are unread (0 for one not talked to). */
    public int getUnreadCount(String talkerId) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_TALKER, new String[] {COL_UNREAD_COUNT},
                COL_TALKER_ID + " = ?", new String[] {talkerId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void close() {
        dbHelper = null;
    }
}
