/*
 * show makes the view visible before its animation starts, while hide keeps it visible until the
 * hide animation ends and EndListener sets it GONE. When animate is false or the animation is
 * null, the end callback fires at once. The listener may be null everywhere.
 */
package com.lm.components.utils;

import android.view.View;
import android.view.animation.Animation;

/** Shows and hides a view with a pair of animations, telling a listener when each starts and ends. */
public class AnimationToggler {
    public interface ToggleListener {
        void onShowStart();

        void onShowEnd();

        void onHideStart();

        void onHideEnd();
    }

    private final View view;
    private final Animation showAnim;
    private final Animation hideAnim;
    private ToggleListener listener;

    public AnimationToggler(View view, Animation showAnim, Animation hideAnim) {
        this.view = view;
        this.showAnim = showAnim;
        this.hideAnim = hideAnim;
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public void show(boolean animate) {
        if (listener != null) listener.onShowStart();
        view.setVisibility(View.VISIBLE);
        if (animate && showAnim != null) {
            // A new EndListener replaces any earlier one on the same Animation object, so a
            // repeated show reports its end only once, for the latest start.
            showAnim.setAnimationListener(new EndListener(true));
            view.startAnimation(showAnim);
        } else if (listener != null) {
            listener.onShowEnd();
        }
    }

    public void hide(boolean animate) {
        if (listener != null) listener.onHideStart();
        if (animate && hideAnim != null) {
            hideAnim.setAnimationListener(new EndListener(false));
            view.startAnimation(hideAnim);
        } else {
            view.setVisibility(View.GONE);
            if (listener != null) listener.onHideEnd();
        }
    }

    /**
     * The flag records which direction started the animation, because one listener class handles
     * the ends of both.
     */
    private class EndListener implements Animation.AnimationListener {
        private final boolean showing;

        EndListener(boolean showing) {
            this.showing = showing;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!showing) view.setVisibility(View.GONE);
            // The listener is read when the animation ends, so one set or cleared while it plays
            // is the one told.
            if (listener == null) return;
            if (showing) listener.onShowEnd(); else listener.onHideEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
