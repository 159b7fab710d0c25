package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the settings SDK's storage: one SharedPreferences file per settings interface. */
public class g {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public g(Context context, String name) {
        prefs = context.getSharedPreferences("settings_" + name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public synchronized void putString(String key, String value) {
        if (editor == null) editor = prefs.edit();
        editor.putString(key, value);
    }

    public synchronized void apply() {
        if (editor != null) editor.apply();
        editor = null;
    }
}
