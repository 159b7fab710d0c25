package com.lm.components.utils;

import android.content.Context;

/** Holds the application context for the helpers in this package. */
public class Utils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApp() {
        return appContext;
    }
}
