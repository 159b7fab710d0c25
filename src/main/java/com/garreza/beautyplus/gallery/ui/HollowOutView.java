/*
 * The dimmed overlay is drawn as one path in onDraw. The path covers the whole view with a shape
 * the size of getHollowRect cut out of it, and a 2 px white outline is drawn on the same shape.
 * setBitmapClipType only stores the type and calls invalidate, so the shape changes on the next
 * draw. getHollowRect is public so callers can learn where the clear area sits. Before layout it
 * measures from the display size, so it returns a usable rect even when the view is still 0 x 0.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop page's dimmed overlay with a clear square in the middle: a circle for clip type 1,
 * a square otherwise. The square's edge is the view's width less a margin on each side.
 */
public class HollowOutView extends View {

    private static final float MARGIN_RATIO = 0.05f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int clipType;

    public HollowOutView(Context context) {
        this(context, null);
    }

    public HollowOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 is 153 of 255, so the mask is black at about 60 percent opacity.
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmapClipType(int clipType) {
        this.clipType = clipType;
        invalidate();
    }

    /** The clear area in this view's coordinates. */
    public RectF getHollowRect() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // The margin comes from the width even when the height is the shorter side. For a 1080 x
        // 1920 view: margin 54, edge 1080 - 108 = 972, left 54, top (1920 - 972) / 2 = 474, giving
        // the rect (54, 474, 1026, 1446).
        float margin = w * MARGIN_RATIO;
        float edge = Math.min(w, h) - 2 * margin;
        float left = (w - edge) / 2;
        float top = (h - edge) / 2;
        return new RectF(left, top, left + edge, top + edge);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = getHollowRect();
        Path path = new Path();
        // With EVEN_ODD, the area inside both the outer rect and the inner shape is covered twice,
        // so it is left unfilled. That is how the hole appears without clearing pixels.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (clipType == 1) {
            path.addOval(rect, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawOval(rect, borderPaint);
        } else {
            path.addRect(rect, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawRect(rect, borderPaint);
        }
    }
}
