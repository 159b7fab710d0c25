/*
 * Creates and upgrades the SQLite database "effect_db" through SQLiteOpenHelper, which runs
 * onCreate for a new file and onUpgrade when the stored version is below 13. Three tables hold
 * type rows keyed by detail type, effect info rows keyed by resource id, and label rows keyed by
 * label id, with id lists kept in text columns. Every upgrade step for a version above the stored
 * one runs in ascending order, and the method ends by marking EffectDaoManager initialized.
 */
package com.lemon.dataprovider.effectdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EffectDatabaseHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "effect_db";

    // Database Version
    private static final int DATABASE_VERSION = 13;

    // Table Names
    // Table: type
    static final String TABLE_EFFECT_TYPE = "table_effect_type";
    /**
     * Primary key of the type table, so each detail type has at most one row.
     */
    static final String COLUMN_DETAIL_TYPE = "detail_type";
    static final String COLUMN_EFFECT_PARAM = "effect_param";
    static final String COLUMN_EFFECT_AUTO_DOWNLOAD = "effect_auto_download";
    static final String COLUMN_EFFECT_ACTION = "effect_action";
    static final String COLUMN_EFFECT_TOUCHABLE = "effect_touchable";
    static final String COLUMN_EFFECT_NODE_TYPE = "effect_node_type";
    static final String COLUMN_EFFECT_SUB_EFFECT_LIST = "effect_sub_effect_list";
    static final String COLUMN_EFFECT_NEW_FEATURE_PACK = "effect_new_feature_pack";
    static final String COLUMN_EFFECT_NEW_UNZIP_URL = "effect_new_unzip_url";
    static final String COLUMN_EFFECT_NEW_PARAMS = "effect_new_params";
    static final String COLUMN_EFFECT_MD5 = "effect_md5";
    static final String COLUMN_EFFECT_LOCK = "effect_lock";
    static final String COLUMN_REPORT_NAME = "report_name";
    static final String COLUMN_EFFECT_NEW_MD5 = "effect_new_md5";
    static final String COLUMN_EFFECT_TIPS = "effect_tips";
    static final String COLUMN_EFFECT_DURATION = "effect_duration";

    //table creation sql statement
    private static final String CREATE_EFFECT_TYPE_TABLE_SQL = "CREATE TABLE if not exists "
            + TABLE_EFFECT_TYPE
            + " (" + COLUMN_DETAIL_TYPE + " integer PRIMARY KEY,"
            + EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_ID + " integer,"
            + EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_PARENT_DETAIL_TYPE + " integer,"
            + EffectDatabaseHelper.COLUMN_TYPE_EFFECT_LIST + " text,"
            + EffectDatabaseHelper.COLUMN_DEFAULT_LABEL + " integer,"
            + EffectDatabaseHelper.COLUMN_LABEL_LIST + " text,"
            + EffectDatabaseHelper.COLUMN_BRAND_INFO + " text)";

    /**
     * The type-table statement above uses these constants through the class name. Because they are
     * compile-time constants their values are inlined, so the statement never sees null.
     */
    static final String COLUMN_DEFAULT_EFFECT_ID = "default_effect_id";
    static final String COLUMN_DEFAULT_EFFECT_PARENT_DETAIL_TYPE = "default_effect_parent_detail_type";
    static final String COLUMN_TYPE_EFFECT_LIST = "effect_list";
    static final String COLUMN_LABEL_LIST = "label_list";
    static final String COLUMN_DEFAULT_LABEL = "default_label";
    static final String COLUMN_BRAND_INFO = "brand_info";

    static final String TABLE_EFFECT_LABEL = "table_effect_label";
    static final String COLUMN_LABEL_ID = "label_id";
    /**
     * Same column name as COLUMN_TYPE_EFFECT_LIST, but in the label table.
     */
    static final String COLUMN_LABEL_EFFECT_LIST = "effect_list";
    static final String COLUMN_DISPLAY_NAME = "display_name";
    /**
     * Same name as COLUMN_REPORT_NAME, but in the label table.
     */
    static final String COLUMN_LABEL_REPORT_NAME = "report_name";

    // Label EFFECT表建表sql
    private static final String CREATE_EFFECT_LABEL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EFFECT_LABEL
            + " (" + COLUMN_LABEL_ID + " integer PRIMARY KEY, "
            + COLUMN_DISPLAY_NAME + " text,"
            + COLUMN_LABEL_REPORT_NAME + " text,"
            + COLUMN_LABEL_EFFECT_LIST + " text)";

    // EFFECT表名称
    static final String TABLE_EFFECT_INFO = "table_effect_info";
    // EFFECT表主键
    static final String COLUMN_EFFECT_RESOURCE_ID = "effect_resource_id";
    /**
     * Text effect id added in version 13, separate from the integer resource id that keys the
     * table.
     */
    static final String COLUMN_EFFECT_EFFECT_ID = "effect_effect_id";
    static final String COLUMN_EFFECT_DETAIL_ID = "effect_detail_id";

    static final String COLUMN_EFFECT_DISPLAY_NAME = "effect_display_name";
    static final String COLUMN_EFFECT_REMARK_NAME = "effect_remark_name";

    static final String COLUMN_EFFECT_ICON_URL = "effect_icon_url";
    static final String COLUMN_EFFECT_ICON_SEL_URL = "effect_icon_sel_url";
    static final String COLUMN_EFFECT_ICON_FULL_URL = "effect_icon_full_url";
    static final String COLUMN_EFFECT_ICON_FULL_SEL_URL = "effect_icon_full_sel_url";

    static final String COLUMN_EFFECT_VERSION_CODE = "effect_version_code";
    static final String COLUMN_EFFECT_IS_NONE = "effect_is_none";

    static final String COLUMN_EFFECT_FEATURE_PACK = "effect_feature_pack";
    // 特效feature文件的下载状态
    static final String COLUMN_EFFECT_FEATURE_DOWNLOAD_STATUS = "effect_feature_download_status";

    // 特效解压后的目录
    static final String COLUMN_EFFECT_UNZIP_URL = "effect_unzip_url";
    /**
     * Every column that onUpgrade adds to this table is also listed here, so a new install and a
     * fully upgraded database have the same columns, although possibly in a different order.
     */
    private static final String CREATE_EFFECT_INFO_TABLE_SQL = "CREATE TABLE if not exists "
            + TABLE_EFFECT_INFO
            + " (" + COLUMN_EFFECT_RESOURCE_ID + " integer PRIMARY KEY, "
            + COLUMN_EFFECT_EFFECT_ID + " text,"
            + COLUMN_EFFECT_DISPLAY_NAME + " text,"
            + COLUMN_EFFECT_REMARK_NAME + " text,"
            + COLUMN_EFFECT_ICON_URL + " text,"
            + COLUMN_EFFECT_ICON_SEL_URL + " text,"
            + COLUMN_EFFECT_ICON_FULL_URL + " text,"
            + COLUMN_EFFECT_ICON_FULL_SEL_URL + " text,"
            + COLUMN_EFFECT_FEATURE_PACK + " text,"
            + COLUMN_EFFECT_FEATURE_DOWNLOAD_STATUS + " text,"
            + COLUMN_EFFECT_UNZIP_URL + " text,"
            + COLUMN_EFFECT_VERSION_CODE + " integer,"
            + COLUMN_EFFECT_DETAIL_ID + " integer,"
            + COLUMN_EFFECT_IS_NONE + " integer,"
            + COLUMN_EFFECT_AUTO_DOWNLOAD + " text,"
            + COLUMN_EFFECT_ACTION + " integer,"
            + COLUMN_EFFECT_TOUCHABLE + " integer,"
            + COLUMN_EFFECT_NODE_TYPE + " integer,"
            + COLUMN_EFFECT_SUB_EFFECT_LIST + " text,"
            + COLUMN_EFFECT_NEW_FEATURE_PACK + " text,"
            + COLUMN_EFFECT_NEW_UNZIP_URL + " text,"
            + COLUMN_EFFECT_NEW_PARAMS + " text,"
            + COLUMN_EFFECT_MD5 + " text,"
            + COLUMN_EFFECT_PARAM + " text,"
            + COLUMN_EFFECT_LOCK + " text,"
            + COLUMN_EFFECT_NEW_MD5 + " text,"
            + COLUMN_EFFECT_TIPS + " text,"
            + COLUMN_EFFECT_DURATION + " integer,"
            + COLUMN_REPORT_NAME + " text)";

    public EffectDatabaseHelper(Context context) {
        // Passes version 13 to SQLiteOpenHelper, which opens the file and runs create or upgrade
        // on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so running one against an existing table does
        // nothing.
        db.execSQL(CREATE_EFFECT_TYPE_TABLE_SQL);
        db.execSQL(CREATE_EFFECT_INFO_TABLE_SQL);
        db.execSQL(CREATE_EFFECT_LABEL_TABLE_SQL);
    }

    private void addEffectInfoColumn(SQLiteDatabase db, String key, String type) {
        StringBuilder sql = new StringBuilder();
        // Builds, for example, "ALTER TABLE table_effect_info ADD effect_param TEXT" with key and
        // type joined unquoted. SQLite rejects adding a column that already exists, which is why
        // each call sits behind the version check of the step that introduced it.
        sql.append("ALTER TABLE ").append(TABLE_EFFECT_INFO).append(" ADD ").append(key).append(" " + type + "");
        db.execSQL(sql.toString());
    }

    private void addEffectTypeColumn(SQLiteDatabase db, String key, String type) {
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ").append(TABLE_EFFECT_TYPE).append(" ADD ").append(key).append(" " + type + "");
        db.execSQL(sql.toString());
    }

    private void addEffectLabelColumn(SQLiteDatabase db, String key, String type) {
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ").append(TABLE_EFFECT_LABEL).append(" ADD ").append(key).append(" " + type + "");
        db.execSQL(sql.toString());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative: every block whose bound is above oldVersion runs, top to
        // bottom, and newVersion is not read. Example: oldVersion 9 runs the blocks for 10 through
        // 13, which create the label table, wipe all rows, and add tips, duration, brand_info and
        // effect_effect_id.
        if (oldVersion < 3) {
            addEffectInfoColumn(db, COLUMN_EFFECT_PARAM, "TEXT");
        }

        if (oldVersion < 4) {
            addEffectInfoColumn(db, COLUMN_EFFECT_TOUCHABLE, "integer");
        }

        if (oldVersion < 5) {
            addEffectInfoColumn(db, COLUMN_EFFECT_AUTO_DOWNLOAD, "TEXT");
            addEffectTypeColumn(db, COLUMN_DEFAULT_EFFECT_PARENT_DETAIL_TYPE, "integer");
            addEffectInfoColumn(db, COLUMN_EFFECT_NODE_TYPE, "integer");
            addEffectInfoColumn(db, COLUMN_EFFECT_SUB_EFFECT_LIST, "text");
            addEffectInfoColumn(db, COLUMN_EFFECT_ACTION, "integer");
        }

        if (oldVersion < 6) {
            addEffectInfoColumn(db, COLUMN_EFFECT_LOCK, "text");
        }

        if (oldVersion < 7) {
            addEffectInfoColumn(db, COLUMN_EFFECT_NEW_FEATURE_PACK, "text");
            addEffectInfoColumn(db, COLUMN_EFFECT_NEW_UNZIP_URL, "text");
            addEffectInfoColumn(db, COLUMN_EFFECT_NEW_PARAMS, "text");
            addEffectInfoColumn(db, COLUMN_EFFECT_MD5, "text");
        }

        if (oldVersion < 8) {
            addEffectInfoColumn(db, COLUMN_REPORT_NAME, "text");
        }

        if (oldVersion < 9) {
            addEffectInfoColumn(db, COLUMN_EFFECT_NEW_MD5, "text");
        }

        if (oldVersion < 10) {
            // The label table first exists at version 10, so older databases get it here before
            // the label columns are added to the type table.
            db.execSQL(CREATE_EFFECT_LABEL_TABLE_SQL);
            addEffectTypeColumn(db, COLUMN_DEFAULT_LABEL, "integer");
            addEffectTypeColumn(db, COLUMN_LABEL_LIST, "text");
        }

        if (oldVersion < 11) {
            // Any database below version 11 loses all rows in all three tables; the tables and
            // their earlier columns stay.
            db.execSQL("DELETE FROM " + TABLE_EFFECT_TYPE);
            db.execSQL("DELETE FROM " + TABLE_EFFECT_INFO);
            db.execSQL("DELETE FROM " + TABLE_EFFECT_LABEL);

            addEffectInfoColumn(db, COLUMN_EFFECT_TIPS, "TEXT");
            addEffectInfoColumn(db, COLUMN_EFFECT_DURATION, "integer");
        }

        if (oldVersion < 12) {
            addEffectTypeColumn(db, COLUMN_BRAND_INFO, "text");
        }

        if (oldVersion < 13) {
            addEffectInfoColumn(db, COLUMN_EFFECT_EFFECT_ID, "TEXT");
        }

        // Runs after the last step, once every column exists.
        EffectDaoManager.getInstance().markInitialized();
    }
}
