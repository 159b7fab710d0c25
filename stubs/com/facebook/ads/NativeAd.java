// Stand-in for Facebook Audience Network's NativeAd. No ad network is reached, so the ad's texts
// stay empty and it offers no call to action.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private View registeredView;

    public String getAdvertiserName() { return ""; }

    public String getAdBodyText() { return ""; }

    public String getAdSocialContext() { return ""; }

    public boolean hasCallToAction() { return false; }

    public String getAdCallToAction() { return ""; }

    public String getSponsoredTranslation() { return ""; }

    public void registerViewForInteraction(View view, MediaView adIconView, MediaView mediaView, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }
}
