package com.belbefen.makeup.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Holds the native ad on show and the flags that tell the listeners whether to call back after
 * they have put an ad into its container.
 */
public class AdController {
    static boolean notifyAfterAdd = false;
    static boolean notifyAfterAttach = false;
    static boolean forceCallback = false;

    private UnifiedNativeAd nativeAd;

    static UnifiedNativeAd getNativeAd(AdController controller) {
        return controller.nativeAd;
    }

    static void setNativeAd(AdController controller, UnifiedNativeAd ad) {
        controller.nativeAd = ad;
    }

    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {
        view.setNativeAd(ad);
    }
}
