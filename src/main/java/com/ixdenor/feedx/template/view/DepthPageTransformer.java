package com.ixdenor.feedx.template.view;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

/**
 * Shrinks and fades pages as they move away from the centre. Position 0 gets full size and
 * opacity; at ±1 and beyond, MIN_SCALE and MIN_ALPHA apply.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.88f;
    private static final float MAX_SCALE = 1f;
    private static final float MIN_ALPHA = .5f;
    private static final float MAX_ALPHA = 1.0f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(@NotNull View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            setAlphaAndScale(view, MIN_ALPHA, MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = 1 - Math.abs(position);
            // Linear blend between min and max. For example, position 0.5 gives scaleFactor 0.5,
            // alpha 0.75 and scale 0.94.
            setAlphaAndScale(view, MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * scaleFactor,
                    MIN_SCALE + (MAX_SCALE - MIN_SCALE) * scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            setAlphaAndScale(view, MIN_ALPHA, MIN_SCALE);
        }
    }

    void setAlphaAndScale(View view, float alpha, float scale) {
        view.setAlpha(alpha);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
