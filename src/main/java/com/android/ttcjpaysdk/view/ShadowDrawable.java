/*
 * Draws a rounded rectangle or a circle, filled with a solid color or a horizontal gradient, under
 * a blurred and offset shadow. ShadowDrawableBuilder collects shape, colors, corner radius, shadow
 * color, blur radius and offsets, each with a default, and build() passes them to the private
 * constructor, which prepares a shadow paint and a fill paint. setBounds shrinks the drawable's
 * bounds into mRect, and draw paints the shadow and then the fill into that rect. The static apply
 * helpers build a drawable and set it as a view's background on a software layer.
 */
package com.android.ttcjpaysdk.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 生成带阴影的背景（Drawable）
 * 支持设置 背景色/渐变 阴影/背景形状（圆角矩形、椭圆/圆）
 * 由于背景色和渐变两种属性同时只能有一个生效，故将两种属性整合到 colors 的设置中
 * 当设置为1个元素时生成带阴影的纯色背景
 * 当设置为2个以上的元素时生成带阴影的水平渐变背景
 * setShadowRadius，定义阴影长度
 * setOffsetX，阴影水平偏移
 * setOffsetY，阴影竖直偏移
 * setCornerRadius，定义圆角的大小
 */
public class ShadowDrawable extends Drawable {
    /**
     * draw treats any value other than SHAPE_RECT as a circle.
     */
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;

    private Paint mShadowPaint;
    private Paint fillPaint;
    private RectF mRect;

    private int shape;
    /**
     * One element means a solid fill, while two or more mean a left-to-right gradient.
     */
    private int[] colors;
    private int cornerRadius;
    private int mShadowRadius;
    private int mOffsetX;
    private int mOffsetY;

    private ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.mShadowRadius = shadowRadius;
        this.mOffsetX = dx;
        this.mOffsetY = dy;

        // The paint's own color is fully transparent, so what it contributes is the shadow layer,
        // blurred by shadowRadius and shifted by dx and dy.
        mShadowPaint = new Paint();
        mShadowPaint.setColor(0x00000000);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The shape is inset by the blur radius and moved against the offset so the shifted shadow
        // stays inside the bounds. For example, bounds 0,0,200,100 with radius 18, dx 0 and dy 4
        // give a rect of 18,14,182,78, and its shadow reaches down to 78+4+18=100.
        mRect = new RectF(
                left + mShadowRadius - mOffsetX,
                top + mShadowRadius - mOffsetY,
                right - mShadowRadius - mOffsetX,
                bottom - mShadowRadius - mOffsetY
        );
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A null colors array leaves fillPaint with whatever color or shader it already has.
        if (colors != null) {
            if (colors.length == 1) {//如果只有一个元素，则按照纯色处理
                fillPaint.setColor(colors[0]);
            } else {//否则按照线性渐变处理
                // Both gradient points share one y value, so the colors vary only from the rect's
                // left edge to its right edge; a new shader is built on every draw.
                fillPaint.setShader(new LinearGradient(
                        mRect.left, mRect.height() / 2,
                        mRect.right, mRect.height() / 2,
                        colors, null, Shader.TileMode.CLAMP
                ));
            }
        }

        // The shadow is drawn first and the fill second, so the fill sits on top of the same
        // shape.
        if (shape == SHAPE_RECT) {
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mShadowPaint);
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The radius is half the shorter side, centred in the rect; for example, a 164 by 64
            // rect gives a radius of 32.
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, mShadowPaint);
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are set only on the shadow paint, so the fill paint keeps its
        // own alpha and filter.
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static void applyDrawable(View view, Drawable drawable) {
        // A software layer is set before the background so the shadow layer on the shadow paint is
        // drawn by the software pipeline.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Shape and fill keep the builder defaults, a rectangle with a single transparent color, so
     * only the shadow shows around the view's own content.
     */
    public static void applyShadow(View view, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder()
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(dx)
                .setOffsetY(dy)
                .build();
        applyDrawable(view, drawable);
    }

    public static void applyShadowWithColor(View view, int color, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder()
                .setColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(dx)
                .setOffsetY(dy)
                .build();
        applyDrawable(view, drawable);
    }

    /**
     * shape should be SHAPE_RECT or SHAPE_OVAL; cornerRadius matters only for the rectangle.
     */
    public static void applyShadowWithShape(View view, int shape, int color, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder()
                .setShape(shape)
                .setColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(dx)
                .setOffsetY(dy)
                .build();
        applyDrawable(view, drawable);
    }

    /**
     * colors with two or more entries give a gradient fill, while a single entry gives a solid
     * one.
     */
    public static void applyGradientShadow(View view, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder()
                .setColors(colors)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(dx)
                .setOffsetY(dy)
                .build();
        applyDrawable(view, drawable);
    }

    public static class ShadowDrawableBuilder {
        private int mOffsetX = 0;
        private int mOffsetY = 0;

        private int shape = SHAPE_RECT;
        /**
         * The defaults are 12 px corners, an 18 px blur, no offset and a single transparent fill.
         */
        private int cornerRadius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int mShadowRadius = 18;
        private int[] colors = new int[]{Color.TRANSPARENT};

        public ShadowDrawableBuilder() {
        }

        public ShadowDrawableBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShadowDrawableBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShadowDrawableBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShadowDrawableBuilder setShadowRadius(int shadowRadius) {
            this.mShadowRadius = shadowRadius;
            return this;
        }

        public ShadowDrawableBuilder setOffsetX(int offset) {
            this.mOffsetX = offset;
            return this;
        }

        public ShadowDrawableBuilder setOffsetY(int offsetY) {
            this.mOffsetY = offsetY;
            return this;
        }

        public ShadowDrawableBuilder setColor(int color) {
            // This writes into the first slot of the current array, so after setColors it changes
            // that array's first entry instead of switching to a solid fill.
            this.colors[0] = color;
            return this;
        }

        public ShadowDrawableBuilder setColors(int[] colors) {
            // The array is stored as given, and the drawable keeps the same reference.
            this.colors = colors;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, mShadowRadius, mOffsetX, mOffsetY);
        }
    }
}
