package com.garreza.beautyplus.datareport.common;

/**
 * Camera-page state kept for the reports: the composition (guide line) switch as last set in the
 * camera settings panel, "open" or "close".
 */
public class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public volatile String guideLineStatus = "close";

    public static AppLog getInstance() {
        return INSTANCE;
    }
}
