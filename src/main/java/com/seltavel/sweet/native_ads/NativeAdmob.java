/*
 * Builds one banner AdView on the first load call and requests its ad only then. The view lives in
 * a static field, so every later call from any screen reuses that view and its ad. Each call then
 * moves the view into the given container, first removing it from whatever parent holds it,
 * because a view can have only one parent.
 */
package com.seltavel.sweet.native_ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltavel.sweet.ConfigFlurry;

/**
 * The one native banner of the template. Its view is shared: the screen's "native_ads" container
 * shows it, and the exit dialog moves it into its own.
 */
public class NativeAdmob {
    public static AdView adView;

    public static void load(Activity activity, ViewGroup container) {
        if (adView == null) {
            adView = new AdView(activity.getApplicationContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(ConfigFlurry.getIdNativeAdmob(activity));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FlurryAgent.logEvent("native_ads_failed_" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    FlurryAgent.logEvent("native_ads_loaded");
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
        // A null container only makes sure the banner exists. The same container is skipped, so
        // the view is never added to it twice.
        if (container != null && adView.getParent() != container) {
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            container.addView(adView);
        }
    }
}
