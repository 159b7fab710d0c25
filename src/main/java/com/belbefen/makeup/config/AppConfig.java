package com.belbefen.makeup.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts ad reports per network, placement and outcome in the app's preferences.
 */
public class AppConfig {
    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ads_report", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) instance = new AppConfig(context);
        return instance;
    }

    public void report(String network, String placement, String outcome, String unit) {
        String key = network + "|" + placement + "|" + outcome + "|" + unit;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
