/*
 * Wraps one EffectsButton, its first child, and takes every touch event away from its children to
 * hand it to that button. It also acts as the button's OutOfBoundsChecker, judging a point against
 * its own on-screen rectangle as recorded at the start of each press.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 *
 * 控制outOfBounds
 */

public class EffectsButtonContainer extends RelativeLayout implements OutOfBoundsChecker {

    private static final int NO_FLAGS = 0;
    private EffectsButton effectsButton;

    public EffectsButtonContainer(Context context) {
        super(context);
    }

    public EffectsButtonContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsButtonContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflation throws unless the first child is an EffectsButton.
        View firstChild = getChildAt(0);
        if (firstChild instanceof EffectsButton) {
            effectsButton = (EffectsButton) firstChild;
        }

        if (effectsButton == null) {
            throw new IllegalArgumentException("EffectsButtonTextWrap must have a EffectsButton");
        }

        effectsButton.setOutOfView(this);
    }

    /**
     * Screen coordinates of this view's center, refreshed on each ACTION_DOWN.
     */
    int touchX;
    int touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] loc = new int[2];
            //获得按钮中心点
            getLocationOnScreen(loc);
            touchX = loc[0] + getWidth() / 2;
            touchY = loc[1] + getHeight() / 2;
        }
        return effectsButton.onTouchEvent(event);
    }

    @Override
    public boolean isOutOfBounds(float x, float y) {
        // x and y must be screen coordinates to match touchX and touchY; a point more than half
        // the width or height from the center counts as outside.
        float absX = Math.abs(x - touchX);
        float absY = Math.abs(y - touchY);

        return (absX > getWidth() / 2 || absY > getHeight() / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so children never see touches and onTouchEvent forwards every one to
        // the button.
        return true;
    }
}
