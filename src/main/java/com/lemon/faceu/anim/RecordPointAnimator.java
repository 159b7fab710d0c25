/*
 * Starts an endless fade between opaque and transparent on the given view, each half taking 500
 * ms, and stops it by clearing the view's animation; both calls ignore a null view.
 */
package com.lemon.faceu.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Blinks the red recording point while a recording runs.
 */
public class RecordPointAnimator {
    private static final long BLINK_DURATION_MS = 500;

    private final Context context;

    public RecordPointAnimator(Context context) {
        this.context = context;
    }

    public void startBlink(View point) {
        if (point == null) {
            return;
        }
        Animation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(BLINK_DURATION_MS);
        // REVERSE runs every other pass backwards, so the point fades out then back in instead of
        // jumping to opaque.
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        point.setVisibility(View.VISIBLE);
        point.startAnimation(blink);
    }

    public void stopBlink(View point) {
        if (point == null) {
            return;
        }
        // Only the fade is dropped; the view stays visible.
        point.clearAnimation();
    }
}
