package com.ss.android.common.applog;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ByteDance's AppLog (event logging SDK with device registration and common URL
 * parameters). Events are kept in memory in the order they were logged; common parameters are the
 * platform and OS values plus whatever the app set; there is no device-register server, so the ids
 * stay as the app set them.
 */
public class AppLog {

    /** One logged event. */
    public static class Event {
        public final String category;
        public final String tag;
        public final String label;
        public final long value;
        public final long extValue;
        public final JSONObject extra;

        Event(String category, String tag, String label, long value, long extValue, JSONObject extra) {
            this.category = category;
            this.tag = tag;
            this.label = label;
            this.value = value;
            this.extValue = extValue;
            this.extra = extra;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, String> SSIDS = new LinkedHashMap<>();
    private static volatile String userId = "";
    private static volatile JSONObject netConfig;

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extra) {
        EVENTS.add(new Event(category, tag, label, value, extValue, extra));
    }

    public static void onEvent(Context context, String tag, String label) {
        onEvent(context, "umeng", tag, label, 0, 0, null);
    }

    /** The events logged so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static synchronized void setSSID(String key, String value) {
        SSIDS.put(key, value);
    }

    /** Copies the known session ids (device_id, install_id…) into map. */
    public static synchronized void getSSIDs(Map<String, String> map) {
        if (map != null) map.putAll(SSIDS);
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    /** Returns at once: there is no device registration to wait for. */
    public static void tryWaitDeviceInit() {
    }

    public static void onNetConfigUpdate(JSONObject config, boolean localData) {
        netConfig = config;
    }

    public static JSONObject getNetConfig() {
        return netConfig;
    }

    static synchronized Map<String, String> commonParams(boolean isApi) {
        Map<String, String> params = new LinkedHashMap<>(SSIDS);
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        if (isApi && !userId.isEmpty()) params.put("user_id", userId);
        return params;
    }

    public static String addCommonParams(String url, boolean isApi) {
        if (url == null) return null;
        StringBuilder sb = new StringBuilder(url);
        appendCommonParams(sb, isApi);
        return sb.toString();
    }

    /** Appends the common parameters as a query, after "?" or "&" as the url needs. */
    public static void appendCommonParams(StringBuilder sb, boolean isApi) {
        if (sb == null) return;
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : commonParams(isApi).entrySet()) {
            sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            sep = '&';
        }
    }
}
