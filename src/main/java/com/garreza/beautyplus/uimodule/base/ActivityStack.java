/*
 * Keeps a shared static list of activities that callers add themselves to and remove themselves
 * from, so finishAll can call finish on each listed activity that is not already finishing.
 */
package com.garreza.beautyplus.uimodule.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
