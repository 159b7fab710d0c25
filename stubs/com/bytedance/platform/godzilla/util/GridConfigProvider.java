package com.bytedance.platform.godzilla.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

/** Stand-in for Godzilla's activity lookup: the live activity with the given identity hash. */
public class GridConfigProvider {
    public static Activity getActivity(int activityId) {
        Object thread = ActivityThreadHelper.getActivityThread();
        if (thread == null) return null;
        try {
            Field field = thread.getClass().getDeclaredField("mActivities");
            field.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) field.get(thread);
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && System.identityHashCode(activity) == activityId) return activity;
            }
        } catch (Exception e) {
            Logger2.e("GridConfigProvider", "cannot read activities: " + e);
        }
        return null;
    }
}
