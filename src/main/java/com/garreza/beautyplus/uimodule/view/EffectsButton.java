/*
 * Runs its own touch state machine and never calls super.onTouchEvent, so plain OnClickListeners
 * do not fire. Clicks arrive only through EffectsButtonListener. DOWN shrinks the button and arms
 * it. Leaving the area or a cancel disarms it, and UP fires only if it is still armed and inside.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that shrinks while pressed and reports a click when the finger is lifted inside
 * its touch area (its own bounds, or the area an OutOfBoundsChecker such as
 * EffectsButtonContainer decides).
 */
public class EffectsButton extends AppCompatImageView {

    public interface EffectsButtonListener {
        void onClickEffectButton();
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    static final float PRESSED_SCALE = 0.8f;

    EffectsButtonListener listener;
    OutOfBoundsChecker outOfView;
    /**
     * Cleared only on ACTION_DOWN, so once a drag has left the area, coming back inside does not
     * re-arm the click.
     */
    boolean cancelled;

    public EffectsButton(Context context) {
        this(context, null);
    }

    public EffectsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnClickEffectButtonListener(EffectsButtonListener listener) {
        this.listener = listener;
    }

    public void setOutOfView(OutOfBoundsChecker checker) {
        this.outOfView = checker;
    }

    /**
     * A checker gets screen (raw) coordinates; the fallback test uses view-local coordinates
     * against the view's own size.
     */
    boolean isOutside(MotionEvent event) {
        if (outOfView != null) {
            return outOfView.isOutOfBounds(event.getRawX(), event.getRawY());
        }
        return event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            // Returning false here gives the whole gesture to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only leaving the area cancels; moves that stay inside keep the pressed scale.
                if (isOutside(event)) {
                    cancelled = true;
                    setScaleX(1f);
                    setScaleY(1f);
                }
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                // UP is tested again, so a lift outside the area does not click even without an
                // earlier outside move.
                if (!cancelled && !isOutside(event) && listener != null) {
                    listener.onClickEffectButton();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelled = true;
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
