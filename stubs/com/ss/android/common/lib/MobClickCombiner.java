package com.ss.android.common.lib;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/** Stand-in for ByteDance's MobClickCombiner: hands events on to AppLog. */
public class MobClickCombiner {
    public static void onEvent(Context context, String event, String label) {
        AppLog.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String event, String label, long value, long extValue,
                               JSONObject extra) {
        AppLog.onEvent(context, "umeng", event, label, value, extValue, extra);
    }

    public static void onEvent(Context context, String category, String event, String label, long value,
                               long extValue, JSONObject extra) {
        AppLog.onEvent(context, category, event, label, value, extValue, extra);
    }
}
