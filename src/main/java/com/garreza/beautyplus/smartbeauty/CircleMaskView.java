/*
 * Draws a translucent overlay over the whole view with a circular cut-out at its centre, and can
 * grow that circle from a fixed start radius until it covers the view. The animator writes the
 * radius on each frame and asks for a redraw, and onDraw rebuilds the mask from the shared paint,
 * radius and layout size. Width and height come from onLayout, so a reveal started before layout
 * animates against a size of zero.
 */
package com.garreza.beautyplus.smartbeauty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;

public class CircleMaskView extends View {
    /**
     * Half of 305 dp in pixels; the hole has this radius before any reveal and after a reset.
     */
    public static final int INITIAL_RADIUS = CommonScreenUtils.dpToPx(305.0f) / 2;

    private Paint paint;
    private float radius = INITIAL_RADIUS;
    private int mViewWidth;
    private int mViewHeight;
    private ValueAnimator animator;

    /**
     * A running reveal is cancelled, the radius reset and init called again, which replaces both
     * the paint and the animator, so start below runs on a fresh animator from the initial radius.
     */
    public void startReveal() {
        if (animator.isRunning()) {
            animator.cancel();
            radius = INITIAL_RADIUS;
            init();
        }
        animator.start();
    }


    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public CircleMaskView(Context context) {
        super(context);
        init();
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getResources().getColor(R.color.black_seventy_percent));

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(100);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int maxRadius =Math.max(mViewWidth, mViewHeight);
                // Linear from INITIAL_RADIUS to the larger view side; if the start radius were 400
                // px on a 1080 by 1920 view, fraction 0.5 gives 1160 and the end gives 1920, more
                // than the distance from the centre to any corner.
                radius = fraction * (maxRadius - INITIAL_RADIUS) + INITIAL_RADIUS;
                invalidate();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = right - left;
        mViewHeight = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mViewWidth / 2.0f, mViewHeight / 2.0f, radius, paint);
        // SRC_OUT scales the rectangle's colour by one minus the alpha already drawn, so it is
        // full outside the circle and reduced inside it; the mode is cleared afterwards because
        // the next frame's circle must be drawn normally.
        paint.setXfermode(xfermode);
        canvas.drawRect(0, 0, mViewWidth, mViewHeight, paint);
        paint.setXfermode(null);
    }
}
