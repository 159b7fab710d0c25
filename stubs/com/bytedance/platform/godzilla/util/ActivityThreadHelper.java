package com.bytedance.platform.godzilla.util;

/** Stand-in for Godzilla's ActivityThread access: the process's android.app.ActivityThread. */
public class ActivityThreadHelper {
    /** The current ActivityThread, or null when reflection is not allowed. */
    public static Object getActivityThread() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
