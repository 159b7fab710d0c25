package com.belbefen.makeup.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.belbefen.makeup.config.AdEventTracker;
import com.belbefen.makeup.config.AdsLogger;

class PlacementAdListener extends AdListener {
    private static final String[] STRINGS;
    final Activity activity;
    final AdCallback listener;
    final String placement;
    final AdController owner;

    // Decodes the string table used by the callback below
    static {
        String[] decoded = new String[4];
        int length = "".length();
        char chunkLength = '\t';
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
                            ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 35 : 98 : 71 : 93 : 106 : 10 : 82) ^ current);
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
                    chunkLength = '\u0003';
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

    PlacementAdListener(AdController owner, final Activity activity, final AdCallback listener, String placement) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
        this.placement = placement;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        AdsLogger.getInstance().log(STRINGS[1] + errorCode);
        AdEventTracker.trackEvent(activity, STRINGS[2], STRINGS[0], STRINGS[3]);
        if (listener != null) {
            listener.onLoadFailed(placement, 1);
        }
    }
}
