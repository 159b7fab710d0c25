/*
 * Paints a rounded bar filled with a linear gradient through COLORS and turns each down, move or
 * up touch into the colour at that point. onSizeChanged lays the gradient along the longer side,
 * and onTouchEvent measures the touch along that same axis. colorAt works out the colour by mixing
 * the two nearest stops rather than reading pixels.
 */
package com.garreza.beautyplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: touching or dragging along it picks the colour under the finger and hands it to
 * the callback. It runs along its longer side.
 */
public class ColorPicker extends View {

    public interface ColorPickerCallBack {
        void onColorPicked(int rgb);
    }

    /**
     * The stops are spaced evenly because the gradient gets no positions; colorAt assumes the same
     * spacing.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private ColorPickerCallBack callBack;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPickerCallBack(ColorPickerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bar.set(0, 0, w, h);
        // A square view counts as horizontal, matching the width >= height test in onTouchEvent.
        paint.setShader(w >= h ? new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side rounds the ends into semicircles.
        float radius = Math.min(bar.width(), bar.height()) / 2;
        canvas.drawRoundRect(bar, radius, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touches past the ends give fractions outside 0..1, which colorAt clamps.
                float fraction = getWidth() >= getHeight() ? event.getX() / getWidth() : event.getY() / getHeight();
                if (callBack != null) {
                    callBack.onColorPicked(colorAt(fraction));
                }
                // Consuming the down event keeps the move and up events coming.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The gradient's colour at fraction (0..1) of the bar. */
    static int colorAt(float fraction) {
        float pos = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        // Capping at the second-to-last stop keeps i + 1 in range: fraction 1 gives pos 9, i 8 and
        // t 1, so the last colour.
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        // Each channel is mixed linearly and the result is opaque; fraction 0.5 gives pos 4.5,
        // halfway from yellow to green, which is (127, 255, 0).
        return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
