/*
 * Each check compares vendor names, ignoring case, against both the build's manufacturer and
 * brand, so a device matches when either field names the vendor.
 */
package com.lm.components.utils;

import android.os.Build;

/** Tells the vendor ROM from the build's manufacturer and model. */
public class RomInfo {
    private static boolean manufacturerIs(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    public static boolean isEmui() {
        return manufacturerIs("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return manufacturerIs("OPPO");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isMiui() {
        return manufacturerIs("Xiaomi", "Redmi");
    }

    public static boolean isOnePlus6() {
        // Build.MODEL is checked for null before startsWith, so the prefix test cannot throw.
        return manufacturerIs("OnePlus") && Build.MODEL != null && Build.MODEL.startsWith("ONEPLUS A6");
    }
}
