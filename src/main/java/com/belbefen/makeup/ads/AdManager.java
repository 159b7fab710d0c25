package com.belbefen.makeup.ads;

import android.app.Activity;

/**
 * Full-screen ads: remembers the activity a loaded full-screen ad is ready for.
 */
public class AdManager {
    private Activity readyFor;

    static void handleAdLoaded(AdManager manager, Activity activity) {
        manager.readyFor = activity;
    }
}
