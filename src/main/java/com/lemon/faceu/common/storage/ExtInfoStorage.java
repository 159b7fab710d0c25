package com.lemon.faceu.common.storage;

import android.database.Cursor;

/**
 * The extra information of messages (pictures, videos), in the account database's ext_info table.
 */
public class ExtInfoStorage {
    static final String TABLE_EXT_INFO = "ext_info";

    AccountDbHelper dbHelper;

    public ExtInfoStorage(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** The picture information of row id, or null when there is none. */
    public ImgMsgInfo queryById(long id) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_EXT_INFO,
                new String[] {ImgMsgInfo.COL_FILE_ORIGINAL_PATH, ImgMsgInfo.COL_IMAGE_URL},
                ImgMsgInfo.COL_ID + " = ?", new String[] {String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? new ImgMsgInfo(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    public void close() {
        dbHelper = null;
    }
}
