/*
 * Scales the given view from nothing to full size about its centre in 300 ms, with an overshoot so
 * it grows slightly past full size before settling; a null view is ignored.
 */
package com.lemon.faceu.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Pops a gallery thumbnail in when a new capture has been saved.
 */
public class ThumbnailAnimator {
    private static final long POP_DURATION_MS = 300;

    private final Context context;

    public ThumbnailAnimator(Context context) {
        this.context = context;
    }

    public void animate(View thumbnail) {
        if (thumbnail == null) {
            return;
        }
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // true makes the set's own interpolator, the overshoot set below, drive the scale.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.setInterpolator(new OvershootInterpolator());
        // Set on the set, which passes the duration to the scale.
        set.setDuration(POP_DURATION_MS);
        thumbnail.startAnimation(set);
    }
}
