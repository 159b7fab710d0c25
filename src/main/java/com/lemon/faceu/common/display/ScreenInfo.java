package com.lemon.faceu.common.display;

/**
 * Screen size shared through static fields: MainActivity stores the default display's size in dp
 * and its density when its content is set up.
 */
public class ScreenInfo {
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static float mDensity = 1f;
    public static boolean lowEndDevice;

    public static int getScreenWidth() {
        return Math.round(screenWidthDp * mDensity);
    }

    public static int getScreenHeight() {
        return Math.round(screenHeightDp * mDensity);
    }
}
