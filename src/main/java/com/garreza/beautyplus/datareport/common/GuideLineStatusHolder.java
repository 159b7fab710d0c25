package com.garreza.beautyplus.datareport.common;

/**
 * Camera-page state kept for the reports: the composition (guide line) switch as last set in the
 * camera settings panel, "open" or "close".
 */
public class GuideLineStatusHolder {
    private static final GuideLineStatusHolder INSTANCE = new GuideLineStatusHolder();

    public volatile String guideLineStatus = "close";

    public static GuideLineStatusHolder getInstance() {
        return INSTANCE;
    }
}
