package com.bytedance.platform.godzilla.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Stand-in for Godzilla's ProcessUtils. */
public class ProcessUtils {
    /** The name of this process, or null when it cannot be told. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) return info.processName;
        }
        return null;
    }
}
