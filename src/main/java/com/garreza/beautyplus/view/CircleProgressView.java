/*
 * Draws a fixed-size square progress ring with three layers: a full background circle, a gradient
 * arc that starts at 12 o'clock and runs clockwise in proportion to progress, and the percentage
 * as centred text. The constructor fixes the size, radius and arc rectangle once. setUpProgress
 * turns a percentage into a sweep angle and requests a redraw, and onDraw reads that angle and the
 * stored percentage.
 */
package com.garreza.beautyplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;

public class CircleProgressView extends View {
    public static final int defaultWidth = CommonScreenUtils.dpToPx(65);
    public static final int defaultHeight = CommonScreenUtils.dpToPx(65);
    private static final int defaultStroke = CommonScreenUtils.dpToPx(3);


    int mViewWidth = defaultWidth;
    int mViewHeight = defaultHeight;

    int bgColor;
    int mainColor;
    float strokeWidth;
    float mRadius;
    float centerX;
    float centerY;

    Paint bgPaint;
    RectF arcRect;

    int sweepAngle;

    private int progress;
    private RectF tempRect;
    private Paint progressPaint;
    private SweepGradient sweepGradient;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareProgressView, defStyleAttr, 0);
        try {
            // Only index 0 of the ShareProgressView styleable is read, as the side length in
            // pixels; the height is then forced to match, so the view is always square.
            mViewWidth = a.getDimensionPixelSize(0, defaultWidth);
            mViewHeight = mViewWidth;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }

        bgColor = getResources().getColor(R.color.remark_bg_color);
        mainColor = getResources().getColor(R.color.app_color);
        strokeWidth = CommonScreenUtils.dpToPx(4);
        mRadius = CommonScreenUtils.dpToPx(22.5f);
        // Integer division runs before the conversion to float, so an odd width such as 131 px
        // gives a centre of 65, not 65.5.
        centerX = mViewWidth / 2;
        centerY = mViewHeight / 2;

        // Half the width minus a full stroke keeps the stroke, which is drawn centred on the
        // circle, inside the view; e.g. a 195 px view with a 12 px stroke gives centre 97 and
        // radius 85.
        mRadius = centerX - strokeWidth;
        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        Paint textPaint = new Paint();
        textPaint.setTextSize(CommonScreenUtils.dpToPx(12));
        textPaint.setColor(ContextCompat.getColor(context, R.color.shutter_range_end));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        arcRect = new RectF(
                centerX - (mRadius),
                centerY - (mRadius),
                centerX + (mRadius),
                centerY + (mRadius));

        sweepAngle = 0;

        tempRect = new RectF();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Angle 270 is 12 o'clock in Android's clockwise angle system; a 360 sweep draws the whole
        // track under the progress arc.
        canvas.drawArc(arcRect, 270, 360, false, bgPaint);

        // SweepGradient stops run clockwise from 3 o'clock around the centre, so positions 0, 0.55
        // and 0.9 are measured from there, not from the arc's 12 o'clock start.
        sweepGradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), new int[]{
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                ContextCompat.getColor(getContext(), R.color.shutter_range_start)
        }, new float[]{0f, 0.55f, 0.9f});
        progressPaint.setShader(sweepGradient);

        canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);

        String textStr = progress + "%";
        Paint textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(40f);
        textPaint.setColor(getContext().getResources().getColor(R.color.progress_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Rect targetRect = new Rect();
        // drawText takes a baseline, so the glyph bounds are measured to shift x left by half the
        // text width and y down by half its height.
        textPaint.getTextBounds(textStr, 0, textStr.length(), targetRect);
        // Android 平台的XY坐标其实是第四象限的，和我们之前所学的第一象限还有一定的区别，所以Y轴方向的加减和我们之前所学相反
        canvas.drawText(textStr,
                getMeasuredWidth() / 2 - targetRect.width() / 2,
                getMeasuredHeight() / 2 + targetRect.height() / 2,
                textPaint);


    }

    /**
     * 设置进度
     */
    public void setUpProgress(int progress) {
        // Only the sweep angle is clamped; the raw value is kept for the label.
        this.progress = progress;
        if (progress < 0) {
            sweepAngle = 0;
            invalidate();
        } else if (progress >= 100) {
            sweepAngle = 360;
            invalidate();
        } else {

            int measureProgress = progress;
            // Dividing by 100f keeps the fraction until the cast: 45 gives 16200 / 100f = 162.0,
            // so 162 degrees.
            sweepAngle = (int) (measureProgress * 360 / 100f);
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and the size fixed in the constructor is always
        // reported.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }
}
