package com.lemon.faceu.common.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.lemon.faceu.common.core.FuCore;

/** Facts about the device for layout and the launch log. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Whether the screen shows a software navigation bar (no hardware back and home keys). */
    public static boolean hasNavigationBar() {
        Resources res = FuCore.getInstance().getContext().getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME));
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** {total, in use} memory of the device in MB. */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        long mb = 1024L * 1024;
        return new long[]{info.totalMem / mb, (info.totalMem - info.availMem) / mb};
    }

    /** One line naming the device and its system, for the log. */
    public static String info() {
        return "device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), android "
                + Build.VERSION.RELEASE + " api " + Build.VERSION.SDK_INT + ", abi " + Build.SUPPORTED_ABIS[0];
    }
}
