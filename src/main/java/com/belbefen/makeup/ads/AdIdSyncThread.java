/*
 * Reads the advertiser ID through IronSource on its own thread and logs it with a prefix. When the
 * ID is non-empty, it sets that ID as the user ID in both IronSource and Firebase Analytics, then
 * sleeps 500 ms. The static initializer builds the prefix once, before any instance runs.
 */
package com.belbefen.makeup.ads;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.belbefen.makeup.config.AdsLogger;

final class AdIdSyncThread extends Thread {
    final Activity activity;

    AdIdSyncThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final String adid = IronSource.getAdvertiserId(activity);
            AdsLogger.getInstance().log(logPrefix + adid);
            // A null or empty ID skips both setUserId calls. The log above still runs, and string
            // concatenation renders a null ID as "null".
            if (adid != null && !adid.equals("")) {
                IronSource.setUserId(adid);
                FirebaseAnalytics.getInstance(activity).setUserId(adid);
            }

            sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private final static String logPrefix;

    static {
        final char[] ac = "".toCharArray();
        final int k = ac.length;

        // Each char is XORed with a key chosen by its position modulo 7. For example, index 8
        // gives 8 % 7 = 1, so the key is 35.
        for (int l = 0; k > l; ++l) {
            final int key;
            switch (l % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 42;
                    break;
                case 5:
                    key = 55;
                    break;
                default:
                    key = 10;
            }
            ac[l] = (char) (ac[l] ^ key);
        }

        logPrefix = new String(ac).intern();
    }
}
