package com.belbefen.makeup.config;

import android.util.Log;

/**
 * The ad module's log: one instance, every line under one tag.
 */
public class AdsLogger {
    private static final String TAG = "AdsBeauty";
    private static final AdsLogger INSTANCE = new AdsLogger();

    public static AdsLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
