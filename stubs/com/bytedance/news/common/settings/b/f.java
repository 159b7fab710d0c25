package com.bytedance.news.common.settings.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the settings SDK's local cache of the last settings data the server sent. */
public class f {
    private static f instance;
    private final SharedPreferences prefs;

    private f(Context context) {
        prefs = context.getSharedPreferences("settings_sdk_cache", Context.MODE_PRIVATE);
    }

    /** The single instance. */
    public static synchronized f db(Context context) {
        if (instance == null) instance = new f(context);
        return instance;
    }

    /** The cached data ("" is the default id), empty when nothing was cached yet. */
    public d_2 gT(String id) {
        try {
            return new d_2(new JSONObject(prefs.getString("app_settings" + id, "{}")),
                    prefs.getString("token" + id, null));
        } catch (JSONException e) {
            return new d_2(new JSONObject(), null);
        }
    }

    public void save(String id, d_2 data) {
        prefs.edit().putString("app_settings" + id, data.Oy().toString()).putString("token" + id, data.getToken()).apply();
    }
}
