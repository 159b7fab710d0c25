/*
 * A process-wide singleton over the fu_preference_helper SharedPreferences file, with string, int
 * and boolean reads and writes. Writes go through apply(), so reads see them at once and the file
 * is written in the background.
 */
package com.lemon.faceu.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** String-keyed values of the app kept in one SharedPreferences file. */
public class PreferenceHelper {
    private static final String FILE = "fu_preference_helper";
    private static PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        // Uses the application context so that the singleton does not keep the first caller's
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
