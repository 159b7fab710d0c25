/*
 * Static entry points that screens call for ads and dialogs. Interstitial ads are cached per
 * placement in ADS, so repeated calls reuse one ad object. lastActivity weakly remembers the
 * latest screen that set a banner or asked for an ad, and the button handlers use it later. load
 * creates or reuses the placement's ad, attaches a listener and requests it. When asked to show on
 * load, the listener calls showAds once the ad arrives if the screen still exists.
 */
package com.seltavel.sweet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seltavel.sweet.dialog.DialogExitApp;
import com.seltavel.sweet.dialog.DialogRemoveAds;
import com.seltavel.sweet.more.RemotesMoreApp;
import com.seltavel.sweet.native_ads.NativeAdmob;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad template's actions, called by its screens: full-screen ads per placement, the native
 * banner, the ad buttons, the more-apps offer, and the remove-ads and exit dialogs. Nothing is
 * loaded or shown once the user has bought the removal of ads.
 */
public class Action {
    private static final long BANNER_DELAY_MS = 3000;
    private static final int MORE_APP_EVERY = 5;
    private static final Map<String, InterstitialAd> ADS = new HashMap<>();
    /**
     * A weak reference keeps the static field from holding a closed activity in memory, so every
     * reader must handle a cleared reference.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    /** Shows the native banner in the screen's "native_ads" container a moment after start. */
    public static void setBannerDelay(final Activity activity) {
        lastActivity = new WeakReference<>(activity);
        View root = activity.getWindow().getDecorView();
        // The delayed task checks isFinishing because the screen may close within the three
        // seconds before it runs.
        root.postDelayed(() -> {
            if (!activity.isFinishing()) setNativeBannerAdmob(activity);
        }, BANNER_DELAY_MS);
    }

    /** Every fifth start offers the publisher's other apps. */
    public static void showDialogMoreApp(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("ads_beauty", Context.MODE_PRIVATE);
        // The count persists across launches: starts 5, 10 and 15 show the dialog, and the others
        // only store the new count. It is saved before the check, so a finishing screen still
        // advances it.
        int starts = prefs.getInt("more_app_starts", 0) + 1;
        prefs.edit().putInt("more_app_starts", starts).apply();
        if (starts % MORE_APP_EVERY != 0 || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ToolsAll.getIdString(activity, "more_app_message")))
                .setPositiveButton(android.R.string.ok, (d, w) -> RemotesMoreApp.showMoreApp(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void clickBTNAds(View view) {
        // The click uses lastActivity rather than the view's context, so it shows nothing if no
        // screen was remembered or the screen was collected.
        view.setOnClickListener(v -> loadAndShowAds("btn_ads"));
    }

    public static void clickBtnAdsMain(View view) {
        view.setOnClickListener(v -> loadAndShowAds("btn_ads_main"));
    }

    /** Binds the screen's "btn_ads_main" button, if it has one. */
    public static void clickBtnAdsMain(Activity activity) {
        View button = activity.findViewById(ToolsAll.findViewId(activity, "btn_ads_main"));
        if (button != null) clickBtnAdsMain(button);
    }

    public static void loadAndShowAds(String placement) {
        Activity activity = lastActivity.get();
        if (activity != null) loadAndShowAds(activity, placement);
    }

    public static void loadAndShowAds(final Activity activity, final String placement) {
        // Remembers this screen for later button clicks before loading.
        lastActivity = new WeakReference<>(activity);
        load(placement, activity, true);
    }

    /** Offers the removal of ads unless it was bought. */
    public static void showDialogRemoveAds(Activity activity) {
        if (AdsBeauty.isBuy(activity, "remove_ads") || PreferencesUtils.isPurchaseRemoveAds(activity)
                || activity.isFinishing()) return;
        new DialogRemoveAds(activity).show();
    }

    public static void setNativeBannerAdmob(Activity activity) {
        if (AdsBeauty.isBuy(activity, "native_ads")) return;
        View container = activity.findViewById(ToolsAll.findViewId(activity, "native_ads"));
        // A missing or non-ViewGroup container is passed on as null.
        NativeAdmob.load(activity, container instanceof ViewGroup ? (ViewGroup) container : null);
    }

    public static void loadAds(String placement, Activity activity) {
        load(placement, activity, false);
    }

    /** Shows the placement's full-screen ad if one has loaded. */
    public static void showAds(String placement, Activity activity) {
        InterstitialAd ad = ADS.get(placement);
        // isLoaded keeps a call made before the ad arrives from showing anything, which loadAds
        // followed by a later showAds relies on.
        if (ad != null && ad.isLoaded() && !activity.isFinishing()) {
            FlurryAgent.logEvent(placement + "_show");
            ad.show();
        }
    }

    /** Back on the template's screen: the "back_ads" ad if loaded, then the exit dialog. */
    public static void showBackAdsExit(Activity activity) {
        showAds("back_ads", activity);
        // The exit dialog follows the ad call at once and does not wait for the ad to close.
        showDialogExitApp(activity);
    }

    /** Hands a purchase flow's result to the remove-ads billing processor. */
    public static void onActivityResultRemoveAds(int requestCode, int resultCode, Intent data) {
        BillingProcessor processor = DialogRemoveAds.getBillingProcess();
        if (processor != null) processor.handleActivityResult(requestCode, resultCode, data);
    }

    public static void setNativeAdsAct(Activity activity) {
        lastActivity = new WeakReference<>(activity);
        setNativeBannerAdmob(activity);
    }

    public static void showDialogExitApp(Activity activity) {
        if (!activity.isFinishing()) new DialogExitApp(activity).show();
    }

    private static void load(final String placement, final Activity activity, final boolean showWhenLoaded) {
        if (AdsBeauty.isBuy(activity, placement)) return;
        InterstitialAd ad = ADS.get(placement);
        if (ad == null) {
            // The ad is built on the application context because it lives in the static map longer
            // than any one screen.
            ad = new InterstitialAd(activity.getApplicationContext());
            ad.setAdUnitId(placement);
            ADS.put(placement, ad);
        }
        // The listener holds the screen weakly, since the cached ad and its listener outlive the
        // activity.
        final WeakReference<Activity> screen = new WeakReference<>(activity);
        // Each load replaces the ad's listener, so only the latest caller's screen and show flag
        // apply when the ad arrives.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FlurryAgent.logEvent(placement + "_loaded");
                Activity current = screen.get();
                if (showWhenLoaded && current != null) showAds(placement, current);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                FlurryAgent.logEvent(placement + "_failed_" + errorCode);
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }
}
