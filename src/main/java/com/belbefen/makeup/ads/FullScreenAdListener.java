package com.belbefen.makeup.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.belbefen.makeup.config.AdReportCounter;
import com.belbefen.makeup.config.AdEventTracker;

class FullScreenAdListener extends AdListener {
    private static final String[] STRINGS;
    final AdCallback listener;

    final Activity activity;
    final int mode;
    final AdManager manager;

    // Decodes the string table used by the callbacks below
    static {
        String[] decoded = new String[15];
        int length = ""
                .length();
        char chunkLength = '\u001a';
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
                    chars[pos] = (char) (current ^ (key != 0
                            ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 98 : 30 : 89 : 83 : 99 : 35 : 59));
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
                    chunkLength = '\u000b';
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

    FullScreenAdListener(AdManager manager, final Activity activity, final AdCallback listener,
                         int mode) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        super.onAdClicked();
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[6], STRINGS[12]);
        AdReportCounter.getInstance(activity).report(STRINGS[2], STRINGS[10], STRINGS[4], STRINGS[11]);
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return to the app after
        // tapping on an ad.
        super.onAdClosed();
        if (listener != null) {
            listener.onClosed();
        }
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[6], STRINGS[8]);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(errorCode);
        if (listener != null) {
            listener.onLoadFailed(STRINGS[2], 0);
        }
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[6], STRINGS[9]);
        AdReportCounter.getInstance(activity).report(STRINGS[2], STRINGS[10], STRINGS[7], STRINGS[11]);
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[0], errorCode + "");

    }

    @Override
    public void onAdImpression() {
        // Code to be executed when an impression is recorded for an ad.
        super.onAdImpression();
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded();
        if (listener != null) {
            listener.onLoaded(STRINGS[2], null, 0);
        }
        if (mode == 1) {
            AdManager.handleAdLoaded(manager, activity);
        }
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[6], STRINGS[5]);
        AdReportCounter.getInstance(activity).report(STRINGS[2], STRINGS[10], STRINGS[3], STRINGS[11]);

    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        super.onAdOpened();
        if (listener != null) {
            listener.onOpened();
        }
        AdEventTracker.trackEvent(activity, STRINGS[14], STRINGS[6], STRINGS[13]);
        AdReportCounter.getInstance(activity).report(STRINGS[2], STRINGS[10], STRINGS[1], STRINGS[11]);
    }
}
