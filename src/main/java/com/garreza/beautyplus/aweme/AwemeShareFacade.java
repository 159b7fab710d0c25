/*
 * A process-wide singleton that decides whether a share tip for a given effect should be shown.
 * The effect configs come from TtSettingsManager, and display bookkeeping is kept in preferences
 * as fastjson strings. On creation it loads the per-effect display counts, the last config
 * snapshot and the daily DisplayInfo. It then resets the daily data if the stored date is not
 * today, and rebuilds currentEffects now and on every settings update. collectData zeroes the
 * count of any effect whose config changed and drops the counts of effects no longer configured.
 * The increment and record methods persist after each change, and the query methods check the
 * count limit and the begin/end window in epoch seconds.
 */
package com.garreza.beautyplus.aweme;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.AwemeShareTipEntity;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AwemeShareFacade {

    private static final String TAG                   = "AwemeShareFacade";
    private static final String DISPLAY_INFO_KEY      = "key_aweme_display_info";
    private static final String DISPLAY_TIMES_KEY     = "KEY_AWEME_SHARE_DISPLAY_TIMES_MAP";
    private static final String DISPLAY_ID_KEY        = "KEY_AWEME_SHARE_DISPLAY_ID_MAP";
    private static final int    MAX_DAILY_DISPLAY     = 3;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static AwemeShareFacade    instance;
    /**
     * Rebuilt from settings on each collectData; all lookups by effect id read this map.
     */
    private                 Map<Long, AwemeShareTipEntity.AwemeShareEffectInfo>  currentEffects  = new ConcurrentHashMap<>();
    // 记录当日显示次数、日期及已显示的特效id
    private                 DisplayInfo         displayInfo;
    private                 String              displayInfoJson;
    /**
     * Config snapshot from the previous collectData, used to detect that an effect's config
     * changed.
     */
    private                 Map<Long, AwemeShareTipEntity.AwemeShareEffectInfo>  cachedEffects   = new ConcurrentHashMap<>();
    /**
     * Effect id mapped to how many times its tip has been shown, persisted under
     * DISPLAY_TIMES_KEY.
     */
    private                 Map<Long, Integer>  displayTimesMap = new ConcurrentHashMap<>();

    public static AwemeShareFacade getInstance() {
        if (instance == null) {
            synchronized (AwemeShareFacade.class) {
                if (instance == null) {
                    instance = new AwemeShareFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Daily bookkeeping stored as JSON under DISPLAY_INFO_KEY: the yyyy-MM-dd date it belongs to,
     * the number of displays that day, and the effect ids shown that day.
     */
    @Keep
    private static class DisplayInfo {

        private String      date;
        private int         count;
        private List<Long> effectIdList  = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<Long> getEffectIdList() {
            return effectIdList;
        }

        public void setEffectIdList(List<Long> effectIdList) {
            this.effectIdList = effectIdList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private AwemeShareFacade() {
        init();
    }

    private void init() {
        // Fallback used when nothing is stored or the stored JSON fails to parse.
        displayInfo = new DisplayInfo();
        displayInfoJson =  PreferenceHelper.getInstance(FuCore.getCore().getContext()).getString(DISPLAY_INFO_KEY,null);
        // A parse failure keeps the empty field-initialised maps for whatever was not yet
        // assigned, so startup continues with fresh counts instead of failing.
        try {
            displayTimesMap = JSON.parseObject(PreferenceHelper.getInstance(FuCore.getCore().getContext()).getString(DISPLAY_TIMES_KEY, "{}"), new TypeReference<ConcurrentHashMap<Long, Integer>>() {
            });
            cachedEffects = JSON.parseObject(PreferenceHelper.getInstance(FuCore.getCore().getContext()).getString(DISPLAY_ID_KEY,"{}"),new TypeReference<ConcurrentHashMap<Long, AwemeShareTipEntity.AwemeShareEffectInfo>>(){});
            if (displayInfoJson != null) {
                DisplayInfo storedInfo = JSON.parseObject(displayInfoJson, DisplayInfo.class);
                if (storedInfo != null) {
                    displayInfo = storedInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after loading so that a stored day other than today starts at count 0 with no shown
        // ids.
        resetDailyStatsIfNewDay();
        TtSettingsManager.getInstance().addListener(new TtSettingsManager.SettingsListener() {
            @Override
            public void onSettingsUpdated() {
                collectData();
            }
        });
        collectData();
    }

    private void collectData() {
        AwemeShareTipEntity awemeShareTipEntity = TtSettingsManager.getInstance().getSettings(AwemeShareTipEntity.class);
        currentEffects.clear();
        FuLog.i(TAG," collectData -- awemeShareTipEntity ： "+ awemeShareTipEntity);
        if (awemeShareTipEntity != null && !isEmpty(awemeShareTipEntity.getData())) {
            for (AwemeShareTipEntity.AwemeShareEffectInfo data : awemeShareTipEntity.getData()) {
                if (data == null) {
                    continue;
                }
                Long effectId = data.getEffectId();
                currentEffects.put(effectId, data);
                // Only effects that already have a count and a cached config are checked. Configs
                // are compared by toString, and any difference resets the count to 0 so the
                // changed tip can be shown again.
                if ((displayTimesMap.containsKey(effectId) && cachedEffects.containsKey(effectId))) {
                    AwemeShareTipEntity.AwemeShareEffectInfo cachedEffectInfo = cachedEffects.get(effectId);
                    if (cachedEffectInfo != null && !cachedEffectInfo.toString().equals(data.toString())) {   // 特效信息有变化，需要重新记录次数
                        displayTimesMap.put(effectId, 0);
                    }
                }
            }
        }

        // Drops counts for effects missing from the current config. An empty or null settings
        // entity therefore clears every count. Removing during iteration is allowed for a
        // ConcurrentHashMap key set.
        for(Long key : displayTimesMap.keySet()) {
            if(!currentEffects.containsKey(key)) {
                displayTimesMap.remove(key);
            }
        }
        // 复制一份，避免下次清空当前数据时同时清空缓存
        cachedEffects = new ConcurrentHashMap<>(currentEffects);
        PreferenceHelper.getInstance(FuCore.getCore().getContext()).write(DISPLAY_ID_KEY,JSON.toJSONString(cachedEffects));
        PreferenceHelper.getInstance(FuCore.getCore().getContext()).write(DISPLAY_TIMES_KEY,JSON.toJSONString(displayTimesMap));
    }

    private <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }


    /**
     * Appends without checking for duplicates and rewrites the whole DisplayInfo to preferences.
     */
    public void recordEffectId(long effectId) {
        displayInfo.effectIdList.add(effectId);
        PreferenceHelper.getInstance(FuCore.getCore().getContext()).write(DISPLAY_INFO_KEY,JSON.toJSONString(displayInfo));
    }

    public void incrementDisplayCount() {
        displayInfo.count++;
        PreferenceHelper.getInstance(FuCore.getCore().getContext()).write(DISPLAY_INFO_KEY,JSON.toJSONString(displayInfo));
    }

    /**
     * A missing or null count starts at 1; otherwise it goes up by one. The whole map is persisted
     * after each call.
     */
    public void incrementShareTimes(Long effectId) {
        if(!displayTimesMap.containsKey(effectId) || displayTimesMap.get(effectId) == null) {
            displayTimesMap.put(effectId,1);
        } else {
            int times = displayTimesMap.get(effectId);
            times++;
            displayTimesMap.put(effectId,times);
        }
        PreferenceHelper.getInstance(FuCore.getCore().getContext()).write(DISPLAY_TIMES_KEY,JSON.toJSONString(displayTimesMap));
    }

    public boolean isEffectAvailable(long effectId) {
        AwemeShareTipEntity.AwemeShareEffectInfo effectInfo = currentEffects.get(effectId);
        return (effectInfo != null && isInTimeRange(effectInfo));
    }

    /**
     * Returns null if the effect is not configured, if its shown count has reached display_times,
     * or if it is outside its time window. For example, with display_times 2 and a count of 2, the
     * result is null.
     */
    public AwemeShareTipEntity.AwemeShareEffectInfo getEffectToShow(long effectId) {
        AwemeShareTipEntity.AwemeShareEffectInfo awemeShareEffectInfo = currentEffects.get(effectId);
        if (awemeShareEffectInfo != null) {
            Integer displayTimes = displayTimesMap.get(effectId);
            if (displayTimes == null) {
                displayTimes = 0;
            }
            if (awemeShareEffectInfo.getDisplay_times() <= displayTimes ) {  // 已显示次数达到特效配置的显示次数
                return null;
            }
            if (isInTimeRange(awemeShareEffectInfo)) {  // 特效在有效期内
                return awemeShareEffectInfo;
            }
        }
        return null;
    }

    public AwemeShareTipEntity.AwemeShareEffectInfo getValidEffectInfo(long effectId) {
        AwemeShareTipEntity.AwemeShareEffectInfo awemeShareEffectInfo = currentEffects.get(effectId);
        if (awemeShareEffectInfo != null && isInTimeRange(awemeShareEffectInfo)) {  // 特效在有效期内
            return awemeShareEffectInfo;
        }
        return null;
    }

    private boolean isInTimeRange(AwemeShareTipEntity.AwemeShareEffectInfo awemeShareEffectInfo) {
        // Begin and end times are compared in epoch seconds, and both bounds are inclusive.
        long curTimeStamp = System.currentTimeMillis() / 1000;
        if (awemeShareEffectInfo.getBeginTime() <= curTimeStamp && awemeShareEffectInfo.getEndTime() >= curTimeStamp) {
            FuLog.i(TAG," getAwemeShareEffectInfo -- awemeShareEffectInfo ： "+ awemeShareEffectInfo);
            return true;
        }
        return false;
    }

    /**
     * Resets stale daily data first. An effect already shown today is refused, otherwise at most
     * MAX_DAILY_DISPLAY displays are allowed: a count of 2 passes and a count of 3 does not.
     */
    private boolean isUnderDailyLimit(long effectId) {
        resetDailyStatsIfNewDay();
        if (displayInfo.effectIdList.contains(effectId)) {
            return false;
        }

        return displayInfo.count < MAX_DAILY_DISPLAY;
    }

    private void resetDailyStatsIfNewDay() {
        String currentDate = getTodayDate();
        // A fresh DisplayInfo has a null date, so this also sets today's date on first use.
        if (!StringUtils3.isEqual(currentDate,displayInfo.date)) {
            displayInfo.count = 0;
            displayInfo.date = currentDate;
            displayInfo.effectIdList.clear();
        }
    }

    private String getTodayDate() {
        Date date = new Date();
        // Uses the device's default time zone, so the day changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
