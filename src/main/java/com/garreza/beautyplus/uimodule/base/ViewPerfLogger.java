package com.garreza.beautyplus.uimodule.base;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Logs how long a view took to inflate, and how long a page took from creation to its first draw.
 */
public class ViewPerfLogger {

    static final String TAG = "ViewPerf";

    public static void record(View view, String name, long startMillis) {
        Log.i(TAG, name + " inflated in " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    /**
     * startMillis is the page's creation time (System.currentTimeMillis); the time is logged once,
     * at the first draw.
     */
    public static void recordPageShown(final View view, final String name, final long startMillis) {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                Log.i(TAG, name + " shown in " + (System.currentTimeMillis() - startMillis) + " ms");
                return true;
            }
        });
    }
}
