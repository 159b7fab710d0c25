package com.lemon.faceu.common.display;

import android.content.res.Resources;

/**
 * Screen size shared through static fields: MainActivity stores the default display's size in dp
 * and its density when its content is set up. The size in pixels is the display's as it is now
 * (MainActivity asks for it before its content stores the fields).
 */
public class ScreenInfo {
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static float mDensity = 1f;
    public static boolean lowEndDevice;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
