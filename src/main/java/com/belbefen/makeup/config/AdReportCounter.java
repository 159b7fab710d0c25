/*
 * Counts ad reports in the private "ads_report" preferences, one integer per combination of
 * network, placement, outcome and unit, through a lazily created singleton.
 */
package com.belbefen.makeup.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts ad reports per network, placement and outcome in the app's preferences.
 */
public class AdReportCounter {
    private static AdReportCounter instance;
    private final SharedPreferences prefs;

    private AdReportCounter(Context context) {
        // Uses the application context so the singleton keeps no activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("ads_report", Context.MODE_PRIVATE);
    }

    public static synchronized AdReportCounter getInstance(Context context) {
        if (instance == null) instance = new AdReportCounter(context);
        return instance;
    }

    public void report(String network, String placement, String outcome, String unit) {
        // The key joins the four parts with "|", for example admob|home|fail|u1.
        String key = network + "|" + placement + "|" + outcome + "|" + unit;
        // Counters start at 0, so the first report stores 1. The write is applied asynchronously.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
