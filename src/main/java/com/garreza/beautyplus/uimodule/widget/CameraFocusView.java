/*
 * Animates a white stroked ring at the last tapped point over 600 ms, redrawing itself each frame
 * until the time runs out.
 */
package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the focus ring where the user tapped: it shrinks onto the point and fades out.
 */
public class CameraFocusView extends View {

    static final long DURATION = 600;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float focusX;
    float focusY;
    /**
     * Negative means no animation is running; startFocusAnim sets it, and onDraw resets it to -1
     * once the ring finishes.
     */
    long startTime = -1;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void startFocusAnim(float x, float y) {
        focusX = x;
        focusY = y;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime < 0) {
            return;
        }
        float progress = (System.currentTimeMillis() - startTime) / (float) DURATION;
        if (progress >= 1f) {
            startTime = -1;
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The ring shrinks from 48 dp to 32 dp over the first half, then holds; e.g. progress 0.25
        // gives 40 dp.
        float radius = (48 - 16 * Math.min(1f, progress * 2)) * density;
        // The ring stays fully opaque for the first half, then fades to zero; progress 0.75 gives
        // alpha 127.
        paint.setAlpha((int) (255 * (1f - Math.max(0f, progress * 2 - 1f))));
        canvas.drawCircle(focusX, focusY, radius, paint);
        // Schedules the next frame; the chain stops once progress reaches 1 and onDraw returns
        // early.
        postInvalidateOnAnimation();
    }
}
