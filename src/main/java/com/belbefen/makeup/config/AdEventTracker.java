package com.belbefen.makeup.config;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * Ad event tracking: each event goes to the analytics agent as "category_action_label".
 */
public class AdEventTracker {
    public static void trackEvent(Activity activity, String category, String action, String label) {
        logEvent(activity, category, action, label);
    }

    public static void logEvent(Activity activity, String category, String action, String label) {
        String event = category + "_" + action + "_" + label;
        FlurryAgent.logEvent(event);
        AdsLogger.getInstance().log(event);
    }
}
