/*
 * Progress spinner that fades in and out over 500 ms by animating its alpha property. show() and
 * hide() each cancel both running animators before starting a new one, so only the latest request
 * drives the view. Visibility becomes VISIBLE when a fade-in starts and GONE when a fade-out
 * finishes.
 */
package com.ixdenor.feedx.template.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CommonProgressBar extends ProgressBar {
    public static final int ANIMATION_DURATION = 500;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    public CommonProgressBar(Context context) {
        super(context);
    }

    public CommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (hideAnimator != null) {
            // Listeners are removed before cancel() because cancelling fires onAnimationEnd, which
            // for a hide animator would set the bar GONE right after this show.
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }

        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }

        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).setDuration(ANIMATION_DURATION);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                CommonProgressBar.this.setVisibility(VISIBLE);
            }
        });
        showAnimator.start();
    }

    public void hide() {
        // Already hidden: there is nothing to fade, and no animator is touched.
        if (getVisibility() == GONE) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }

        // The fade-out always starts from fully opaque, even if a show() was cut off midway.
        setAlpha(1.0f);

        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(ANIMATION_DURATION);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CommonProgressBar.this.setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }
}
