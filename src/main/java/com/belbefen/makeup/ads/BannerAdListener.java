package com.belbefen.makeup.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.belbefen.makeup.config.AdEventTracker;
import com.belbefen.makeup.config.AdsLogger;
import com.belbefen.makeup.model.BannerAdData;

class BannerAdListener extends AdListener {
    private static final String[] STRINGS;
    final Activity activity;
    final int type;
    final BannerAdData adData;
    final ViewGroup container;
    final com.google.android.gms.ads.AdView adView;
    final AdCallback listener;
    final String placement;
    final AdController owner;

    // Decodes the string table used by the callbacks below
    static {
        String[] decoded = new String[10];
        int length = ""
                .length();
        char chunkLength = '\u0003';
        int index = 0;
        String source = "";
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            String chunk = source.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                for (int pos = 0; charCount > pos; pos++) {
                    char current = chars[pos];
                    int key = pos % 7;
                    chars[pos] = (char) ((key != 0
                            ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 81 : 6 : 24 : 7 : 90 : 124 : 75) ^ current);
                }
                String value = new String(chars).intern();
                int next;
                if (pass != 0) {
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    offset = start + chunkLength;
                    if (offset < length) {
                        chunkLength = source.charAt(offset);
                        index = nextIndex;
                        break;
                    }
                    length = "".length();
                    index = nextIndex;
                    source = "";
                    next = -1;
                    chunkLength = '\r';
                } else {
                    decoded[index] = value;
                    next = start + chunkLength;
                    if (next >= length) {
                        STRINGS = decoded;
                        break outer;
                    }
                    chunkLength = source.charAt(next);
                    index++;
                }
                start = next + 1;
                chunk = source.substring(start, start + chunkLength);
                pass = 0;
            }
        }
    }

    BannerAdListener(AdController owner, final Activity activity, final int type, ViewGroup container,
                     com.google.android.gms.ads.AdView adView, AdCallback listener, String placement,
                     BannerAdData adData) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.type = type;
        this.container = container;
        this.adView = adView;
        this.listener = listener;
        this.placement = placement;
        this.adData = adData;
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        AdsLogger.getInstance().log(STRINGS[4]);
        AdEventTracker.trackEvent(activity, STRINGS[0], STRINGS[9], STRINGS[5]);
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return to the app after
        // tapping on an ad.
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdsLogger.getInstance().log(STRINGS[1] + errorCode);
        AdEventTracker.trackEvent(activity, STRINGS[0], STRINGS[9], STRINGS[7]);

        if (listener != null) {
            listener.onLoadFailed(adData.getBrand(), 0);
        }
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }

    @Override
    public void onAdLoaded() {
        boolean notifyAfterAdd = AdController.notifyAfterAdd;
        AdsLogger.getInstance().log(STRINGS[8]);
        AdEventTracker.trackEvent(activity, STRINGS[0], STRINGS[9], STRINGS[6]);
        if (type == 1) {
            if (container != null) {
                container.removeAllViews();
                container.addView(adView);
                if (!notifyAfterAdd) {
                    return;
                }
            }
        }

        if (listener != null) {
            listener.onLoaded(placement, adView, 0);
        }
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        AdsLogger.getInstance().log(STRINGS[3]);
        AdEventTracker.trackEvent(activity, STRINGS[0], STRINGS[9], STRINGS[2]);

    }

}
