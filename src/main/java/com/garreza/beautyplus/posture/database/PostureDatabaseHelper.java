/*
 * Owns the SQLite file that caches posture categories and posture resources, creating both tables
 * at schema version 5 and migrating older files in onUpgrade. onCreate builds the type table and
 * then the info table. onUpgrade applies version-gated steps in ascending order, and its last step
 * matches every version below 5: it drops both tables and calls onCreate, so any upgrade ends with
 * empty tables in the current layout. The table and column names are package-private so other
 * classes in this package can share them when building queries.
 */
package com.garreza.beautyplus.posture.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostureDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; when an installed file records a lower number, onUpgrade runs
     * with that number as oldVersion.
     */
    private static final int DATABASE_VERSION = 5;
    static final String DATABASE_NAME = "posture_db";

    //构建人像类型的表
    static final String TABLE_POSTURE_TYPE = "posture_type";
    //type的id
    static final String COLUMN_TYPE_ID = "type_id";
    //UI展示的名称
    static final String COLUMN_DISPLAY_NAME = "display_name";
    static final String COLUMN_REMARK_NAME = "remark_name";
    static final String COLUMN_TYPE_INDEX = "type_index";
    /**
     * Holds a type's posture list as a single text value rather than as rows linked to the info
     * table.
     */
    static final String COLUMN_TYPE_POSTURE_LIST = "type_posture_list";

    //构建人像信息的表
    static final String TABLE_POSTURE_INFO = "posture_info";
    static final String COLUMN_RESOURCE_ID = "resource_id";
    static final String COLUMN_POSTURE_NAME = "posture_name";
    static final String COLUMN_ICON_URL = "icon_url";
    static final String COLUMN_ICON_SELECTED_URL = "icon_selected_url";
    //zip file url
    static final String COLUMN_ZIP_URL = "zip_url";
    //local file path of thumbnail
    static final String COLUMN_THUMB_PATH = "thumb_path";
    //localPath with 3:4
    static final String COLUMN_POSTURE_PATH_34 = "posture_pathwith34";
    //localPath with 9:16
    static final String COLUMN_POSTURE_PATH_916 = "posture_pathwith916";
    //localPath with 1:1
    static final String COLUMN_POSTURE_PATH_11 = "posture_pathwith11";
    //指示版本信息
    static final String COLUMN_VERSION = "version";
    //下载状态
    static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    //定义是否从左对齐
    static final String COLUMN_ALIGN_LEFT = "align_left";

    //类别上报的名称
    static final String COLUMN_TYPE_REPORT_NAME = "type_report_name";
    //人像上报的名称
    static final String COLUMN_REPORT_NAME = "report_name";

    //扩展字段
    static final String COLUMN_EXTRA_INFO = "extra_info";


    /**
     * Keyed by resource_id, so each resource has at most one row; download status, version and the
     * left-align flag are integer columns, while names, URLs and local paths are text.
     */
    private static final String CREATE_POSTURE_INFO_TABLE = "CREATE TABLE if not exists " + TABLE_POSTURE_INFO + " (" +
            COLUMN_RESOURCE_ID + " integer PRIMARY KEY, " +
            COLUMN_POSTURE_NAME + " text," +
            COLUMN_ICON_URL + " text," +
            COLUMN_ICON_SELECTED_URL + " text," +
            COLUMN_ZIP_URL + " text," +
            COLUMN_THUMB_PATH + " text," +
            COLUMN_POSTURE_PATH_34 + " text," +
            COLUMN_POSTURE_PATH_916 + " text," +
            COLUMN_POSTURE_PATH_11 + " text," +
            COLUMN_DOWNLOAD_STATUS + " integer," +
            COLUMN_VERSION + " integer," +
            COLUMN_ALIGN_LEFT + " integer," +
            COLUMN_REPORT_NAME + " text," +
            COLUMN_EXTRA_INFO + " text" +
            ")";


    /**
     * One row per type_id; the type's report name lives here, while the info table carries only
     * the per-posture report name.
     */
    private static final String CREATE_POSTURE_TYPE_TABLE = "CREATE TABLE if not exists " + TABLE_POSTURE_TYPE + " (" +
            COLUMN_TYPE_ID + " integer PRIMARY KEY," +
            COLUMN_TYPE_INDEX + " integer," +
            COLUMN_DISPLAY_NAME + " text, " +
            COLUMN_TYPE_POSTURE_LIST + " text, " +
            COLUMN_REMARK_NAME + " text," +
            COLUMN_TYPE_REPORT_NAME + " text" +
            ")";

    public PostureDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use if not exists, so running them against tables that already exist
        // changes nothing.
        db.execSQL(CREATE_POSTURE_TYPE_TABLE);
        db.execSQL(CREATE_POSTURE_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 the rows are deleted first; the create statements that follow only take
        // effect if a table is missing.
        if (oldVersion == 1) {
            //清空表中数据
            db.execSQL("DELETE FROM " + TABLE_POSTURE_TYPE);
            db.execSQL("DELETE FROM " + TABLE_POSTURE_INFO);
            db.execSQL(CREATE_POSTURE_TYPE_TABLE);
            db.execSQL(CREATE_POSTURE_INFO_TABLE);
        }
        // Versions 1 and 2 gain the report-name column on each table through ALTER TABLE.
        if (oldVersion < 3) {
            addTypeColumn(db, COLUMN_TYPE_REPORT_NAME, "text");
            addInfoColumn(db, COLUMN_REPORT_NAME, "text");
        }
        if (oldVersion < 4) {
            addInfoColumn(db, COLUMN_EXTRA_INFO, "text");
        }
        // With DATABASE_VERSION at 5 this branch runs on every upgrade, so the earlier steps'
        // results are discarded; for example, oldVersion 3 adds extra_info, then both tables are
        // dropped and recreated empty with all columns.
        if (oldVersion < 5) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_POSTURE_TYPE));
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_POSTURE_INFO));
            onCreate(db);
        }
    }


    /**
     * Appends the column with ALTER TABLE ... ADD; name and type are joined into the SQL as given,
     * and callers here pass the column constants with the type text.
     */
    private void addTypeColumn(SQLiteDatabase db, String columnName, String type) {
        db.execSQL("ALTER TABLE " + TABLE_POSTURE_TYPE +
                " ADD "  + columnName + " " + type);
    }

    private void addInfoColumn(SQLiteDatabase db, String columnName, String type) {
        db.execSQL("ALTER TABLE " + TABLE_POSTURE_INFO +
                " ADD " + columnName + " " + type);
    }

}
