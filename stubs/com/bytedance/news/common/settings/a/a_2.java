package com.bytedance.news.common.settings.a;

import com.google.gson.Gson;

/** Stand-in for the settings SDK's Gson type converter. */
public class a_2 {
    private static final Gson GSON = new Gson();

    public <T> T to(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public String from(Object value) {
        return GSON.toJson(value);
    }
}
