/*
 * Reads and writes effect-type rows, label rows and effect info through an EffectDataManager taken
 * from EffectDataManagerHolder, and keeps an in-memory Hashtable of type rows keyed by detail
 * type. Each getter queries one detail type through loadTypeEntity, which caches the row. It then
 * resolves the row's list of effect ids into IEffectInfo objects. The id, name and update-time
 * lookups and getAllEffectInfos read only that cache, so they see a type only after a getter or
 * load() has cached it. registerListeners hooks one listener to the style, beauty, filter, makeup
 * and body providers. When a provider reports a changed type, the listener compares the new
 * effects with the cached row and saves the new list together with the ids to delete.
 */
package com.lemon.dataprovider.effectdb;

import androidx.core.util.Pair;

import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.MakeupEffectProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectInfoFinder;
import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.FilterEffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.effect.EffectLabelImpl;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class EffectDaoManager {
    private static final String TAG = "EffectDaoManager";
    /**
     * Zero. Every save from the listener passes it as the default flag, and hasDefaultEffect
     * treats any other flag value as having a default.
     */
    private static final int NO_TYPE = 0;
    /**
     * Set in the constructor; getDataManager fetches it again if it is null.
     */
    private EffectDataManager dataManager;

    public static final int INITIAL_CAPACITY = 12;
    /**
     * Filled only by loadTypeEntity after a non-null query, because Hashtable rejects null values.
     * Deleting a type row also drops its cached entity.
     */
    private Hashtable<Integer, EffectTypeEntity> typeEntityCache = new Hashtable<>(INITIAL_CAPACITY);
    /**
     * Each of these fields holds the row returned by the last call of its matching getter, or null
     * when that query found nothing; the number is the detail type the row was loaded with.
     */
    private EffectTypeEntity styleEntity15;
    private EffectTypeEntity filterEntity5;

    private EffectTypeEntity beautyEntity3;
    private EffectTypeEntity beautyEntity4;
    private EffectTypeEntity beautyEntity14;
    private EffectTypeEntity beautyEntity17;
    private EffectTypeEntity beautyEntity18;
    private EffectTypeEntity beautyEntity22;
    private EffectTypeEntity beautyEntity23;
    private EffectTypeEntity beautyEntity20;
    private EffectTypeEntity bodyEntity21;

    private EffectTypeEntity makeupEntity6;
    private EffectTypeEntity makeupEntity7;
    private EffectTypeEntity makeupEntity8;
    private EffectTypeEntity makeupEntity9;
    private EffectTypeEntity makeupEntity10;
    private EffectTypeEntity makeupEntity19;

    /**
     * Assigned a new listener on each registerListeners call.
     */
    private EffectChangeListener effectChangeListener;

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile EffectDaoManager instance = null;
    // 数据库升级完成后置为 true
    private boolean initialized = false;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private EffectDaoManager() {
        dataManager = EffectDataManagerHolder.getDataManager();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static EffectDaoManager getInstance() {
        if (null == instance) {
            synchronized (EffectDaoManager.class) {
                if (null == instance) {
                    instance = new EffectDaoManager();
                }
            }
        }

        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called at the end of EffectDatabaseHelper.onUpgrade.
     */
    public void markInitialized() {
        initialized = true;
    }

    /**
     * Queries the data manager on every call instead of reading the cache, so each getter sees the
     * stored row. A null result leaves any earlier cache entry for that detail type in place.
     */
    private EffectTypeEntity loadTypeEntity(int detailType, String reportName) {
        EffectTypeEntity effectTypeEntity = getDataManager().queryTypeEntity(detailType, reportName);
        if (effectTypeEntity != null){
            FuLog.i(TAG, " effectTypeEntityHashtable.put -- effectTypeEntity " + effectTypeEntity + " thread : " + Thread.currentThread().getId());
            typeEntityCache.put(detailType, effectTypeEntity);
        }
        return effectTypeEntity;
    }

    /**
     * Any defaultFlag other than NO_TYPE (0) counts as having a default effect.
     */
    private boolean hasDefaultEffect(EffectTypeEntity entity) {
        return entity.defaultFlag != NO_TYPE;
    }

    public List<IEffectInfo> getBeautyEffects() {
        // Returns the whole effect list of detail type 4 under "BEAUTY", or null when type 4 has
        // no row; queryEffects may itself return null.
        beautyEntity4 = loadTypeEntity(4, "BEAUTY");
        if (beautyEntity4 != null) {
            return getDataManager().queryEffects(beautyEntity4.effectList, "BEAUTY");

        }
        return null;
    }

    /**
     * 获取第一个美妆
     */
    public IEffectInfo getFirstBeautyEffect() {
        // Keeps only the first resolved effect of type 3, and returns null when the row is missing
        // or resolves to no effects. Types 22, 23, 21, 18, 20, 14 and 17 below follow the same
        // pattern.
        beautyEntity3 = loadTypeEntity(3, "BEAUTY");
        if (beautyEntity3 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity3.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyEffect22() {
        beautyEntity22 = loadTypeEntity(22, "BEAUTY");
        if (beautyEntity22 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity22.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyEffect23() {
        beautyEntity23 = loadTypeEntity(23, "BEAUTY");
        if (beautyEntity23 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity23.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBodyEffect21() {
        // Same first-effect pattern, but both the type row and its effects are queried under
        // "BODY" rather than "BEAUTY".
        bodyEntity21 = loadTypeEntity(21, "BODY");
        if (bodyEntity21 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(bodyEntity21.effectList, "BODY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyEffect18() {
        beautyEntity18 = loadTypeEntity(18, "BEAUTY");
        if (beautyEntity18 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity18.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyEffect20() {
        beautyEntity20 = loadTypeEntity(20, "BEAUTY");
        if (beautyEntity20 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity20.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public IEffectInfo getBeautyEffect14() {
        beautyEntity14 = loadTypeEntity(14, "BEAUTY");
        if (beautyEntity14 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity14.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    /**
     * Reads only the cache: a detail type that no getter or load() has cached gives -1 without
     * touching the database. The two lookups below behave the same way and fall back to "" and -1.
     */
    public long getEffectIdByType(int detail_type) {
        EffectTypeEntity effectTypeEntity = typeEntityCache.get(detail_type);
        if (effectTypeEntity != null) {
            return effectTypeEntity.effectId;
        }
        return -1;
    }

    public String getTypeNameByType(int detail_type) {
        EffectTypeEntity effectTypeEntity = typeEntityCache.get(detail_type);
        if (effectTypeEntity != null) {
            return effectTypeEntity.typeName;
        }

        return "";
    }

    public long getUpdateTimeByType(int detail_type) {
        EffectTypeEntity effectTypeEntity = typeEntityCache.get(detail_type);
        if (effectTypeEntity != null) {
            return effectTypeEntity.updateTime;
        }
        return -1;
    }

    public IEffectInfo getBeautyEffect17() {
        beautyEntity17 = loadTypeEntity(17, "BEAUTY");
        if (beautyEntity17 != null) {
            List<IEffectInfo> effectInfoList = getDataManager().queryEffects(beautyEntity17.effectList, "BEAUTY");
            if (effectInfoList != null && !effectInfoList.isEmpty()) {
                return effectInfoList.get(0);
            }
        }
        return null;
    }

    public List<IEffectInfo> getFilterEffects() {
        // Flat list of filter type 5, ignoring any label grouping; getFilterEffectGroups gives the
        // grouped view.
        filterEntity5 = loadTypeEntity(5, "FILTER");
        if (filterEntity5 != null) {
            return getDataManager().queryEffects(filterEntity5.effectList, "FILTER");
        }

        return null;
    }

    public List<IEffectInfo> getMakeupEffects6() {
        // Makeup types 6 to 10 and 19 each return their flat list under "MAKEUP", or null when the
        // type has no row.
        makeupEntity6 = loadTypeEntity(6, "MAKEUP");
        if (makeupEntity6 != null) {
            return getDataManager().queryEffects(makeupEntity6.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getMakeupEffects7() {
        makeupEntity7 = loadTypeEntity(7, "MAKEUP");
        if (makeupEntity7 != null) {
            return getDataManager().queryEffects(makeupEntity7.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getMakeupEffects8() {
        makeupEntity8 = loadTypeEntity(8, "MAKEUP");
        if (makeupEntity8 != null) {
            return getDataManager().queryEffects(makeupEntity8.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getMakeupEffects9() {
        makeupEntity9 = loadTypeEntity(9, "MAKEUP");
        if (makeupEntity9 != null) {
            return getDataManager().queryEffects(makeupEntity9.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getMakeupEffects10() {
        makeupEntity10 = loadTypeEntity(10, "MAKEUP");
        if (makeupEntity10 != null) {
            return getDataManager().queryEffects(makeupEntity10.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getMakeupEffects19() {
        makeupEntity19 = loadTypeEntity(19, "MAKEUP");
        if (makeupEntity19 != null) {
            return getDataManager().queryEffects(makeupEntity19.effectList, "MAKEUP");
        }
        return null;
    }

    public List<IEffectInfo> getStyleEffects() {
        styleEntity15 = loadTypeEntity(15, "STYLE");
        if (styleEntity15 != null) {
            return getDataManager().queryEffects(styleEntity15.effectList, "STYLE");
        }

        return null;
    }

    public List<EffectGroup> getStyleEffectGroups() {
        styleEntity15 = loadTypeEntity(15, "STYLE");
        if (styleEntity15 != null) {
            List<EffectGroup> effectGroups = new ArrayList<>();
            // With label ids, one group is built per label that still has a row, because
            // loadGroupEntities skips the rest. For example, groupIds [11, 12] with no row for 12
            // gives a single group for 11.
            if (styleEntity15.groupIds != null) {
                List<EffectLabelEntity> entityList = loadGroupEntities(styleEntity15.groupIds);
                for (EffectLabelEntity entity : entityList) {
                    List<IEffectInfo> effectList = getDataManager().queryEffects(
                            entity.getEffectList(), "STYLE");
                    // A null query result becomes an empty list, so every group carries a non-null
                    // list.
                    if (effectList == null) {
                        effectList = new ArrayList<>();
                    }
                    EffectGroup group = new EffectLabelImpl(
                            entity.getLabelId(), entity.getReportName(),
                            entity.getDisplayName(), effectList);
                    effectGroups.add(group);
                }
            } else {
                // Without label ids, the whole flat effect list becomes one group with label id -1
                // and empty report and display names.
                List<IEffectInfo> effectInfoList = getDataManager().queryEffects(styleEntity15.effectList, "STYLE");
                EffectGroup group = new EffectLabelImpl(-1,"", "", effectInfoList == null ? new ArrayList<IEffectInfo>() : effectInfoList);
                effectGroups.add(group);
            }
            return effectGroups;
        }

        return null;
    }

    public List<EffectGroup> getFilterEffectGroups() {
        // Same grouping as getStyleEffectGroups, applied to type 5 under "FILTER".
        filterEntity5 = loadTypeEntity(5, "FILTER");
        if (filterEntity5 != null) {
            List<EffectGroup> effectGroups = new ArrayList<>();
            if (filterEntity5.groupIds != null) {
                List<EffectLabelEntity> entityList = loadGroupEntities(filterEntity5.groupIds);
                for (EffectLabelEntity entity : entityList) {
                    List<IEffectInfo> effectList = getDataManager().queryEffects(entity.getEffectList(), "FILTER");
                    if (effectList == null) {
                        effectList = new ArrayList<>();
                    }
                    EffectGroup group = new EffectLabelImpl(
                            entity.getLabelId(), entity.getReportName(),
                            entity.getDisplayName(), effectList);
                    effectGroups.add(group);
                }
            } else {
                List<IEffectInfo> effectInfoList = getDataManager().queryEffects(filterEntity5.effectList, "FILTER");
                EffectGroup group = new EffectLabelImpl(-1, "", "", effectInfoList == null ? new ArrayList<IEffectInfo>() : effectInfoList);
                effectGroups.add(group);
            }
            return effectGroups;
        }

        return null;
    }

    private List<EffectLabelEntity> loadGroupEntities(List<Long> groupIds) {
        // Keeps the order of groupIds and drops ids with no label row; an empty input gives an
        // empty list.
        List<EffectLabelEntity> entityList = new ArrayList<>();
        for (Long label_id: groupIds) {
            EffectLabelEntity labelEntity = getDataManager().queryLabelEntity(label_id);
            if (labelEntity != null) {
                entityList.add(labelEntity);
            }
        }
        return entityList;
    }

    public List<EffectTypeEntity> getAllTypeEntities() {
        // Goes straight to the database and does not fill the cache; load() does that.
        return getDataManager().queryAllTypeEntities();
    }


    public List<IEffectInfo> getEffectsByType(int detail_type, String reportName) {
        // General form of the flat-list getters. It accepts any detail type and caches that type's
        // row as a side effect.
        EffectTypeEntity entity = loadTypeEntity(detail_type, reportName);
        if (entity != null) {
            return getDataManager().queryEffects(entity.effectList, reportName);
        }

        return null;
    }

    /**
     * Only a cached type can be deleted; if no getter has loaded it, nothing happens. The cache
     * entry is dropped with the row.
     */
    public void removeTypeEntity(int detail_type) {
        EffectTypeEntity entity = typeEntityCache.get(detail_type);
        if (entity != null) {
            getDataManager().deleteTypeEntity(entity);
            typeEntityCache.remove(detail_type);
        }
    }


    public void saveEffect(IEffectInfo effectInfo) {
        // Writes straight through; the type cache is not touched.
        getDataManager().saveEffect(effectInfo);
    }


    public void registerListeners() {
        // The finder is captured once here and used by every later type update. Each call builds a
        // new listener, stores it in effectChangeListener and passes it to the five providers'
        // addListener.
        final EffectInfoFinder effectInfoFinder = EffectRepository.getInstance().getEffectInfoFinder();
        effectChangeListener = new EffectChangeListener() {
            @Override
            public void onEffectUpdated(IEffectInfo effectInfo) {
                // Persists the changed effect only; type rows and the cache are not touched.
                getDataManager().saveEffect(effectInfo);
            }


            @Override
            public void onTypeUpdated(int detail_type, long last_update_time, long groupVersion) {

                // Types 4, 6 to 10 and 19 save the provider's full list. The single-effect types
                // keep one effect. Types 5 and 15 save labelled groups with groupVersion. Any
                // other detail type falls through and is ignored. Type 4 and the single-effect
                // types save with report name "", while the makeup types use the name the finder
                // gives for the type.
                switch (detail_type) {
                    case 4:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getBeautyEffects(), "");
                        break;
                    case 3:
                        //美妆只保留第一个
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getFirstBeautyEffect());
                        break;
                    case 22:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect22());
                        break;
                    case 23:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect23());
                        break;
                    case 21:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBodyEffect21());
                        break;
                    case 18:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect18());
                        break;
                    case 20:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect20());
                        break;
                    case 14:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect14());
                        break;
                    case 17:
                        addSingleEffect(detail_type, last_update_time, effectInfoFinder.getBeautyEffect17());
                        break;
                    case 5://特殊处理 保存label_id
                        updateEffectGroups(detail_type, FilterEffectProvider.getInstance().getFilterGroups(), last_update_time, groupVersion);
                        break;
                    case 15://特殊处理 保存label_id
                        updateEffectGroups(detail_type, StyleEffectProvider.getInstance().getStyleGroups(), last_update_time, groupVersion);
                        break;
                    case 6:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects6(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                    case 7:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects7(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                    case 8:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects8(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                    case 9:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects9(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                    case 10:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects10(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                    case 19:
                        updateEffectList(detail_type, last_update_time, effectInfoFinder.getMakeupEffects19(), effectInfoFinder.getTypeNameByType(detail_type));
                        break;
                }
            }

            // A non-null effect is saved as a one-element list through updateEffectList, so the
            // type's other cached ids go to the delete list. A null effect deletes the cached row
            // from both the database and the cache; an uncached type is left alone.
            private void addSingleEffect(int detail_type, long last_update_time, IEffectInfo effectInfo) {
                if (effectInfo != null) {
                    List<IEffectInfo> effectInfoList = new ArrayList<IEffectInfo>() {
                        {
                            add(effectInfo);
                        }
                    };
                    updateEffectList(detail_type, last_update_time, effectInfoList, "");
                } else {
                    EffectTypeEntity entity = typeEntityCache.get(detail_type);
                    if (entity != null) {
                        clearEntity(entity);
                    }
                }
            }

            private void clearEntity(EffectTypeEntity entity) {
                getDataManager().deleteTypeEntity(entity);
                // Removes by entity.detailType, the same key that loadTypeEntity and load() use.
                typeEntityCache.remove(entity.detailType);
            }

            // A null list deletes the type through removeTypeEntity. Otherwise the ids dropped
            // since the cached row are sent as the delete list; with no cached row the delete list
            // is null and only the new list is saved. This method does not itself update
            // typeEntityCache.
            private void updateEffectList(int detail_type, long last_update_time, List<IEffectInfo> effectInfoList, String reportName) {
                if (effectInfoList == null) {
                    removeTypeEntity(detail_type);
                    return;
                }
                List<Long> delList = findMissingEffectIds(typeEntityCache.get(detail_type), effectInfoList);
                getDataManager().saveTypeEffects(detail_type, last_update_time, effectInfoList, delList, NO_TYPE, reportName);
            }

            private void updateEffectListIndexed(int detail_type, long last_update_time, List<IEffectInfo> effectInfoList, int index){
                if (effectInfoList == null) {
                    removeTypeEntity(detail_type);
                    return;
                }
                findMissingEffectIds(typeEntityCache.get(detail_type), effectInfoList);
            }
            // Null groups delete the type. Otherwise the groups are saved with groupVersion and
            // with the label and effect ids that disappeared; both are null when the type was not
            // cached.
            private void updateEffectGroups(int detail_type, List<EffectGroup> effectGroups, long last_update_time, long groupVersion) {
                if (effectGroups == null) {
                    removeTypeEntity(detail_type);
                    return;
                }
                Pair<List<Long>, List<Long>> delLabelEffectList = diffGroupEffects(typeEntityCache.get(detail_type), effectGroups);
                if (delLabelEffectList == null) {
                    getDataManager().saveTypeGroups(detail_type, last_update_time, effectGroups,
                            null, null, NO_TYPE, groupVersion);
                } else {
                    getDataManager().saveTypeGroups(detail_type, last_update_time, effectGroups,
                            delLabelEffectList.first, delLabelEffectList.second, NO_TYPE, groupVersion);
                }
            }

            // Returns null when the type is not cached. Otherwise it returns a Pair of label ids
            // no longer among the groups and cached effect ids found in no group's effect list;
            // either side is null when nothing was dropped. Example: cached labels [1, 2] and
            // effects [10, 11], compared with one group labelled 1 holding effect 10, gives ([2],
            // [11]).
            private Pair<List<Long>, List<Long>> diffGroupEffects(EffectTypeEntity entity,
                                                                  List<EffectGroup> effectGroups) {
                if (entity == null) {
                    return null;
                }
                List<Long> oldGroupIds = entity.groupIds;
                List<Long> delGroupIds = null;
                List<Long> delEffectIds = null;
                if (oldGroupIds != null) {
                    for (Long oldGroupId : oldGroupIds) {
                        boolean exist = false;
                        for (EffectGroup group : effectGroups) {
                            if (group.getLabelId() == oldGroupId) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            if (delGroupIds == null) {
                                delGroupIds = new ArrayList<>();
                            }
                            delGroupIds.add(oldGroupId);
                        }
                    }
                }
                // The same variable now walks the row's flat effect id list, and each id is
                // searched for across the effects of every group.
                oldGroupIds = entity.effectList;
                if (oldGroupIds != null) {
                    for (Long oldEffectId : oldGroupIds) {
                        boolean exist = false;

                        for (EffectGroup group: effectGroups) {
                            for (IEffectInfo effect : group.getEffectList()) {
                                if (effect.getResourceId() == oldEffectId) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                break;
                            }
                        }
                        if (!exist) {
                            if (delEffectIds == null) {
                                delEffectIds = new ArrayList<>();
                            }
                            delEffectIds.add(oldEffectId);
                        }
                    }
                }

                return new Pair<>(delGroupIds, delEffectIds);
            }

            // Returns the cached ids that are missing from the new list's resource ids, in cached
            // order, or null when nothing is cached or nothing is missing. Example: cached [1, 2,
            // 3] compared with new resource ids [2, 3, 4] gives [1]; the added id 4 is not
            // reported.
            private List<Long> findMissingEffectIds(final EffectTypeEntity entity, final List<IEffectInfo> effectInfoList) {
                if (entity == null) {
                    return null;
                }
                List<Long> delList = null;
                for (Long effectId : entity.effectList) {
                    boolean exist = false;
                    for (IEffectInfo newInfo : effectInfoList) {
                        if (newInfo.getResourceId() == effectId) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        if (delList == null) {
                            delList = new ArrayList<>();
                        }
                        delList.add(effectId);
                    }
                }

                return delList;
            }

            // Neither load completion nor a change of the current effect affects stored data, so
            // both callbacks are empty.
            @Override
            public void onLoadFinished() {
            }

            @Override
            public void onCurrentEffectChanged(int currentEffect) {

            }
        };
        StyleEffectProvider.getInstance().addListener(effectChangeListener);
        BeautyEffectStore.getInstance().addListener(effectChangeListener);
        FilterEffectProvider.getInstance().addListener(effectChangeListener);
        MakeupEffectProvider.getInstance().addListener(effectChangeListener);
        BodyEffectProvider.INSTANCE.addListener(effectChangeListener);
    }

    /**
     * Returns null, not an empty list, when nothing is cached. Otherwise it resolves each cached
     * row's effectId through EffectInfoRepository rather than the data manager, skipping ids it
     * cannot resolve. The result follows Hashtable enumeration order, not detail-type order.
     */
    public List<IEffectInfo> getAllEffectInfos() {
        int count = typeEntityCache.size();
        if (count == 0) {
            return null;
        }
        FuLog.i(TAG, " getEffectInfoList -- count : " + count + "  + Thread.currentThread().getId() : " + Thread.currentThread().getId());
        List<IEffectInfo> list = new ArrayList<>();
        int index = 0;
        Enumeration<EffectTypeEntity> enumeration = typeEntityCache.elements();
        while (enumeration.hasMoreElements()) {
            EffectTypeEntity effectTypeEntity = enumeration.nextElement();
            if (effectTypeEntity != null) {
                IEffectInfo effectInfo = EffectInfoRepository.getInstance().getEffectInfo(effectTypeEntity.effectId);
                FuLog.i(TAG, " getEffectInfoList -- effectTypeEntity : " + effectTypeEntity);
                if (effectInfo != null) {
                    list.add(effectInfo);
                }
            } else {
                String error = " getEffectTypeEntity failure, count : "+ count + " index : " + index;
                FuLog.i(TAG, error);
                CrashReporter.report(new Throwable(error));
            }
            index++;
        }
        return list;
    }


    public IEffectInfo getEffect(long effectId, String reportName) {
        // Reads the database directly, without the type cache.
        return getDataManager().queryEffect(effectId, reportName);
    }


    /** Caches every stored type row, so the cache-only lookups answer for all types. */
    public void load() {
        for (EffectTypeEntity entity : getAllTypeEntities()) {
            typeEntityCache.put(entity.detailType, entity);
        }
    }

    /** No expression store is in the build; nothing else is read here. */
    public void loadExpressionEffects() {
    }

    public boolean isLoaded() {
        return getDataManager().isLoaded();
    }

    /**
     * Both states come from the data manager, not from the initialized flag.
     */
    public boolean isUpToDate() {
        return getDataManager().isUpToDate();
    }

    /**
     * Every data access goes through here. If the field is null it is fetched again from
     * EffectDataManagerHolder, and a bare Throwable is sent to CrashReporter to record the calling
     * stack. The value is returned even if it is still null.
     */
    private EffectDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = EffectDataManagerHolder.getDataManager();
            CrashReporter.report(new Throwable());
        }

        return dataManager;
    }
}
