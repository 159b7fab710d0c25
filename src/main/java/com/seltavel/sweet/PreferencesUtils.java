/*
 * Stores the remove-ads purchase flag in its own preferences file, separate from ConfigFlurry's
 * file, and reads it back as false when it was never set.
 */
package com.seltavel.sweet;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String ES_FILE = "ES_FILE";
    private static final String KEY_REMOVE_ADS = "KEY_REMOVE_ADS";

    public static boolean isPurchaseRemoveAds(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences(ES_FILE, Context.MODE_PRIVATE);
        return mPref.getBoolean(KEY_REMOVE_ADS, false);
    }

    public static void setPurchaseRemoveAds(Context mContext, boolean isPurchase) {
        SharedPreferences mPref = mContext.getSharedPreferences(ES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(KEY_REMOVE_ADS, isPurchase);
        // commit() writes to disk synchronously and blocks the caller, so the flag is persisted by
        // the time this method returns.
        editor.commit();
    }
}
