/*
 * Holds a reference, obtained by reflection, to ActivityThread's internal activity map, and on
 * request renders it as a JSON object of key text to value text. The lazily created singleton does
 * the reflection once, in its constructor, on KitKat and later. updateRecord must then be called
 * to refresh the cached string that getActivitiesRecord returns, which stays null until an update
 * succeeds.
 */
package com.bytedance.platform.godzilla.debug.activity;

import android.os.Build;
import android.os.IBinder;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.platform.godzilla.util.ActivityThreadHelper;
import com.bytedance.platform.godzilla.util.Logger2;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ActivityRecordHook {

    /**
     * volatile together with the double-checked lock in getInstance builds one instance and lets
     * other threads see it fully constructed.
     */
    private static volatile ActivityRecordHook instance;
    private ArrayMap activities;
    private String activitiesRecord;

    private ActivityRecordHook() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hookActivities();
        }
    }

    public static ActivityRecordHook getInstance() {
        if (instance == null) {
            synchronized (ActivityRecordHook.class) {
                if (instance == null) {
                    instance = new ActivityRecordHook();
                }
            }
        }
        return instance;
    }

    /**
     * On failure, debug builds rethrow the error wrapped in a RuntimeException, which then
     * surfaces from getInstance. Otherwise activities stays null and updateRecord returns without
     * doing anything.
     */
    public void hookActivities() {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Class activityThreadClass = activityThread.getClass();

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }
        } catch (Exception ex) {
            if (Logger2.isDebug) {
                throw new RuntimeException(ex);
            }
        }
    }

    // 将ActivityThread中的Activity记录保存为JSON字符串
    public void updateRecord() {
        try {
            if (activities == null) {
                return;
            }
            // Reads the live map it references, so each call reflects ActivityThread's current
            // entries. Any exception leaves the previous record in place.
            Set<Map.Entry<IBinder, Object>> set = activities.entrySet();
            JSONObject json = new JSONObject();
            for (Map.Entry<IBinder, Object> entry : set) {
                json.put(entry.getKey().toString(), entry.getValue().toString());
            }
            activitiesRecord = json.toString();
            Log.w("ActivityInfoHook", "updateActivitiesRecord: " + activitiesRecord);
        } catch (Exception e) {

        }
    }

    public String getActivitiesRecord() {
        return activitiesRecord;
    }
}
