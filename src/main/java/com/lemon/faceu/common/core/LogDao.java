package com.lemon.faceu.common.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The log uploads kept on the device (table "log_upload": id, path, status), so that failed ones
 * are tried again when the network comes back. Status 1 marks a failed upload.
 */
public class LogDao extends SQLiteOpenHelper {
    private static final String TABLE = "log_upload";

    /** One kept upload: the packed log file and its state. */
    public static class LogRecord {
        public final long id;
        public final String path;
        public final int status;

        LogRecord(long id, String path, int status) {
            this.id = id;
            this.path = path;
            this.status = status;
        }
    }

    LogDao(Context context) {
        super(context, "fu_log_upload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The ids of the uploads with that status, oldest first. */
    public List<Long> listFailedIds(int status) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "status = ?",
                new String[]{String.valueOf(status)}, null, null, "id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    public LogRecord findById(long id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "path", "status"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? new LogRecord(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)) : null;
        }
    }

    public void deleteById(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
