package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/** Stand-in for the settings SDK's settings data: the app settings and their version token. */
public class d_2 {
    private final JSONObject appSettings;
    private final String token;

    public d_2(JSONObject appSettings, String token) {
        this.appSettings = appSettings;
        this.token = token;
    }

    /** The app settings. */
    public JSONObject Oy() {
        return appSettings;
    }

    public String getToken() {
        return token;
    }
}
