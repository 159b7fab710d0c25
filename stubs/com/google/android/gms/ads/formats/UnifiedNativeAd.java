// Stand-in for Google Mobile Ads (AdMob) UnifiedNativeAd (play-services-ads < 20). No ad is ever
// loaded here, so no instance comes from a network.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract void destroy();
}
