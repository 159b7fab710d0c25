package com.seltavel.sweet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;

/**
 * Entry of the ad template: start() is called by each screen with its analytics key; the
 * "billing" flag says whether the user bought the removal of ads.
 */
public class AdsBeauty {
    private static final String PREFS = "ads_beauty";
    private static final String KEY_BILLING = "billing";
    static String apiKey;

    public static void start(Activity activity, String key) {
        apiKey = key;
        FlurryAgent.logEvent("start_" + activity.getClass().getSimpleName());
    }

    public static void setBilling(Context context, boolean bought) {
        prefs(context).edit().putBoolean(KEY_BILLING, bought).apply();
    }

    /**
     * Whether ads were bought away; tag names the caller in the analytics log.
     */
    public static boolean isBuy(Context context, String tag) {
        boolean bought = prefs(context).getBoolean(KEY_BILLING, false);
        FlurryAgent.logEvent("is_buy_" + tag + "_" + bought);
        return bought;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
