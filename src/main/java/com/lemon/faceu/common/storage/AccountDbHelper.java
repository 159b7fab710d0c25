/*
 * Each signed-in user gets their own SQLite file, named account_ plus the uid plus .db, created at
 * version 1 with three tables. msg is keyed by an autoincrement local id; talker is keyed by the
 * talker id text and holds an unread count; ext_info holds a picture's local path and server url
 * under an autoincrement id. The storage classes share one helper and query these tables by the
 * names and columns joined into these statements.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one signed-in user's chat database (account_UID.db): messages, talkers and the messages'
 * extra information.
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    static final int DATABASE_VERSION = 1;

    /**
     * Column names come from MsgInfo's constants, so renaming one there changes the schema; "if
     * not exists" makes a repeated run on an existing file do nothing.
     */
    static final String CREATE_TABLE_MSG = "CREATE TABLE if not exists " + MsgStorage.TABLE_MSG + " ("
            + MsgInfo.COL_MSG_LOCAL_ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + MsgInfo.COL_MSG_SRV_ID + " integer, "
            + MsgInfo.COL_TALKER_ID + " text, "
            + MsgInfo.COL_MSG_TYPE + " integer, "
            + MsgInfo.COL_CREATE_TIME + " integer, "
            + MsgInfo.COL_STATUS + " integer, "
            + MsgInfo.COL_IS_SEND + " integer, "
            + MsgInfo.COL_START_READ_TIME + " integer, "
            + MsgInfo.COL_BURN_TIME + " integer, "
            + MsgInfo.COL_EXT_INFO_ID + " integer, "
            + MsgInfo.COL_SCREEN_SHOT + " integer, "
            + MsgInfo.COL_ANOTHER_SRV_ID + " integer, "
            + MsgInfo.COL_STATUS_TIME + " integer, "
            + MsgInfo.COL_CONTENT + " text, "
            + MsgInfo.COL_SAVE_STATE + " integer, "
            + MsgInfo.COL_KEEP_SHOW + " integer, "
            + MsgInfo.COL_IS_DELETE + " integer)";

    static final String CREATE_TABLE_TALKER = "CREATE TABLE if not exists " + TalkerStorage.TABLE_TALKER + " ("
            + TalkerStorage.COL_TALKER_ID + " text PRIMARY KEY, "
            + TalkerStorage.COL_UNREAD_COUNT + " integer)";

    static final String CREATE_TABLE_EXT_INFO = "CREATE TABLE if not exists " + ExtInfoStorage.TABLE_EXT_INFO + " ("
            + ImgMsgInfo.COL_ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + ImgMsgInfo.COL_FILE_ORIGINAL_PATH + " text, "
            + ImgMsgInfo.COL_IMAGE_URL + " text)";

    public AccountDbHelper(Context context, String uid) {
        // For example, uid 42 opens account_42.db in the app's database folder.
        super(context, "account_" + uid + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MSG);
        db.execSQL(CREATE_TABLE_TALKER);
        db.execSQL(CREATE_TABLE_EXT_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
