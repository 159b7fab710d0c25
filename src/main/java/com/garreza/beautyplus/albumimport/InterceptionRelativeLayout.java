/*
 * A RelativeLayout that, while setIntercept(true) is in effect, takes every touch and hover event
 * before its children see them. With it off, it behaves like a plain RelativeLayout.
 */
package com.garreza.beautyplus.albumimport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptionRelativeLayout extends RelativeLayout {
    /**
     * False until setIntercept is called, so children receive events by default.
     */
    private boolean interceptEnabled;

    public InterceptionRelativeLayout(Context context) {
        super(context);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout's own handlers. A child
        // already handling the gesture receives a cancel event.
        if(interceptEnabled) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (interceptEnabled) {
            return true;
        }

        return super.onInterceptHoverEvent(event);
    }
}
