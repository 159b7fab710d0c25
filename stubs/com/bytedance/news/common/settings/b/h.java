package com.bytedance.news.common.settings.b;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the settings SDK's bookkeeping: each interface's version and applied token. */
public class h {
    private static h instance;
    private final SharedPreferences prefs;

    private h(Context context) {
        prefs = context.getSharedPreferences("settings_sdk_meta", Context.MODE_PRIVATE);
    }

    /** The single instance. */
    public static synchronized h dc(Context context) {
        if (instance == null) instance = new h(context);
        return instance;
    }

    /** The stored version of key, 0 when none. */
    public int gW(String key) {
        return prefs.getInt("version_" + key, 0);
    }

    /** Stores the version of key. */
    public void v(String key, int version) {
        prefs.edit().putInt("version_" + key, version).apply();
    }

    /** Whether the cached settings differ from the token key last applied. */
    public boolean aJ(String key, String unused) {
        String applied = prefs.getString("token_" + key, null);
        String cached = f.db(a_2.getContext()).gT("").getToken();
        return cached != null && !cached.equals(applied);
    }

    /** Stores the token key applied. */
    public void aI(String key, String token) {
        prefs.edit().putString("token_" + key, token).apply();
    }
}
