/*
 * Measures frame timing per string key during one session and writes the results into a
 * caller-supplied JSONObject. start stores that object; recordFrame timestamps each key and feeds
 * intervals into a per-key FrameRateStat. stop builds per-key stats and ratios for every ordered
 * key pair, writes them into the object, then clears all session state. A single shared instance
 * is used, and its public methods are synchronized on it. A session also stops by itself once a
 * frame arrives more than 30 minutes after the first.
 */
package com.lemon.faceu.plugin.camera.framerate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.lemon.faceu.sdk.utils.FuLog;

/**
 * Discription:FrameReporter 计算一系列key的帧率, 以及帧率之间的相对变化
 */
public class FrameReporter {
    private static final String TAG = "FrameReporter";

    private static final boolean logEnabled = false;
    private static final boolean traceEnabled = false;

    private static final String FRAME_RATE_DETAILS_KEY = "frame_rate_details";

    //任务会话有效的时长
    private static final int SESSION_TIMEOUT_MS = 30 * 60 * 1000;
    /**
     * Ratio field names join prefix, kind, key1 and key2 with "_"; keys "render" and "camera" give
     * "-relative_rate_render_camera".
     */
    private static final String KEY_PREFIX = "-";
    private static final String RELATIVE_RATE_KEY = "relative_rate";
    private static final String RELATIVE_NEAR_CHANGE_ABS_KEY = "relative_near_change_abs";
    private static final String RELATIVE_WHOLE_CHANGE_ABS_KEY = "relative_whole_change_abs";

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile FrameReporter instance = null;

    public static FrameReporter getInstance() {
        if (instance == null) {
            synchronized (FrameReporter.class) {
                if (instance == null) {
                    instance = new FrameReporter();
                }
            }
        }
        return instance;
    }

    private final HashMap<String, FrameRateStat> frameRateStats = new HashMap<>();
    private final HashMap<String, Long> lastTimeByKey = new HashMap<>();
    /**
     * Keys that already have a timestamp in this session; a key not in this set has its first
     * interval recorded as 0.
     */
    private final HashSet<String> seenKeys = new HashSet<>();
    private boolean started = false;

    private JSONObject reportObject;

    /**
     * Calling start again before stop throws. The object stays held until stop fills it.
     */
    public synchronized void start(JSONObject object) {
        if (started) {
            throw new RuntimeException();
        }

        reportObject = object;
        started = true;
    }

    /**
     * -1 means no frame has been recorded in this session yet; the first recordFrame sets it.
     */
    private long mStartTime = -1;

    public synchronized void stop() {
        if (!started) {
            return;
        }

        // Must run before the maps are cleared, since it reads frameRateStats; all fields are then
        // reset so start can be called again.
        computeRelativeRates();
        started = false;
        mStartTime = -1;
        lastTimeByKey.clear();
        seenKeys.clear();
        frameRateStats.clear();
    }

    /**
     * stop runs first, so the old session is flushed into its own object before the new object is
     * stored.
     */
    public synchronized void restart(JSONObject object) {
        stop();
        start(object);
    }

    public synchronized void recordFrame(String key) {
        if (!started) {
            return;
        }
        final long now = System.currentTimeMillis();
        FrameRateStat stat = frameRateStats.get(key);
        if (stat == null) {
            stat = new FrameRateStat(key);
            frameRateStats.put(key, stat);
        }
        if(mStartTime < 0) {
            mStartTime = now;
        }
        if (seenKeys.contains(key)) {
            // Math.max clamps to 0 if the wall clock moved backwards. Frames at 1000 ms and 1033
            // ms record 33.
            stat.addFrameInterval(Math.max(now - lastTimeByKey.get(key), 0));
        } else {
            //首次出现的key记录间隔为0
            seenKeys.add(key);
            stat.addFrameInterval(0);
        }
        lastTimeByKey.put(key, now);

        //超过会话时长后停止
        if(now - mStartTime > SESSION_TIMEOUT_MS) {
            // The stop here flushes the report, and this frame is counted in it; later calls are
            // ignored until start is called again.
            stop();
        }
    }

    /**
     * The loop covers every ordered pair, so n keys give n stat maps plus n×(n-1) values of each
     * of the three ratio kinds. If any stat map is null, or any second key has count 0, the method
     * returns before flushReport and nothing is written.
     */
    private void computeRelativeRates() {
        //上报数据的包括
        //1.每个key自身的统计数据
        //2.key为'-relative_rate_key_a_key_b', value为key_a的帧率/key_b帧率
        //3.key为'-relative_near_change_abs_key_a_key_b', value为key_a的最近帧间隔变化/key_b的最近帧间隔变化
        //4.key为'-relative_whole_change_abs_key_a_key_b', value为key_a的总体帧间隔变化/key_b的总体帧间隔变化

        final HashMap<String, Object> data = new HashMap<>();

        for (Map.Entry<String, FrameRateStat> entry1 : frameRateStats.entrySet()) {
            final String key1 = entry1.getKey();
            final FrameRateStat stat1 = entry1.getValue();
            HashMap<String, Object> statMap = stat1.buildReportMap();
            if (statMap == null) {
                return;
            }

            data.putAll(statMap);

            for (Map.Entry<String, FrameRateStat> entry2 : frameRateStats.entrySet()) {
                // Keeps a key from being paired with itself; entry identity works because both
                // loops iterate the same map.
                if (entry2 == entry1) {
                    continue;
                }
                final String key2 = entry2.getKey();
                final FrameRateStat stat2 = entry2.getValue();
                if (stat2.count == 0) {
                    return;
                }

                //开始构造上报数据
                String fieldName;
                Object value;

                //帧率的比值
                float relativeRate = stat1.frameRate / stat2.frameRate;
                // For example, frame rates of 30 and 15 give 2, stored as the formatter's string.
                fieldName = KEY_PREFIX + RELATIVE_RATE_KEY + "_" + key1 + "_" + key2;
                value = FrameRateStat.formatter.format(relativeRate);
                data.put(fieldName, value);

                //最近变化比值

                float nearChange;
                // When the divisor is 0, -1 is stored instead of a ratio; the same rule applies to
                // the whole-change ratio below.
                if(stat2.nearChangeAbs == 0) {
                    nearChange = -1;
                } else {
                    nearChange = stat1.nearChangeAbs / stat2.nearChangeAbs;
                }

                fieldName = KEY_PREFIX + RELATIVE_NEAR_CHANGE_ABS_KEY + "_" + key1 + "_" + key2;
                value = FrameRateStat.formatter.format(nearChange);
                data.put(fieldName, value);

                //总体变化比值
                float wholeChange;
                if(stat2.wholeChangeAbs == 0) {
                    wholeChange = -1;
                } else {
                    wholeChange = stat1.wholeChangeAbs / stat2.wholeChangeAbs;
                }
                fieldName = KEY_PREFIX + RELATIVE_WHOLE_CHANGE_ABS_KEY + "_" + key1 + "_" + key2;
                value = FrameRateStat.formatter.format(wholeChange);
                data.put(fieldName, value);
            }
        }

        flushReport(data);
    }


    /**
     * With empty data, reportObject is kept rather than cleared. Otherwise a null reportObject or
     * a failed put throws RuntimeException.
     */
    private void flushReport(HashMap<String, Object> data) {
        if (data.size() == 0) {
            return;
        }

        if (reportObject == null) {
            //不可能的
            throw new RuntimeException();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String fieldName = entry.getKey();
            Object value = entry.getValue();
            try {
                reportObject.put(fieldName, value);
            } catch (JSONException e) {
                //不可能
                throw new RuntimeException();
            }
        }
        // Clears the reference, so the finished object is not written again; the next start
        // supplies a new one.
        reportObject = null;
    }

    /**
     * Orders entries by their string keys in natural order.
     */
    private static Comparator<Map.Entry<String, Object>> entryKeyComparator = new Comparator<Map.Entry<String, Object>>() {
        @Override
        public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
            return o1.getKey().compareTo(o2.getKey());
        }
    };

    /**
     * Logs every field as "key:value" in key order, then a separator line. It throws if no report
     * object is held.
     */
    private void logSortedEntries(HashMap<String, Object> data) {
        if (reportObject == null) {
            //不可能的
            throw new RuntimeException();
        }
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        list.addAll(data.entrySet());
        Collections.sort(list, entryKeyComparator);
        for (Map.Entry<String, Object> entry : list) {
            String fieldName = entry.getKey();
            Object value = entry.getValue();
            FuLog.i(TAG, fieldName + ":" + value);
        }
        FuLog.i(TAG, "*******************************");
    }
}
