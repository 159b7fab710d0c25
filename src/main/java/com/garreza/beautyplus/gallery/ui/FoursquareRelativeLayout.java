/*
 * A RelativeLayout that is measured square from its width and animates on touch. Each event goes
 * to the children first. A press animation then plays on down, and a release animation plays on up
 * or cancel. Each animation is loaded once on first use, and fill-after keeps its end state on
 * screen between touches.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garreza.beautyplus.gallery.R;

public class FoursquareRelativeLayout extends RelativeLayout{
    public FoursquareRelativeLayout(Context context) {
        this(context, null);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square layout: the height is measured with the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private Animation downAnimation;
    private Animation upAnimation;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        // The action is not masked, so a second finger's pointer events fall to the default case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null == downAnimation) {
                    downAnimation = AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.foursquare_down);
                    downAnimation.setFillAfter(true);
                }

                startAnimation(downAnimation);
                // Returns true on down even when no child handled it, so this layout still
                // receives the up or cancel that plays the release animation.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (null == upAnimation){
                    upAnimation = AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.foursquare_up);
                    upAnimation.setFillAfter(true);
                }
                // Clears the held press animation first so the release animation starts from a
                // clean state.
                clearAnimation();
                startAnimation(upAnimation);
                break;
            default:
                break;
        }
        return dispatchTouchEvent;
    }
}
