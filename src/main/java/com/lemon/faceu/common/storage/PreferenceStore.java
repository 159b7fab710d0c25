/*
 * One lazily opened SharedPreferences file backs every getter and setter, and the shared instance
 * uses fu_preference_store. Int keys are turned into their decimal string, so setInt(12, 5) and
 * getInt("12", 0) reach the same entry. The file is opened on first use through FuCore's context,
 * so the core must have its context before any read or write.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.faceu.common.core.FuCore;

/**
 * The app's key-value settings store, keyed by the int codes of SysCfgCodes/UserCfgCodes or by
 * string keys. Values live in one SharedPreferences file; writes are applied at once and flush()
 * commits them to disk.
 */
public class PreferenceStore {
    private static PreferenceStore instance;

    private final String name;
    private SharedPreferences prefs;

    /**
     * Other names give separate files; the constructor opens nothing.
     */
    public PreferenceStore(String name) {
        this.name = name;
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore("fu_preference_store");
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first uses open the file once.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = FuCore.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public int getInt(int key, int defValue) {
        return getInt(String.valueOf(key), defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInt(int key, int value) {
        setInt(String.valueOf(key), value);
    }

    public void setInt(String key, int value) {
        // apply() gives no result, so a failed disk write is never reported to the caller.
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(int key, long defValue) {
        return getLong(String.valueOf(key), defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLong(int key, long value) {
        setLong(String.valueOf(key), value);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** @return the stored string, or null when the key has none. */
    public String getString(int key) {
        return getString(String.valueOf(key), null);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(int key, String defValue) {
        return getString(String.valueOf(key), defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setString(int key, String value) {
        setString(String.valueOf(key), value);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void flush() {
        // commit() is synchronous, so flush() blocks the calling thread while the write runs; its
        // boolean result is dropped.
        prefs().edit().commit();
    }
}
