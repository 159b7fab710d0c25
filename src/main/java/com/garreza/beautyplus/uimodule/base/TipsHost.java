/*
 * Lets fragments have a host show plain or important tips with color, duration and priority.
 */
package com.garreza.beautyplus.uimodule.base;

public interface TipsHost {

    int DEFAULT_TIPS_COLOR = 0xFFB88E4E;

    void showTips(String tips, int tipsColor, int duration, int priority);

    void showImportantTips(String tips, int tipsColor, int duration, int priority);

}
