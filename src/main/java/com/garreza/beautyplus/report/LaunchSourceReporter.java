package com.garreza.beautyplus.report;

import android.app.Activity;
import android.text.TextUtils;

import com.garreza.beautyplus.datareport.transport.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch reporting: where the app was started from (default, push, deep link) with the link, and
 * whether the settings red dot shows (read from the preferences at start-up).
 */
public class LaunchSourceReporter {
    public static boolean redPointShowing;

    public static void reportLaunchSource(String source, Activity activity, String url, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("launch_source", source);
        params.put("url", url == null ? "" : url);
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        if (activity != null) {
            params.put("page", activity.getClass().getSimpleName());
        }
        ReportManager.report("app_launch", params);
    }
}
