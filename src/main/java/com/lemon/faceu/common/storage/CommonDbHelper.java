/*
 * Opens and versions the shared SQLite database through SQLiteOpenHelper. The helper calls
 * onCreate when the file does not exist yet, and onUpgrade when the stored version is lower than
 * the one passed to the constructor. onCreate builds all four tables at the current layout, while
 * onUpgrade brings an older file to that same layout step by step. The CREATE strings must
 * therefore contain every column the ALTER steps add, or fresh and upgraded databases would
 * differ.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lemon.faceu.sdk.utils.FuLog;

public class CommonDbHelper extends SQLiteOpenHelper {
    static String TAG = "CommonDBHelper";

    public static final String DATABASE_NAME = "common.db";

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing files, so every raise
     * needs a matching oldVersion block in onUpgrade.
     */
    static final int DATABASE_VERSION = 5; // 新增sys_kv_config表和广告表

    public static final String TABLE_LOGIN = "t_login";
    /**
     * Lists the full current column set, including the columns that onUpgrade adds to older files
     * with ALTER TABLE.
     */
    static final String CREATE_TABLE_LOGIN = "CREATE TABLE if not exists t_login(" +
            "id integer PRIMARY KEY AUTOINCREMENT, " +
            "logintype integer, " +
            "faceuid text, " +
            "phone text, " +
            "councode text, " +
            "uid text, " +
            "token text, " +
            "nickname text, " +
            "figureurl text, " +
            "logintime integer," +
            "intropic text,"  +
            "introvideo text,"  +
            "sex integer,"  +
            "blockfriend integer,"  +
            "introStatus integer,"  +
            "likeCount integer,"  +
            "maleLikeCount integer,"  +
            "femaleLikeCount integer)";

    public static final String TABLE_SYSCONFIG = "sysconfig";
    /**
     * key is an INTEGER PRIMARY KEY, so in SQLite it aliases the rowid; sys_kv_config below is the
     * text-keyed counterpart.
     */
    static final String CREATE_TABLE_SYSCONFIG = "CREATE TABLE if not exists " + TABLE_SYSCONFIG + " ( key integer PRIMARY KEY,value text)";

    public static final String TABLE_SYS_KV_CONFIG = "sys_kv_config";
    static final String CREATE_TABLE_SYS_KV_CONFIG = "CREATE TABLE if not exists " + TABLE_SYS_KV_CONFIG + " ( key text PRIMARY KEY,value text)";

    public static final String TABLE_ADVERTISEMENTS = "advertisements";
    static final String CREATE_TABLE_ADVERTISEMENTS = "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS +
            " (id integer PRIMARY KEY AUTOINCREMENT, " +
            "name text KEY," +
            "url text," +
            "show_count integer," +
            "start_time integer," +
            "end_time integer," +
            "duration integer," +
            "width integer, " +
            "height integer, " +
            "play text," +
            "skip text," +
            "callback_url text" +
            ")";

    public CommonDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CommonDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Passes DATABASE_VERSION, so opening through this constructor triggers the upgrade path. The
     * other two constructors let the caller pick the version. onDowngrade is not overridden, so
     * asking for a version lower than the file's falls to the platform default, which throws.
     */
    public CommonDbHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FuLog.i(TAG, "onCreate");
        db.execSQL(CREATE_TABLE_LOGIN);
        db.execSQL(CREATE_TABLE_SYSCONFIG);
        db.execSQL(CREATE_TABLE_SYS_KV_CONFIG);
        db.execSQL(CREATE_TABLE_ADVERTISEMENTS);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FuLog.i( TAG, "onUpgrade");
        // These checks are separate ifs, not else-ifs, so a file at version 1 runs every block in
        // order: 2, 3, 4, then 5. ALTER TABLE ADD COLUMN fails on a duplicate column, so each
        // block may only run for versions that lack its columns.
        if (oldVersion < 2) { // 登录表 新增用户信息字段
            // 版本1升版本2
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN intropic text");
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN introvideo text");
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN sex integer");
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN blockfriend integer");
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN introStatus integer");
        }
        if (oldVersion < 3) { // 登录表 新增likeCount
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN likeCount integer");
        }
        if (oldVersion < 4) { // 登录表 新增maleLikeCount, femaleLikeCount
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN maleLikeCount integer");
            db.execSQL("ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN femaleLikeCount integer");
        }
        if (oldVersion < 5) {
            // Both statements use if not exists, so this step does not fail when the tables are
            // already present.
            db.execSQL(CREATE_TABLE_SYS_KV_CONFIG);
            db.execSQL(CREATE_TABLE_ADVERTISEMENTS);
        }
    }
}
