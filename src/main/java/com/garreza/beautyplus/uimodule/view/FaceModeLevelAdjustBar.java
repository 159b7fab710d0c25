/*
 * Maps levels to x positions along the padded track and back: xOf is used for drawing and levelAt
 * for touches. Every stored level passes through clamp, so it stays in the current mode's range.
 * Touch handling moves the thumb on down and move, and reports each change. On up or cancel it
 * reports onFreeze and then onLevelFinished. Setters for colours, default marker, text and mode
 * only change state and invalidate. setLevelAnimated eases the level in 200 ms steps without
 * telling the listener.
 */
package com.garreza.beautyplus.uimodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Level slider for beauty/filter strength: a track, a filled part from the origin (the left end,
 * or the middle in two-way mode) to the thumb, the level above the thumb and an optional dot at
 * the default level. One-way levels run 0..100, two-way levels -50..50.
 */
public class FaceModeLevelAdjustBar extends View {

    public interface OnLevelChangeListener {
        void onLevelChanged(int level);

        /** The finger is lifted; the level is final. */
        default void onFreeze(int level) {
        }

        default void onTouchStart() {
        }

        /** Called after onFreeze, once the final level has been handed on. */
        default void onLevelFinished() {
        }
    }

    /**
     * The full span of the range: 0..100 in one-way mode, and -50..50 when halved around zero in
     * two-way mode.
     */
    static final int MAX = 100;

    OnLevelChangeListener listener;
    /**
     * Always within minLevel..maxLevel: every writer goes through clamp or through levelAt, which
     * clamps.
     */
    int level;
    boolean twoWay;
    boolean showDefault;
    /**
     * Stored unclamped; onDraw clamps it only for placing the marker.
     */
    int defaultLevel;
    boolean textVisible = true;
    String defaultValueText;

    final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float density;

    public FaceModeLevelAdjustBar(Context context) {
        this(context, null);
    }

    public FaceModeLevelAdjustBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceModeLevelAdjustBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        hintPaint.setColor(0x33000000);
        barPaint.setColor(0xFFFF5A82);
        circlePaint.setColor(0xFFFFFFFF);
        dotPaint.setColor(0xFFFF5A82);
        defaultPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setStrokeWidth(2 * density);
        barPaint.setStrokeWidth(2 * density);
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        this.listener = listener;
    }

    public OnLevelChangeListener getOnLevelChangeListener() {
        return listener;
    }

    int minLevel() {
        return twoWay ? -MAX / 2 : 0;
    }

    int maxLevel() {
        return twoWay ? MAX / 2 : MAX;
    }

    int clamp(int value) {
        return Math.max(minLevel(), Math.min(maxLevel(), value));
    }

    public void setFaceModelLevel(int level) {
        // Sets and redraws without calling the listener; only touches notify it.
        this.level = clamp(level);
        invalidate();
    }

    public void setLevelAnimated(boolean animated, int target) {
        if (!animated) {
            setFaceModelLevel(target);
            return;
        }
        // Starts from the current level, and each frame goes through setFaceModelLevel, so it is
        // clamped and redrawn but never reported.
        ValueAnimator animator = ValueAnimator.ofInt(level, clamp(target));
        animator.setDuration(200);
        animator.addUpdateListener(a -> setFaceModelLevel((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void setDefaultLevel(boolean show, int defaultLevel) {
        this.showDefault = show;
        this.defaultLevel = defaultLevel;
        invalidate();
    }

    public void setIsTwoWayMode(boolean twoWay) {
        this.twoWay = twoWay;
        // Re-clamps for the new range: a level of 80 becomes 50 on switching to two-way.
        this.level = clamp(level);
        invalidate();
    }

    public void setTextVisible(int visibility) {
        this.textVisible = visibility == View.VISIBLE;
        invalidate();
    }

    public void setDefaultValueText(String text) {
        this.defaultValueText = text;
        invalidate();
    }

    /** The style panel marks its item's default level here, as setDefaultLevel does. */
    public void setTipVisible(boolean show, int defaultLevel) {
        setDefaultLevel(show, defaultLevel);
    }

    /** Settled bars are drawn full; a bar that is still moving with its panel is dimmed. */
    public void setSettleState(boolean settled, int duration) {
        // Fades to full alpha when settled, or to half, over the given duration.
        animate().alpha(settled ? 1f : 0.5f).setDuration(duration).start();
    }

    public void showBar() {
        setVisibility(View.VISIBLE);
    }

    public void hideBar() {
        setVisibility(View.GONE);
    }

    public void setCircleDotColor(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setDefaultCircleColor(int color) {
        defaultPaint.setColor(color);
        invalidate();
    }

    public void setPaintBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setPaintCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setmAttrsTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setmColorWhiteHint(int color) {
        hintPaint.setColor(color);
        invalidate();
    }

    float radius() {
        // The thumb radius, 8 dp; the track ends are inset by it so the thumb never crosses the
        // padding.
        return 8 * density;
    }

    float xOf(int value) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // Linear map over the inset track: width 200 px, no padding and density 1 give ends 8 and
        // 192, so in two-way mode 0 maps to 8 + 184 × 50 / 100 = 100.
        return left + (right - left) * (value - minLevel()) / (float) (maxLevel() - minLevel());
    }

    int levelAt(float x) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        if (right <= left) {
            // Before layout, or on a track too narrow, the touch keeps the current level.
            return level;
        }
        float ratio = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        // The inverse of xOf: x = 100 on the track above gives ratio 0.5, which is 50 in one-way
        // mode and 0 in two-way mode; a touch past either end is held at the end.
        return clamp(Math.round(minLevel() + ratio * (maxLevel() - minLevel())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track line sits 1.5 radii above the bottom padding, leaving room for the text above
        // it.
        float cy = getHeight() - getPaddingBottom() - radius() * 1.5f;
        canvas.drawLine(xOf(minLevel()), cy, xOf(maxLevel()), cy, hintPaint);
        // The fill runs from the origin to the thumb: in two-way mode a negative level fills
        // leftward from the middle.
        canvas.drawLine(xOf(twoWay ? 0 : minLevel()), cy, xOf(level), cy, barPaint);
        if (showDefault) {
            // A default outside the range is drawn at the nearest end.
            canvas.drawCircle(xOf(clamp(defaultLevel)), cy, radius() / 3, defaultPaint);
        }
        canvas.drawCircle(xOf(level), cy, radius(), circlePaint);
        canvas.drawCircle(xOf(level), cy, radius() / 3, dotPaint);
        float textY = cy - radius() * 2;
        if (textVisible) {
            // The default text replaces the number only while the marker is shown and the level
            // equals the stored default exactly.
            String text = showDefault && level == defaultLevel && defaultValueText != null
                    ? defaultValueText : String.valueOf(level);
            // Centred horizontally on the thumb, two radii above its centre.
            canvas.drawText(text, xOf(level), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar takes no part of the gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchStart();
                }
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE: {
                int value = levelAt(event.getX());
                // The listener hears only real changes; moves that round to the same level are
                // ignored.
                if (value != level) {
                    level = value;
                    invalidate();
                    if (listener != null) {
                        listener.onLevelChanged(level);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            // Lift and cancel end the same way: onFreeze first, then onLevelFinished, each with
            // the last level.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onFreeze(level);
                    listener.onLevelFinished();
                }
                break;
        }
        return true;
    }
}
