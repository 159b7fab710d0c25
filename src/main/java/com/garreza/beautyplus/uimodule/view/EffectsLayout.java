/*
 * Gives a RelativeLayout press feedback plus tap and long-press callbacks. A press scales it up to
 * pressScale, and release, cancel or outside events scale it back to 1. Every touch event is also
 * fed to a GestureDetector, whose listener forwards single taps and long presses to
 * GestureCallback. Visibility changes drop running animations when the view is hidden and are
 * relayed to an optional listener.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.beautyplus.uimodule.R;

public class EffectsLayout extends RelativeLayout {

    /**
     * Used when the pressScale attribute is absent, so a press grows the view by 20%.
     */
    float defaultPressScale = 1.2f;
    float pressScale;
    GestureDetector gestureDetector;
    /**
     * Scale animation length in milliseconds, shared by press and release.
     */
    static final int ANIM_DURATION = 50;

    GestureCallback gestureCallback;

    EffectsButton.VisibilityChangeListener visibilityListener = null;

    public EffectsLayout(Context context) {
        this(context, null);
    }

    public EffectsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffectsLayout, defStyleAttr, 0);
        pressScale = a.getFloat(R.styleable.EffectsLayout_pressScale, defaultPressScale);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detector exists only after attach, so onTouchEvent relies on this having run first.
        gestureDetector = new GestureDetector(getRootView().getContext(), gestureAdapter);
    }

    GestureDetector.OnGestureListener gestureAdapter = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here does not stop later callbacks, because onTouchEvent feeds every
            // event to the detector directly.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (gestureCallback != null) {
                // The boolean returned by onSingleTapped is ignored.
                gestureCallback.onSingleTapped();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureCallback != null) {
                gestureCallback.onLongPressed();
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                scaleUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                scaleUp();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                scaleUp();
                break;
        }

        gestureDetector.onTouchEvent(event);
        // Consumes every event, so the layout keeps getting the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    void scaleDown() {
        // Clears any listener left on the shared view animator before scaling.
        this.animate().scaleX(pressScale).scaleY(pressScale).setDuration(ANIM_DURATION).setListener(null).start();
    }

    void scaleUp() {
        this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIM_DURATION).setListener(null).start();
    }

    public void setGestureLsn(GestureCallback lsn) {
        gestureCallback = lsn;
    }

    public interface GestureCallback {
        boolean onSingleTapped();
        void onLongPressed();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be this view or an ancestor; any hidden state drops running animations,
        // while the listener hears every change, VISIBLE included.
        if (visibility == RelativeLayout.INVISIBLE || visibility == RelativeLayout.GONE) {
            clearAnimation();
        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void setOnVisibilityChanged(EffectsButton.VisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }
}
