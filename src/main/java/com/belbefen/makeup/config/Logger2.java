package com.belbefen.makeup.config;

import android.util.Log;

/**
 * The ad module's log: one instance, every line under one tag.
 */
public class Logger2 {
    private static final String TAG = "AdsBeauty";
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
