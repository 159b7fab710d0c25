/*
 * Slides a panel view into place by animating its Y translation with a spring, and hides it at
 * once, keeping a flag so that a hide issued before the first animation frame keeps the view gone.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

class PanelAnimator {

    /**
     * Read inside the first-frame update listener; hide() clears it, so a view hidden mid-start is
     * not made visible again.
     */
    private boolean visible = false;

    private SpringForce springConfig = new SpringForce(1).setDampingRatio(1).setStiffness(1500);

    void showAnimated(View view, DynamicAnimation.OnAnimationEndListener listener) {
        visible = true;
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 1.0f);
        springAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float v, float v1) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }

                // The listener removes itself after the first frame, so visibility is touched at
                // most once per show.
                animation.removeUpdateListener(this);
            }
        });

        // Records the start time under this key so that a later logMethodEnd with the same key can
        // report the elapsed time.
        TimeLogger.logMethodBegin("startUpAnim cost");
        springAnimation.addEndListener(listener);
        // Starts at translationY 500 moving at 500 per second and settles at 1; a damping ratio of
        // 1 means no overshoot.
        springAnimation.setSpring(springConfig)
                .setStartValue(500)
                .setStartVelocity(500)
                .start();
    }

    void hide(View view) {
        visible = false;
        view.setVisibility(View.GONE);
    }
}
