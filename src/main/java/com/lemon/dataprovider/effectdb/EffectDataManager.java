/*
 * Stores and reloads effect entries, labels and per-type id lists in SQLite. Each save for a
 * detail type runs in one transaction that first deletes the listed rows and then writes effects,
 * labels and the type row, so a failure leaves the previous data in place. Loading goes the other
 * way: a type or label row yields an id list, and queryEffects turns each id back into an entry
 * through EffectInfoRepository, which registers it in the shared repository. Every public method
 * except isUpToDate synchronizes on this instance, so reads and writes made through it run one at
 * a time.
 */
package com.lemon.dataprovider.effectdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.IEffectStatus;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.effect.RemoteEffectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect_db tables behind EffectDaoManager: type rows (detail type, default effect, effect
 * and label id lists), effect rows and label rows. Id lists are stored as comma-separated text;
 * every value goes into the SQL as a parameter.
 */
public class EffectDataManager {

    private final EffectDatabaseHelper helper;

    public EffectDataManager(Context context) {
        helper = new EffectDatabaseHelper(context);
    }

    /**
     * A null list is stored as null and an empty list as "", so the two stay distinct after a
     * round trip through split.
     */
    private static String join(List<Long> ids) {
        return ids == null ? null : TextUtils.join(",", ids);
    }

    /**
     * Parses comma-separated ids and skips empty parts: "12,34" gives [12, 34], "" gives an empty
     * list and null gives null. A part that is not a number throws NumberFormatException.
     */
    private static List<Long> split(String text) {
        if (text == null) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.isEmpty()) {
                ids.add(Long.parseLong(part));
            }
        }
        return ids;
    }

    /**
     * Resource ids in list order, with duplicates kept.
     */
    private static List<Long> idsOf(List<IEffectInfo> effects) {
        List<Long> ids = new ArrayList<>();
        for (IEffectInfo info : effects) {
            ids.add(info.getResourceId());
        }
        return ids;
    }

    public synchronized EffectTypeEntity queryTypeEntity(int detailType, String reportName) {
        try (Cursor cursor = helper.getReadableDatabase().query(EffectDatabaseHelper.TABLE_EFFECT_TYPE, null,
                EffectDatabaseHelper.COLUMN_DETAIL_TYPE + "=?", new String[]{String.valueOf(detailType)},
                null, null, null)) {
            // Only the first matching row is read, and no row gives null. The report name is not
            // read from the row; it is passed through from the caller.
            return cursor.moveToFirst() ? readType(cursor, reportName) : null;
        }
    }

    public synchronized List<EffectTypeEntity> queryAllTypeEntities() {
        List<EffectTypeEntity> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(EffectDatabaseHelper.TABLE_EFFECT_TYPE, null,
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Entities loaded here carry an empty report name.
                list.add(readType(cursor, ""));
            }
        }
        return list;
    }

    /**
     * Columns are looked up by name, so a missing column throws IllegalArgumentException instead
     * of reading a wrong index.
     */
    private EffectTypeEntity readType(Cursor c, String reportName) {
        return new EffectTypeEntity(
                c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_DETAIL_TYPE)),
                c.getLong(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_ID)),
                split(c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_TYPE_EFFECT_LIST))),
                c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_PARENT_DETAIL_TYPE)),
                split(c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_LABEL_LIST))),
                0L, reportName);
    }

    public synchronized EffectLabelEntity queryLabelEntity(long labelId) {
        try (Cursor c = helper.getReadableDatabase().query(EffectDatabaseHelper.TABLE_EFFECT_LABEL, null,
                EffectDatabaseHelper.COLUMN_LABEL_ID + "=?", new String[]{String.valueOf(labelId)},
                null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            List<Long> effects = split(c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_LABEL_EFFECT_LIST)));
            String displayName = c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_DISPLAY_NAME));
            String reportName = c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_LABEL_REPORT_NAME));
            // Null names become "", but a null effect list column stays null in the entity.
            return new EffectLabelEntity(labelId, displayName == null ? "" : displayName,
                    reportName == null ? "" : reportName, effects);
        }
    }

    /**
     * Effects in the order of effectIds; ids with no row are skipped.
     */
    public synchronized List<IEffectInfo> queryEffects(List<Long> effectIds, String reportName) {
        // A null id list gives null rather than an empty list. Each id costs one query; with ids
        // [1, 2, 3] and no row for 2, the result is [entry 1, entry 3].
        if (effectIds == null) {
            return null;
        }
        List<IEffectInfo> list = new ArrayList<>();
        for (Long id : effectIds) {
            IEffectInfo info = queryEffect(id, reportName);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    public synchronized IEffectInfo queryEffect(long effectId, String reportName) {
        try (Cursor c = helper.getReadableDatabase().query(EffectDatabaseHelper.TABLE_EFFECT_INFO, null,
                EffectDatabaseHelper.COLUMN_EFFECT_RESOURCE_ID + "=?", new String[]{String.valueOf(effectId)},
                null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The stored report name becomes the entry's tag. The reportName argument is used only
            // when that column is null.
            String tag = c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_REPORT_NAME));
            // Going through the repository registers the entry. When an entry with this id and the
            // same version is already in memory, its download status and unzip path win over the
            // stored ones. The casts below hold because the returned object is a RemoteEffectInfo.
            // Action and touch flags are set afterwards from their 1/0 columns because the
            // constructor takes neither.
            IEffectInfo info = EffectInfoRepository.getInstance().createEffectInfo(effectId,
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_EFFECT_ID)),
                    c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_DETAIL_ID)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_REMARK_NAME)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_DISPLAY_NAME)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_ICON_URL)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_ICON_SEL_URL)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_ICON_FULL_URL)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_ICON_FULL_SEL_URL)),
                    c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_VERSION_CODE)),
                    c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_IS_NONE)) != 0,
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_FEATURE_PACK)),
                    tag == null ? reportName : tag,
                    c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_FEATURE_DOWNLOAD_STATUS)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_UNZIP_URL)),
                    c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_NODE_TYPE)),
                    Boolean.parseBoolean(c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_AUTO_DOWNLOAD))),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_LOCK)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_MD5)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_PARAM)),
                    c.getString(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_TIPS)),
                    c.getLong(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_DURATION)));
            ((IEffectStatus) info).setSupportAction(c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_ACTION)) != 0);
            ((IEffectStatus) info).setTouchable(c.getInt(c.getColumnIndexOrThrow(EffectDatabaseHelper.COLUMN_EFFECT_TOUCHABLE)) != 0);
            return info;
        }
    }

    /**
     * Writes a single effect row outside any transaction, replacing a conflicting row.
     */
    public synchronized void saveEffect(IEffectInfo info) {
        writeEffect(helper.getWritableDatabase(), info);
    }

    /**
     * Shared by saveEffect and both type saves. Callers pass the database so the row joins their
     * transaction when there is one.
     */
    private void writeEffect(SQLiteDatabase db, IEffectInfo info) {
        ContentValues v = new ContentValues();
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_RESOURCE_ID, info.getResourceId());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_EFFECT_ID, info.getEffectId());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_DETAIL_ID, info.getDetailType());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_REMARK_NAME, info.getRemarkName());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_DISPLAY_NAME, info.getDisplayName());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_ICON_URL, info.getIconUrl());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_ICON_SEL_URL, info.getIconSelUrl());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_ICON_FULL_URL, info.getIconFullUrl());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_ICON_FULL_SEL_URL, info.getIconSelFullUrl());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_VERSION_CODE, info.getVersion());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_IS_NONE, info.isNone() ? 1 : 0);
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_FEATURE_PACK, info.getFeaturePack());
        v.put(EffectDatabaseHelper.COLUMN_REPORT_NAME, info.getTag());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_FEATURE_DOWNLOAD_STATUS, info.getDownloadStatus());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_UNZIP_URL, info.getUnzipUrl());
        // Auto-download is the only flag stored as text, "true" or "false". queryEffect reads it
        // back with Boolean.parseBoolean, so a null column reads as false.
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_AUTO_DOWNLOAD, String.valueOf(info.isAutoDownload()));
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_ACTION, info.hasAction() ? 1 : 0);
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_TOUCHABLE, info.isTouchable() ? 1 : 0);
        // Only RemoteEffectInfo exposes raw lock text; other implementations store null here.
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_LOCK, info instanceof RemoteEffectInfo ? ((RemoteEffectInfo) info).getLockText() : null);
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_MD5, info.getMd5());
        // Stored as the getData text, which queryEffect passes back as the params argument.
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_PARAM, info.getParam() == null ? null : info.getParam().getData());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_TIPS, info.getTips());
        v.put(EffectDatabaseHelper.COLUMN_EFFECT_DURATION, info.getTipsDuration());
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint is removed and this one
        // is inserted in its place.
        db.insertWithOnConflict(EffectDatabaseHelper.TABLE_EFFECT_INFO, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Issues one DELETE per id; a null list does nothing.
     */
    private void deleteRows(SQLiteDatabase db, String table, String column, List<Long> ids) {
        if (ids == null) {
            return;
        }
        for (Long id : ids) {
            db.delete(table, column + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Every column comes from these arguments. A null label list is written as null, and the
     * default flag goes into the parent-detail-type column.
     */
    private void writeType(SQLiteDatabase db, int detailType, long defaultEffectId, int defaultFlag,
                           List<Long> effectIds, List<Long> labelIds) {
        ContentValues v = new ContentValues();
        v.put(EffectDatabaseHelper.COLUMN_DETAIL_TYPE, detailType);
        v.put(EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_ID, defaultEffectId);
        v.put(EffectDatabaseHelper.COLUMN_DEFAULT_EFFECT_PARENT_DETAIL_TYPE, defaultFlag);
        v.put(EffectDatabaseHelper.COLUMN_TYPE_EFFECT_LIST, join(effectIds));
        v.put(EffectDatabaseHelper.COLUMN_LABEL_LIST, join(labelIds));
        db.insertWithOnConflict(EffectDatabaseHelper.TABLE_EFFECT_TYPE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replaces the type's effect list, writes its effects and drops the effects in delList.
     */
    public synchronized void saveTypeEffects(int detailType, long updateTime, List<IEffectInfo> effects,
                                             List<Long> delList, int defaultFlag, String reportName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes run before the writes, so an id that is both in delList and in effects ends
            // up stored.
            deleteRows(db, EffectDatabaseHelper.TABLE_EFFECT_INFO, EffectDatabaseHelper.COLUMN_EFFECT_RESOURCE_ID, delList);
            // effects must not be null; a null list throws here, before anything is committed.
            for (IEffectInfo info : effects) {
                writeEffect(db, info);
            }
            // The first effect becomes the default. An empty list stores 0 as the default and ""
            // as the effect list.
            writeType(db, detailType, effects.isEmpty() ? 0 : effects.get(0).getResourceId(), defaultFlag,
                    idsOf(effects), null);
            db.setTransactionSuccessful();
        } finally {
            // Runs even on an exception. Without setTransactionSuccessful, the whole batch,
            // deletes included, is rolled back.
            db.endTransaction();
        }
    }

    /**
     * Replaces the type's labels, writes each label row and its effects, and drops the labels and
     * effects in the delete lists.
     */
    public synchronized void saveTypeGroups(int detailType, long updateTime, List<EffectGroup> groups,
                                            List<Long> delLabels, List<Long> delEffects, int defaultFlag,
                                            long groupVersion) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Labels and effects are deleted first, so ids listed here that are also present in
            // groups are written back below.
            deleteRows(db, EffectDatabaseHelper.TABLE_EFFECT_LABEL, EffectDatabaseHelper.COLUMN_LABEL_ID, delLabels);
            deleteRows(db, EffectDatabaseHelper.TABLE_EFFECT_INFO, EffectDatabaseHelper.COLUMN_EFFECT_RESOURCE_ID, delEffects);
            List<Long> labelIds = new ArrayList<>();
            List<Long> effectIds = new ArrayList<>();
            for (EffectGroup group : groups) {
                List<IEffectInfo> effects = group.getEffectList();
                for (IEffectInfo info : effects) {
                    writeEffect(db, info);
                }
                ContentValues v = new ContentValues();
                v.put(EffectDatabaseHelper.COLUMN_LABEL_ID, group.getLabelId());
                v.put(EffectDatabaseHelper.COLUMN_DISPLAY_NAME, group.getDisplayName());
                v.put(EffectDatabaseHelper.COLUMN_LABEL_REPORT_NAME, group.getReportName());
                // Each label row keeps its own comma-separated effect ids, which queryLabelEntity
                // splits back.
                v.put(EffectDatabaseHelper.COLUMN_LABEL_EFFECT_LIST, join(idsOf(effects)));
                db.insertWithOnConflict(EffectDatabaseHelper.TABLE_EFFECT_LABEL, null, v, SQLiteDatabase.CONFLICT_REPLACE);
                labelIds.add(group.getLabelId());
                // The type's effect list joins all groups in order and keeps repeats, so groups
                // [7, 8] and [8, 9] store "7,8,8,9".
                effectIds.addAll(idsOf(effects));
            }
            // The default is the first effect of the first non-empty group: groups [] and [7, 8]
            // give 7, and no effects at all give 0.
            writeType(db, detailType, effectIds.isEmpty() ? 0 : effectIds.get(0), defaultFlag, effectIds, labelIds);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteTypeEntity(EffectTypeEntity entity) {
        // Removes only the type row; its effect and label rows stay in their tables.
        helper.getWritableDatabase().delete(EffectDatabaseHelper.TABLE_EFFECT_TYPE,
                EffectDatabaseHelper.COLUMN_DETAIL_TYPE + "=?", new String[]{String.valueOf(entity.detailType)});
    }

    /**
     * True when any type row is stored.
     */
    public synchronized boolean isLoaded() {
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + EffectDatabaseHelper.TABLE_EFFECT_TYPE, null)) {
            // No row and a zero count both give false.
            return c.moveToFirst() && c.getLong(0) > 0;
        }
    }

    /**
     * True when an older stored database went through every upgrade step.
     */
    public boolean isUpToDate() {
        // Opens the database before the flag is read, so any work the helper does on open has
        // already run.
        helper.getReadableDatabase();
        return EffectDaoManager.getInstance().isInitialized();
    }
}
