package com.bytedance.news.common.settings.b;

import android.content.Context;

/** Stand-in for the settings SDK's global context holder. */
public class a_2 {
    private static volatile Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
