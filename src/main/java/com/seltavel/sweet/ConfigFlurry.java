/*
 * Keeps the app's configuration as key/value pairs in one private SharedPreferences file named
 * after the package. The stored values cover ad type and unit IDs, the exit-dialog and rewarded-ad
 * strings, a purchase switch, the daily notification schedule and its content, and the
 * update-dialog settings. Each setter opens that file, writes one key and calls apply(), so later
 * reads in the same process see the value at once while the disk write happens in the background.
 * Each getter reads the same key back and falls back to a fixed default when the key was never
 * written. MainActivity reads the hour, minute and notification flag from here to schedule its
 * daily alarm.
 */
package com.seltavel.sweet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConfigFlurry {

    /**
     * Public and not final, so any class can reassign this value at runtime.
     */
    public static String TAG = "LeoVirgo";
    /**
     * Each constant below is a key in the preferences file. Changing its string leaves data saved
     * under the old key unreachable, because the getter then reads a key that was never written.
     */
    public static final String DIALOG_EXIT = "DIALOG_EXIT";
    public static final String ON_OF_PURCHASE = "ON_OF_PURCHASE";
    public static final String TYPE_ADS = "TYPE_ADS";
    public static final String ID_BANNER_ADS = "ID_BANNER_ADS";
    public static final String ID_NATIVE_ADS = "ID_NATIVE_ADS";
    public static final String NOTIFI = "NOTIFI";

    /**
     * MainActivity passes HOUR to Calendar.HOUR_OF_DAY and MINUTE to Calendar.MINUTE.
     */
    public static final String HOUR = "HOUR";
    public static final String MINUTE = "MINUTE";
    /**
     * SIZE_LIST is stored apart from the comma-separated lists, and nothing in this class keeps it
     * equal to their entry count.
     */
    public static final String SIZE_LIST = "SIZE_LIST";
    public static final String CONTENT_NOTIFI_TITLE = "CONTENT_NOTIFI_TITLE";
    public static final String CONTENT_NOTIFI_TEXT = "CONTENT_NOTIFI_TEXT";
    public static final String ID_BANNER_ADMOB = "ID_BANNER_ADMOB";
    public static final String ID_NATIVE_ADMOB = "ID_NATIVE_ADMOB";
    public static final String ID_BANNER_FB = "ID_BANNER_FB";
    public static final String ID_NATIVE_FB = "ID_NATIVE_FB";
    public static final String REWARDED_ADS = "REWARDED_ADS";

    /**
     * Held only in memory: it starts at 0 on every process start and has no link to the
     * ON_OF_PURCHASE value in preferences.
     */
    public static int config_purchase = 0;

    private static boolean isLoad = false;

    /**
     * Stores the string exactly as given; any structure inside it is the caller's concern.
     */
    public static void setDataRewardedAds(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REWARDED_ADS, configs);
        editor.apply();
    }

    /**
     * Returns "" when nothing was saved, so callers cannot tell an unset value from a saved empty
     * string.
     */
    public static String getDataRewardedAds(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(REWARDED_ADS, "");
    }

    public static void setdataConfigsDialogExit(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DIALOG_EXIT, configs);
        editor.apply();
    }

    public static String getDataConfigsDialogExit(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(DIALOG_EXIT, "");
    }


    /**
     * Overwrites any earlier value; apply() makes it visible to getOnOFPurchase right away.
     */
    public static void setOnOFPurchase(Activity activity, int configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ON_OF_PURCHASE, configs);
        editor.apply();
    }

    public static int getOnOFPurchase(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 2 when never written, so an unset switch reads differently from a stored 0.
        return prefs.getInt(ON_OF_PURCHASE, 2);
    }


    /**
     * TYPE_ADS, ID_BANNER_ADS and ID_NATIVE_ADS are separate keys from the ADMOB and FB IDs below;
     * writing one changes none of the others.
     */
    public static void setSharePreTypeAds(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TYPE_ADS, configs);
        editor.apply();
    }

    public static void setSharePreIdBanner(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_BANNER_ADS, configs);
        editor.apply();
    }

    public static void setSharePreIdNative(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_NATIVE_ADS, configs);
        editor.apply();
    }


    public static String getTypeAds(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // The three getters here return "" for a key that was never set.
        return prefs.getString(TYPE_ADS, "");
    }

    public static String getIdBanner(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_BANNER_ADS, "");
    }

    public static String getIdNative(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_NATIVE_ADS, "");
    }


    //===================================  save and get notifi================================================

    public static void setOpenNotifi(Activity activity, boolean isControlOpenNotifi) {
        // This is the flag MainActivity.AlarmNotifi checks: true schedules the daily alarm and
        // false cancels it. Either way the change takes effect only the next time AlarmNotifi
        // runs.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NOTIFI, isControlOpenNotifi);
        editor.apply();
    }

    public static boolean isOpenNotifi(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to false, so notifications stay off until this flag is set to true.
        return prefs.getBoolean(NOTIFI, false);
    }

    public static void setHour(Activity activity, int value) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // No range check is done. Calendar is lenient by default, so in MainActivity a stored 25
        // becomes 01:00 on the following day.
        editor.putInt(HOUR, value);
        editor.apply();
    }

    public static int getHour(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 12. With the minute default of 0, an app that never saved a time schedules
        // for 12:00.
        return prefs.getInt(HOUR, 12);
    }

    public static void setSizeListContentNotifi(Activity activity, int value) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SIZE_LIST, value);
        editor.apply();
    }

    public static int getSizeListContentNotifi(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Takes a Context rather than an Activity, so code without an Activity can read it too;
        // defaults to 0.
        return prefs.getInt(SIZE_LIST, 0);
    }

    public static void setMinute(Activity activity, int value) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(MINUTE, value);
        editor.apply();
    }

    public static int getMinute(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 0.
        return prefs.getInt(MINUTE, 0);
    }

    public static void saveListContentNotifiTitle(Activity activity, String listName) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saves the whole string as-is. Callers must join the entries with commas so that
        // getListContentNotifiTitle can split them back.
        editor.putString(CONTENT_NOTIFI_TITLE, listName);
        editor.apply();
    }

    public static void saveListContentNotifiText(Activity activity, String listName) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONTENT_NOTIFI_TEXT, listName);
        editor.apply();
    }

    // Stored as a comma-separated list
    public static String[] getListContentNotifiTitle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // split(",") drops trailing empty entries. "a,b," gives ["a","b"], while "a,,b" gives
        // ["a","","b"]. When the key is unset, "" yields a one-element array [""], not an empty
        // array. An entry that itself contains a comma comes back as two entries.
        return prefs.getString(CONTENT_NOTIFI_TITLE, "").split(",");
    }

    public static String[] getListContentNotifiText(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Same split rules as the title list. The title and text arrays line up by index only if
        // the caller saved the same number of entries in each.
        return prefs.getString(CONTENT_NOTIFI_TEXT, "").split(",");
    }
//===================================  end save and get notifi==================================================================

    //set admob ads

    public static void setIdBannerAdmob(Activity activity, String configs) {
        // The four ADMOB/FB ID setters take an Activity, while their getters accept any Context.
        // Every one of these getters returns "" when its ID was never stored.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_BANNER_ADMOB, configs);
        editor.apply();
    }

    public static String getIdBannerAdmob(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_BANNER_ADMOB, "");
    }

    public static void setIdNativeAdmob(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_NATIVE_ADMOB, configs);
        editor.apply();
    }

    public static String getIdNativeAdmob(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_NATIVE_ADMOB, "");
    }


    public static void setIdBannerFb(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_BANNER_FB, configs);
        editor.apply();
    }

    public static String getIdBannerFb(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_BANNER_FB, "");
    }

    public static void setIdNativeFb(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ID_NATIVE_FB, configs);
        editor.apply();
    }

    public static String getIdNativeFb(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(ID_NATIVE_FB, "");
    }

    //================= purchase===================//

    public void setOpenPurchaseActivity(Activity activity, int value) {
        // Unlike the rest of the class, this pair is instance methods and needs a ConfigFlurry
        // object. Its key is an inline literal, so the setter's key and the one in
        // isOpenPurchaseActivity must stay spelled the same.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SET_OPEN_PURCHASE_ACTIVITY", value);
        editor.apply();
    }

    public int isOpenPurchaseActivity(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE);
        // Returns the stored int and defaults to 0, not a boolean despite the name.
        return prefs.getInt("SET_OPEN_PURCHASE_ACTIVITY", 0);
    }


    //=========================================FLURRY UPDATE================================================
    public static void setVersionNow(Activity activity, String configs) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The version string is stored verbatim; any comparison with the running version happens
        // elsewhere.
        editor.putString("version_now", configs);
        editor.apply();
    }

    public static String getVersionNow(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("version_now", "");
    }

    public static void setControlDialogUpdate(Activity activity, boolean isOpen) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("control_flurry_update_dialog", isOpen);
        editor.apply();
    }

    public static boolean isOpenDialogUpdate(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to false when setControlDialogUpdate was never called.
        return prefs.getBoolean("control_flurry_update_dialog", false);
    }
}
