/*
 * Static helpers that read and write the application's default SharedPreferences, fetching the
 * context from CashDeskManager on each call. When that context is null, writes are dropped and
 * reads return the given default or null. Strings and ints are written with commit. Maps are
 * Java-serialized, Base64-encoded and stored as a string with apply, and remove also uses apply.
 */
package com.android.ttcjpaysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CashDeskManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * SharedPreferences 工具类
 */
public class PreferenceUtils {

    public static void putString(String key, String value) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return;
        // commit writes synchronously on the calling thread; its boolean result is ignored, so a
        // failed write goes unnoticed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Same as getString with a null default, so an absent key also yields null.
     */
    public static String getStringOrNull(String key) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return null;
        return getString(key, null);
    }

    public static String getString(String key, String value) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return value;
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, value);
    }

    public static void putInt(String key, int value) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return defValue;
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putMap(String key, Map<String, String> map) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return;
        // A null or empty map returns without writing, so any map stored earlier under the key
        // remains.
        if (map == null || map.size() <= 0) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(map);
            // NO_WRAP keeps the encoded text on one line; getMap decodes with the same flag.
            String mapStr = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
            editor.putString(key, mapStr);
            editor.apply(); // apply is asynchronous persistence
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (baos != null) baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> getMap(String key) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return null;
        Map<String, String> map = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // "NO" marks a missing key, so a stored string equal to "NO" is also treated as
            // missing and yields null.
            String mapValue = prefs.getString(key, "NO");
            if (!"NO".equals(mapValue)) {
                byte[] mapByte = Base64.decode(mapValue, Base64.NO_WRAP);
                bais = new ByteArrayInputStream(mapByte);
                ois = new ObjectInputStream(bais);
                map = (Map<String, String>) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) bais.close();
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a read right
     * after already sees the key removed.
     */
    public static void remove(String key) {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply(); // apply is asynchronous persistence
    }

}
