/*
 * Process-wide static state for the latest pose selection, the line and overturn switches and two
 * one-time flags, read and written through PostureReporter.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose.report;

import com.garreza.beautyplus.posture.PostureItem;

/**
 * 此类存放最新选择的姿势及其相关信息
 */
class PostureState {

    private static PostureItem selectedPosture;
    /**
     * Starts empty, and setSelection replaces it together with selectedPosture.
     */
    private static String categoryName = "";
    private static boolean lineVisible = true;
    static boolean clickedOnce;
    /**
     * Defaults used by attachPoseInfo until a setter in PostureReporter changes them: line on,
     * overturn off.
     */
    static String lineSwitch = "on";
    static String overturnSwitch = "off";
    private static boolean hasShownTip;

    public static void setSelection(PostureItem selection, String categoryName) {
        PostureState.selectedPosture = selection;
        PostureState.categoryName = categoryName;
    }

    public static PostureItem getSelectedPosture() {
        return selectedPosture;
    }

    public static String getCategoryName() {
        return categoryName;
    }

    public static void setLineVisible(boolean lineVisible) {
        PostureState.lineVisible = lineVisible;
    }

    public static boolean isLineVisible() {
        return lineVisible;
    }

    public static boolean isHasShownTip() {
        return hasShownTip;
    }

    public static void setHasShownTip(boolean hasShownTip) {
        PostureState.hasShownTip = hasShownTip;
    }
}
