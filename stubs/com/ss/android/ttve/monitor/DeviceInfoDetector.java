package com.ss.android.ttve.monitor;

import android.os.Build;

/**
 * Stand-in for the ByteDance TTVE native runtime: DeviceInfoDetector, facts about the device and
 * the runtime by key.
 */
public class DeviceInfoDetector {

    public static String get(String key) {
        switch (key) {
            case "ve_version":
                return "0.0.0-standin";
            case "model":
                return Build.MODEL;
            default:
                return "";
        }
    }
}
