/*
 * A lazy singleton over the posture SQLite tables: one for categories, one for postures. save
 * replaces both tables with a new panel inside one transaction. loadPosture rebuilds the
 * categories and their postures in stored order and hands them to PostureManager. The two update
 * methods change one posture row after a download or when its files are gone. Category rows keep
 * their list position and their resource ids as one converted string; posture rows are looked up
 * by resource id.
 */
package com.garreza.beautyplus.posture.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.LongSparseArray;

import com.garreza.beautyplus.posture.IPostureProvider;
import com.garreza.beautyplus.posture.PostureCategory;
import com.garreza.beautyplus.posture.PostureGroup;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.posture.PostureManager;
import com.garreza.beautyplus.posture.PostureResource;
import com.lemon.faceu.common.core.FuCore;

import java.util.ArrayList;
import java.util.List;

import static com.garreza.beautyplus.posture.database.PostureDatabaseHelper.*;

/**
 * 姿势数据的本地缓存（SQLite posture_db）
 */
public class PostureDataSource {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PostureDataSource instance;
    private final PostureDatabaseHelper helper;

    private PostureDataSource() {
        helper = new PostureDatabaseHelper(FuCore.getInstance().getContext());
    }

    public static PostureDataSource getInstance() {
        if (instance == null) {
            synchronized (PostureDataSource.class) {
                if (instance == null) {
                    instance = new PostureDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the manager from the tables; null when nothing is cached yet.
     */
    public IPostureProvider loadPosture() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PostureGroup> groups = new ArrayList<>();
        // Ordered by the stored index column, so categories come back in the order save wrote
        // them.
        try (Cursor c = db.query(TABLE_POSTURE_TYPE, null, null, null, null, null, COLUMN_TYPE_INDEX)) {
            while (c.moveToNext()) {
                groups.add(new PostureCategory(c.getLong(c.getColumnIndexOrThrow(COLUMN_TYPE_ID)),
                        c.getString(c.getColumnIndexOrThrow(COLUMN_DISPLAY_NAME)),
                        c.getString(c.getColumnIndexOrThrow(COLUMN_REMARK_NAME)),
                        LongListConverter.stringToLongList(c.getString(c.getColumnIndexOrThrow(COLUMN_TYPE_POSTURE_LIST)))));
            }
        }
        // An empty category table counts as no cache, and PostureManager is left untouched.
        if (groups.isEmpty()) {
            return null;
        }
        LongSparseArray<List<PostureItem>> postureMap = new LongSparseArray<>(groups.size());
        for (PostureGroup group : groups) {
            List<PostureItem> postures = new ArrayList<>();
            // One query per id, in the category's own order; an id with no row is skipped, so a
            // group may end with fewer postures than ids, or none.
            for (Long id : group.getResourceIds()) {
                try (Cursor c = db.query(TABLE_POSTURE_INFO, null, COLUMN_RESOURCE_ID + " = ?",
                        new String[]{String.valueOf(id)}, null, null, null)) {
                    if (c.moveToFirst()) {
                        // The category id comes from the group being read, so a posture listed in
                        // two categories gets a separate object for each, each carrying that
                        // group's id.
                        postures.add(readPosture(c, group.getGroupId()));
                    }
                }
            }
            postureMap.put(group.getGroupId(), postures);
        }
        PostureManager manager = PostureManager.getInstance();
        // The manager's checkedId and resourceIds stay as they were.
        manager.setData(groups, postureMap);
        return manager;
    }

    /**
     * Restores the server fields and then the stored status and paths, so a posture unpacked
     * earlier is ready again.
     */
    private PostureResource readPosture(Cursor c, long categoryId) {
        PostureResource posture = new PostureResource(c.getLong(c.getColumnIndexOrThrow(COLUMN_RESOURCE_ID)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_POSTURE_NAME)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_ICON_URL)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_ICON_SELECTED_URL)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_ZIP_URL)),
                c.getInt(c.getColumnIndexOrThrow(COLUMN_VERSION)),
                categoryId,
                c.getString(c.getColumnIndexOrThrow(COLUMN_EXTRA_INFO)));
        posture.setLocalFiles(c.getInt(c.getColumnIndexOrThrow(COLUMN_DOWNLOAD_STATUS)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_THUMB_PATH)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_POSTURE_PATH_11)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_POSTURE_PATH_34)),
                c.getString(c.getColumnIndexOrThrow(COLUMN_POSTURE_PATH_916)));
        return posture;
    }

    /**
     * Replaces both tables with what the server sent.
     */
    public void save(List<PostureGroup> groups, LongSparseArray<List<PostureItem>> postureMap) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Both deletes and all inserts share the transaction; if anything throws before
            // setTransactionSuccessful, endTransaction rolls back and the old cache stays.
            db.delete(TABLE_POSTURE_TYPE, null, null);
            db.delete(TABLE_POSTURE_INFO, null, null);
            for (int i = 0; i < groups.size(); i++) {
                PostureGroup group = groups.get(i);
                ContentValues type = new ContentValues();
                type.put(COLUMN_TYPE_ID, group.getGroupId());
                // Position i, for example 0, 1, 2 for three groups, is what loadPosture sorts by.
                type.put(COLUMN_TYPE_INDEX, i);
                type.put(COLUMN_DISPLAY_NAME, group.getDisplayName());
                type.put(COLUMN_REMARK_NAME, group.getName());
                type.put(COLUMN_TYPE_POSTURE_LIST, LongListConverter.longListToString(group.getResourceIds()));
                db.insert(TABLE_POSTURE_TYPE, null, type);
                List<PostureItem> postures = postureMap.get(group.getGroupId());
                // A group without a map entry keeps its category row and resource ids, but no
                // posture rows are added for it.
                if (postures == null) continue;
                for (PostureItem posture : postures) {
                    // If the table's keys clash, the later row replaces the earlier one instead of
                    // failing the save.
                    db.insertWithOnConflict(TABLE_POSTURE_INFO, null, toValues(posture), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores where a downloaded posture's files were unpacked, with its status.
     */
    public void updateLocalFiles(long resourceId, int status, String thumbPath, String path11, String path34,
                                 String path916) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOAD_STATUS, status);
        values.put(COLUMN_THUMB_PATH, thumbPath);
        values.put(COLUMN_POSTURE_PATH_11, path11);
        values.put(COLUMN_POSTURE_PATH_34, path34);
        values.put(COLUMN_POSTURE_PATH_916, path916);
        // Rows are matched by resource id; an id with no row changes nothing.
        helper.getWritableDatabase().update(TABLE_POSTURE_INFO, values, COLUMN_RESOURCE_ID + " = ?",
                new String[]{String.valueOf(resourceId)});
    }

    public void updateDownloadStatus(long resourceId, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOAD_STATUS, status);
        // Only the status changes, so the old paths stay stored next to a not-downloaded status.
        helper.getWritableDatabase().update(TABLE_POSTURE_INFO, values, COLUMN_RESOURCE_ID + " = ?",
                new String[]{String.valueOf(resourceId)});
    }

    /**
     * Copies the item's current status and paths too, so a save keeps whatever download state the
     * items carry; getName fills both the name column and the report-name column.
     */
    private ContentValues toValues(PostureItem posture) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_RESOURCE_ID, posture.getResourceId());
        values.put(COLUMN_POSTURE_NAME, posture.getName());
        values.put(COLUMN_ICON_URL, posture.getIconUrl());
        values.put(COLUMN_ICON_SELECTED_URL, posture.getIconSelectedUrl());
        values.put(COLUMN_ZIP_URL, posture.getResourceUrl());
        values.put(COLUMN_THUMB_PATH, posture.getThumbPath());
        values.put(COLUMN_POSTURE_PATH_11, posture.getPosturePathWith11());
        values.put(COLUMN_POSTURE_PATH_34, posture.getPosturePathWith34());
        values.put(COLUMN_POSTURE_PATH_916, posture.getPosturePathWith916());
        values.put(COLUMN_DOWNLOAD_STATUS, posture.getDownloadStatus());
        values.put(COLUMN_VERSION, posture.getVersion());
        values.put(COLUMN_REPORT_NAME, posture.getName());
        values.put(COLUMN_EXTRA_INFO, posture.getExtras());
        return values;
    }
}
