/*
 * A fixed-size circular camera shutter view that takes photos, records a clip while held, and
 * drives segmented long-video recording with a progress ring. Touch events pass through a hit test
 * and a debounce in onTouchEvent, then handleTouch sends them to the normal-mode or long-mode
 * press handlers. Those handlers start or stop the CountdownTimer and notify the registered
 * listeners. On each timeout, timerCallback advances sweepAngle and mRecordTime by real elapsed
 * uptime, and onDraw picks a painter from mShutterType, recordState and the fade flag. In long
 * mode, angleStack and timeStack hold one entry per segment boundary and are pushed and popped
 * together, because pause, undo and the recall marks all read them by position.
 */
package com.garreza.beautyplus.mc.preview.shutter.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult;
import com.lemon.faceu.sdk.utils.CountdownTimer;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.ClickUtils;
import com.lm.components.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 自定义拍照按钮 功能 拍照、视频录制、视频cancel、恢复
 *
 */

public class ShutterButton extends View {

    private static final String TAG = "ShutterButton";

    /**
     * The two shutter types chosen through applyShutterType. TYPE_NORMAL gives a tap-for-photo or
     * hold-to-record button whose ring fills over maxDuration. TYPE_LONG is the segmented
     * recorder, and its drawing depends on recordState.
     */
    public static final int TYPE_NORMAL = 1002;
    public static final int TYPE_LONG = 1003;
    /**
     * Long-mode states. onDraw and handleLongDown switch on them; recordState is public, so owners
     * may also write it directly.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RECALL = 3;

    /**
     * applyShutterType copies these into maxDuration, the time for a full 360-degree ring.
     * startRecording replaces that value with its own 60 s or 300 s.
     */
    public static final long NORMAL_DURATION_MS = 10000L;
    public static final long LONG_DURATION_MS = 60000L;
    /**
     * The press handlers use their own literal 300 as the boundary between tap and hold, so
     * changing this constant alone does not move that boundary.
     */
    public static final long PRESS_DELAY_MS = 300L;

    /**
     * onMeasure always reports this square, and centerX/centerY are fixed at half of it, so all
     * drawing assumes the view is exactly this size.
     */
    private static final int VIEW_SIZE = CommonScreenUtils.dpToPx(120);
    private static final int RING_INSET = CommonScreenUtils.dpToPx(3);
    private static final int STROKE_WIDTH = CommonScreenUtils.dpToPx(3);
    private static final int INNER_SIZE_IDLE = CommonScreenUtils.dpToPx(35);
    /**
     * This is the starting ring radius. pressAnimator and outerGrowAnimator grow from it, and
     * resetAnimations restores currentRadius to it.
     */
    private static final int INNER_SIZE_ACTIVE = CommonScreenUtils.dpToPx(35);
    /**
     * This is the floor for currentInnerSize during the press animation. drawNormalButton draws a
     * zero-radius fill once the size is at or below it.
     */
    private static final int INNER_SIZE_MIN = CommonScreenUtils.dpToPx(10);
    private static final int CENTER_SIZE_IDLE = CommonScreenUtils.dpToPx(17.5f);
    private static final int OUTER_SIZE_EXPANDED = CommonScreenUtils.dpToPx(45);
    private static final int CENTER_DOT_SIZE = CommonScreenUtils.dpToPx(23);
    private static final int CENTER_BAR_HEIGHT = CommonScreenUtils.dpToPx(18);
    private static final int CENTER_CIRCLE_SIZE = CommonScreenUtils.dpToPx(11);
    private static final int BAR_CORNER_RADIUS = CommonScreenUtils.dpToPx(2);
    private static final int DIVIDER_WIDTH = 2;
    /**
     * This is the length of the fade run by animateFadeIn when the shutter type changes.
     */
    private static final int ANIM_DURATION_MS = 200;

    /**
     * This is the angular width of each boundary tick that drawRecallMarks paints on the ring.
     */
    private static final float RECALL_ARC_DEGREES = 3f;
    /**
     * Dividing a radius by this gives the half-side of the inscribed square, so each gradient runs
     * from the bottom-left corner to the top-right corner of the circle. For a radius of 45 px,
     * diag is about 31.8 px.
     */
    private static final float SQRT_2 = 1.414f;

    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;

    private Context mContext;
    private int COLOR_WHITE;
    private int COLOR_WHITE_FIFTY;
    private int COLOR_BLACK;
    private int COLOR_APP;
    private int COLOR_TRANSPARENT;
    private int COLOR_BLACK_TENTH;

    private Paint fillPaint;
    private Paint recordFillPaint;
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint innerPaint;
    private Paint recallPaint;

    /**
     * This timer is created in init on the main looper with timerCallback. The record paths start
     * it, and pause, stop, the finished ring and reset stop it.
     */
    private CountdownTimer ticker;

    private int mShutterType = TYPE_NORMAL;
    /**
     * The drawing center is fixed from VIEW_SIZE at construction and does not follow layout
     * changes.
     */
    private int centerX = VIEW_SIZE / 2;
    private int centerY = VIEW_SIZE / 2;

    /**
     * mOutCircleRadius is the base radius for the touch hit box in isWithinTouchArea and for
     * innerBounds.
     */
    private int mInnerCircleWidth;
    private int mOutCircleRadius;

    private ValueAnimator mCenterAnimator;
    /**
     * This is true while the timer is meant to advance progress. It is separate from recordState,
     * which only drives long-mode drawing and tap routing.
     */
    private boolean mIsRecording;

    /**
     * Set on a normal press. handleNormalUp compares the current time against mDownTime to pick a
     * photo or a stop. The delayed press runnable starts recording only if pressHandled is still
     * false, meaning no release has arrived yet.
     */
    private long mDownTime;
    private boolean pressHandled;

    private RectF outerRect;
    private RectF ringRect;
    private RectF innerBounds;
    private RectF scaledBounds;

    private float startAngle;
    /**
     * Progress in degrees, measured clockwise from 12 o'clock. A value of 360 or more means the
     * ring is full.
     */
    private float sweepAngle = 0f;

    /**
     * Recorded milliseconds accumulated by the timer callback. It is zeroed together with
     * sweepAngle and restored from timeStack on undo.
     */
    private long mRecordTime = 0;
    private SweepGradient sweepShader;
    private ValueAnimator pressAnimator;
    private ValueAnimator outerGrowAnimator;

    /**
     * Segment boundaries. startRecording pushes 0, and each pause pushes the current value.
     * Recording to 90 degrees and pausing gives angles [0, 90]; resuming and pausing at 180 gives
     * [0, 90, 180].
     */
    private Stack<Long> timeStack = new Stack<>();
    private Stack<Float> angleStack = new Stack<>();
    private int unusedCount;

    public int recordState = STATE_IDLE;

    private RectF unusedRect;
    private long lastTickTime;

    /**
     * Read only by the normal press handlers. A value of 1 takes a photo on press, 2 starts
     * recording on press, 3 ignores presses, and any other value uses the tap-or-hold path.
     */
    private int shutterMode;

    private boolean hasPendingDraw;
    private float unusedAngle;
    private List<Float> segmentAngles;
    private List<Float> segmentLengths;
    private long recordStartTime;
    private long idleStartTime;
    private long lastPressTime;
    /**
     * This multiplies most radii and the touch box. It is set through setScale.
     */
    private float scale = 1f;
    /**
     * When true, the button uses white outline styles. When false, it uses the gradient-filled
     * styles.
     */
    private boolean mIsFullScreen = true;
    private boolean clickable = true;
    /**
     * Animated sizes in px. The press animators change them, and resetAnimations restores them to
     * the idle constants.
     */
    private int currentRadius;
    private int currentInnerSize;
    private int currentCenterSize;
    /**
     * Milliseconds that map to a full 360-degree ring. timerCallback divides by it, and
     * tryStopRecording multiplies by it.
     */
    private float maxDuration = 10000;
    /**
     * drawNormalButton rebuilds the progress shader only while this is set. A normal press sets it
     * so the gradient matches the current radius.
     */
    private boolean gradientDirty = true;
    /**
     * While the fade animation runs, fadingIn routes onDraw to the fade painters, and fadeAlpha
     * scales the white disc's alpha and the center dot's size.
     */
    private float fadeAlpha = 1f;
    private boolean fadingIn = false;
    private Bitmap cachedBitmap = null;
    /**
     * This is an absolute Canvas angle, where 0 is 3 o'clock, unlike the progress arcs, which add
     * 270 to start at 12 o'clock.
     */
    private float redPointAngle = 0f;
    private ShutterLongVideoEventListener longVideoListener;
    private ShutterNormalVideoListener normalVideoListener;

    private CountdownTimer.TimeoutListener timerCallback = new CountdownTimer.TimeoutListener() {
        @Override
        public void onTimeout() {
            // Degrees per millisecond. With maxDuration 60000 this is 0.006, so ticks 50 ms apart
            // add 0.3 degrees each.
            float mSweepRatio = 360f / maxDuration;

            // Elapsed time is measured from lastTickTime instead of assuming a fixed interval, so
            // late ticks still advance progress by real time. Every start path therefore sets
            // lastTickTime just before starting the timer; otherwise the paused gap would be
            // counted.
            long currentTime = SystemClock.uptimeMillis();
            long elapsed = currentTime - lastTickTime;
            if (mShutterType == TYPE_LONG && longVideoTimeListener != null) {
                longVideoTimeListener.onTimeTick(SystemClock.uptimeMillis());
            }
            sweepAngle += elapsed * mSweepRatio;
            mRecordTime += elapsed;
            lastTickTime = SystemClock.uptimeMillis();
            // The ring is complete only while recording. A full ring reached after a pause is not
            // handled here again.
            if (sweepAngle >= 360f && mIsRecording) {
                // In long mode with a long-video listener, only the time listener is told, the
                // timer stops, and the method returns early. mIsRecording stays true and
                // sweepAngle stays at or above 360, so isFullProgress reports true afterwards.
                if (mShutterType == TYPE_LONG) {
                    if (longVideoListener != null) {
                        if (longVideoTimeListener != null) {
                            longVideoTimeListener.onRecordFinished();
                        }
                        ticker.stopTimer();
                        return;
                    }
                } else {
                    // In normal mode the stop is reported first, then stopRecordingState zeroes
                    // the progress and time, and the animators are cancelled below.
                    if (normalVideoListener != null) {
                        normalVideoListener.onRecordStop();
                    }
                    stopRecordingState();
                }
                FuLog.i(TAG, "animation is end, duration is " + maxDuration);
                ticker.stopTimer();
                resetAnimations();
            } else {
                // While the ring is not yet full, each tick only triggers a redraw of the new
                // sweep.
                invalidate();
            }
        }
    };

    /**
     * All three constructors store the context before init, because init reads colours through it.
     */
    public ShutterButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The view draws in a software layer, so each invalidate re-renders the gradients on the
        // CPU.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Sizes start at the same idle values that resetAnimations restores, so a reset returns
        // the button to its first look.
        mInnerCircleWidth = INNER_SIZE_IDLE;
        mOutCircleRadius = INNER_SIZE_ACTIVE;
        currentInnerSize = INNER_SIZE_IDLE;
        currentRadius = INNER_SIZE_ACTIVE;
        currentCenterSize = CENTER_SIZE_IDLE;

        COLOR_APP = ContextCompat.getColor(mContext, R.color.app_color);
        COLOR_WHITE = ContextCompat.getColor(mContext, R.color.white);
        COLOR_BLACK = ContextCompat.getColor(mContext, R.color.black);
        COLOR_TRANSPARENT = ContextCompat.getColor(mContext, R.color.transparent_background);
        COLOR_WHITE_FIFTY = ContextCompat.getColor(mContext, R.color.white_fifty_percent);
        COLOR_BLACK_TENTH = ContextCompat.getColor(mContext, R.color.black_tenth_percent);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        recordFillPaint = new Paint();
        recordFillPaint.setStyle(Paint.Style.FILL);
        recordFillPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(COLOR_APP);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(STROKE_WIDTH + 1);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(COLOR_WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(STROKE_WIDTH);
        ringPaint.setAntiAlias(true);

        recallPaint = new Paint();
        recallPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        recallPaint.setStyle(Paint.Style.STROKE);
        recallPaint.setStrokeWidth(STROKE_WIDTH);
        recallPaint.setAntiAlias(true);

        // innerBounds is built once from the base radius; onDraw derives scaledBounds from it on
        // every normal-mode frame.
        innerBounds = new RectF(centerX - mOutCircleRadius, centerY - mOutCircleRadius,
                centerX + mOutCircleRadius, centerY + mOutCircleRadius);
        scaledBounds = new RectF();
        scaledBounds = new RectF();
        outerRect = new RectF();
        ringRect = new RectF();
        segmentAngles = new ArrayList<>();
        segmentLengths = new ArrayList<>();
        // 270 is 12 o'clock in Canvas angles. The draw calls pass the literal 270f for the same
        // start point.
        startAngle = 270f;

        // Because the timer runs on the main looper, timerCallback runs on the UI thread and can
        // call invalidate and change fields without locking.
        ticker = new CountdownTimer(mContext.getMainLooper(), timerCallback);
        initAnimators();
    }

    private void initAnimators() {
        // Grows the ring from the active radius out to the view edge. Each frame shrinks the inner
        // fill and the center by one sixth of the ring's current growth. For example, a radius 18
        // px above the start subtracts 3 px on that frame, so the shrink adds up over the run.
        pressAnimator = ObjectAnimator.ofInt(new int[]{INNER_SIZE_ACTIVE, VIEW_SIZE / 2});
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                int difference = (currentRadius - INNER_SIZE_ACTIVE) / 6;
                // The floor check runs before subtracting, so the size can drop one step below
                // INNER_SIZE_MIN before it is pinned on the next frame.
                if (currentInnerSize <= INNER_SIZE_MIN) {
                    currentInnerSize = INNER_SIZE_MIN;
                } else {
                    currentInnerSize -= difference;
                }
                if (currentCenterSize <= STROKE_WIDTH) {
                    currentCenterSize = STROKE_WIDTH;
                } else {
                    currentCenterSize -= difference;
                }
                invalidate();
            }
        });

        // Its updates only call invalidate, so while it runs the view redraws every frame; the
        // animated value itself is not read.
        mCenterAnimator = ObjectAnimator.ofInt(new int[]{CommonScreenUtils.dpToPx(10), CommonScreenUtils.dpToPx(35)});
        mCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        // Used when long recording starts: the ring radius grows from the active size to
        // OUTER_SIZE_EXPANDED, which drawPauseIcon then reads through currentRadius.
        outerGrowAnimator = ObjectAnimator.ofInt(new int[]{INNER_SIZE_ACTIVE, OUTER_SIZE_EXPANDED});
        outerGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Keeps the current full-screen flag and changes only the type.
     */
    public void setShutterType(int type) {
        applyShutterType(type, mIsFullScreen);
    }

     /**
      * Passing the same type only updates the full-screen flag. A new type sets its ring duration
      * and starts a fade. A type other than the two known ones is still stored, but maxDuration is
      * left as it was. Switching type does not apply isFullScreen.
      */
     public void applyShutterType(int shutter_type, boolean isFullScreen) {
        if (mShutterType == shutter_type) {
            mIsFullScreen = isFullScreen;
        } else {
            mShutterType = shutter_type;
            if (shutter_type == TYPE_NORMAL) {
                progressPaint.setColor(COLOR_APP);
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                maxDuration = NORMAL_DURATION_MS;

                animateFadeIn();
            } else if (shutter_type == TYPE_LONG) {
                progressPaint.setColor(COLOR_APP);
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                maxDuration = LONG_DURATION_MS;

                animateFadeIn();
            }
        }

        FuLog.i(TAG, "shutter button type is " + mShutterType);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so parent constraints never resize the button.
        int size = VIEW_SIZE;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During a fade, both types draw with the long-video painter; the normal type goes through
        // drawPulseFrame first.
        if (fadingIn) {
            if (mShutterType == TYPE_NORMAL) {
                drawPulseFrame(canvas);
            } else if (mShutterType == TYPE_LONG) {
                drawLongVideoButton(canvas);
            }
        } else if (mShutterType == TYPE_NORMAL) {
            // Shrinks innerBounds about its center by scale. For a 70 px width and scale 0.8, each
            // side moves in by 7 px.
            scaledBounds.set(
                    innerBounds.left + innerBounds.width() * (1f - scale) / 2f,
                    innerBounds.top + innerBounds.height() * (1f - scale) / 2f,
                    innerBounds.right - innerBounds.width() * (1f - scale) / 2f,
                    innerBounds.bottom - innerBounds.height() * (1f - scale) / 2f);

            drawNormalButton(canvas);
        } else if (mShutterType == TYPE_LONG) {
            switch (recordState) {
                case STATE_IDLE:
                    drawIdleLongVideo(canvas);
                    break;
                case STATE_RECORDING:
                    drawPauseIcon(canvas);
                    break;
                case STATE_PAUSED:
                    drawPausedProgress(canvas);
                    break;
                case STATE_RECALL:
                    drawRecallGradient(canvas);
                    break;
                default:
                    break;
            }
        }
        super.onDraw(canvas);
    }

    private void drawPulseFrame(Canvas canvas) {
        // Draws the complement of the current animated alpha. Because the fade listener overwrites
        // fadeAlpha on each update, an animated 0.3 is drawn as 0.7. A second draw without an
        // update flips it back.
        fadeAlpha = 1f - fadeAlpha;
        drawLongVideoButton(canvas);
    }

    /**
     * Recording-state face: a light ring at the animated radius, the red marker, the progress arc,
     * two gradient bars as a pause sign, and the segment ticks on top.
     */
    private void drawPauseIcon(Canvas canvas) {
        float innerRadius = currentRadius - RING_INSET;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, innerRadius, ringPaint);

        // ringRect, inset by RING_INSET from outerRect, is the arc rectangle that drawRedPoint,
        // drawProgressArc and drawRecallMarks all use, so it must be updated before they are
        // called.
        if (outerRect == null) {
            outerRect = new RectF(centerX - currentRadius, centerY - currentRadius,
                    centerX + currentRadius, centerY + currentRadius);
        } else {
            outerRect.set(centerX - currentRadius, centerY - currentRadius,
                    centerX + currentRadius, centerY + currentRadius);
        }
        if (ringRect == null) {
            ringRect = new RectF(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        } else {
            ringRect.set(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        }

        drawRedPoint(canvas);
        drawProgressArc(canvas, innerRadius);

        // The left bar spans 8 dp to 4 dp left of center. Shifting it by 12 dp gives the right bar
        // at 4 to 8 dp right of center, so the pair sits symmetrically about the center.
        float halfHeight = CENTER_BAR_HEIGHT * 0.5f;
        Paint barPaint = new Paint();
        RectF leftBar = new RectF(centerX - CommonScreenUtils.dpToPx(8), centerY - halfHeight,
                centerX - CommonScreenUtils.dpToPx(4), centerY + halfHeight);
        barPaint.setShader(new LinearGradient(leftBar.right + CommonScreenUtils.dpToPx(12), leftBar.top,
                leftBar.left + CommonScreenUtils.dpToPx(12), leftBar.bottom,
                ContextCompat.getColor(getContext(), R.color.shutter_center_circle_start),
                ContextCompat.getColor(getContext(), R.color.shutter_center_circle_end),
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(leftBar, BAR_CORNER_RADIUS, BAR_CORNER_RADIUS, barPaint);
        leftBar.left += CommonScreenUtils.dpToPx(12);
        leftBar.right += CommonScreenUtils.dpToPx(12);
        canvas.drawRoundRect(leftBar, BAR_CORNER_RADIUS, BAR_CORNER_RADIUS, barPaint);

        drawRecallMarks(canvas);
    }

    private void drawPausedProgress(Canvas canvas) {
        // Paused face: unlike recording, the ring uses the fixed expanded size times scale rather
        // than the animated currentRadius.
        float outerRadius = OUTER_SIZE_EXPANDED * scale;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, outerRadius - STROKE_WIDTH, ringPaint);

        float size = OUTER_SIZE_EXPANDED * scale;
        if (outerRect == null) {
            outerRect = new RectF(centerX - size, centerY - size, centerX + size, centerY + size);
        } else {
            outerRect.set(centerX - size, centerY - size, centerX + size, centerY + size);
        }
        if (ringRect == null) {
            ringRect = new RectF(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        } else {
            ringRect.set(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        }

        drawRedPoint(canvas);
        drawProgressArc(canvas, outerRadius);
        drawCenterDot(canvas);
        drawRecallMarks(canvas);
    }

    /**
     * Recall face: solid progress runs only to the start of the last segment, and that last
     * segment pulses. For angles [0, 90, 180], the arc from 0 to 90 is solid and the arc from 90
     * to 180 pulses.
     */
    private void drawRecallGradient(Canvas canvas) {
        float outerRadius = OUTER_SIZE_EXPANDED * scale;
        ringPaint.setColor(Color.parseColor("#F6F6F6"));
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, outerRadius - STROKE_WIDTH, ringPaint);

        float size = OUTER_SIZE_EXPANDED * scale;
        if (outerRect == null) {
            outerRect = new RectF(centerX - size, centerY - size, centerX + size, centerY + size);
        } else {
            outerRect.set(centerX - size, centerY - size, centerX + size, centerY + size);
        }
        if (ringRect == null) {
            ringRect = new RectF(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        } else {
            ringRect.set(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                    outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        }

        drawRedPoint(canvas);

        float diag = outerRadius / SQRT_2;
        LinearGradient elapsedGradient = new LinearGradient(centerX - diag, centerY + diag,
                centerX + diag, centerY - diag,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        // progressPaint is shared, so this replaces any gradient drawNormalButton cached. That
        // painter rebuilds its gradient only when gradientDirty is set.
        progressPaint.setShader(elapsedGradient);
        // With only the initial 0 on the stack, there is no completed segment to draw.
        if (angleStack.size() > 1) {
            canvas.drawArc(ringRect, 270f, angleStack.get(angleStack.size() - 2), false, progressPaint);
        }

        drawCenterDot(canvas);
        drawRecallSweep(canvas);
        drawRecallMarks(canvas);
    }

    /**
     * Full screen: a white disc with fading alpha inside a white outline. Otherwise: a gradient
     * disc with a white disc over it, leaving a gradient rim RING_INSET wide. In both cases a
     * gradient center dot whose radius scales with fadeAlpha is drawn last.
     */
    private void drawLongVideoButton(Canvas canvas) {
        if (mIsFullScreen) {
            float radius = currentRadius - RING_INSET;
            if (innerPaint == null) {
                innerPaint = new Paint();
                innerPaint.setStyle(Paint.Style.FILL);
                innerPaint.setAntiAlias(true);
                innerPaint.setColor(COLOR_WHITE);
                innerPaint.setStrokeWidth(RING_INSET);
            }
            innerPaint.setAlpha((int) (fadeAlpha * 255));
            // RING_INSET / 2 is integer division, so an odd inset rounds down.
            canvas.drawCircle(centerX, centerY, radius - RING_INSET / 2, innerPaint);
            ringPaint.setColor(COLOR_WHITE);
            ringPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        } else {
            float radius = currentRadius - RING_INSET;
            LinearGradient gradient = new LinearGradient(centerX - radius, centerY + radius,
                    centerX + radius, centerY - radius,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP);
            recordFillPaint.setStrokeWidth(RING_INSET);
            recordFillPaint.setColor(COLOR_APP);
            recordFillPaint.setShader(gradient);
            recordFillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, RING_INSET + radius, recordFillPaint);
            if (innerPaint == null) {
                innerPaint = new Paint();
                innerPaint.setStyle(Paint.Style.FILL);
                innerPaint.setAntiAlias(true);
                innerPaint.setColor(COLOR_WHITE);
                innerPaint.setStrokeWidth(RING_INSET);
            }
            innerPaint.setAlpha((int) (fadeAlpha * 255));
            canvas.drawCircle(centerX, centerY, radius, innerPaint);
        }

        // The dot grows with the fade; at fadeAlpha 0.5 its radius is a quarter of
        // CENTER_DOT_SIZE.
        float radius = CENTER_DOT_SIZE * 0.5f * fadeAlpha;
        LinearGradient gradient = new LinearGradient(centerX - radius, centerY + radius,
                centerX + radius, centerY - radius,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        fillPaint.setColor(COLOR_APP);
        fillPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    /**
     * Idle long-mode face. This leaves the shared ringPaint in FILL style; the long-mode painters
     * and the full-screen normal branch set STROKE again before use.
     */
    private void drawIdleLongVideo(Canvas canvas) {
        if (mIsFullScreen){
            float radius = currentRadius - RING_INSET/2;
            ringPaint.setColor(COLOR_WHITE);
            ringPaint.setStyle(Paint.Style.FILL);
            radius = radius*scale;
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        }else {
            float radius = currentRadius - RING_INSET;
            radius = radius*scale;
            float diag = radius / SQRT_2;
            LinearGradient gradient = new LinearGradient(centerX - diag, centerY + diag,
                    centerX + diag, centerY - diag,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP);
            recordFillPaint.setStrokeWidth(RING_INSET);
            recordFillPaint.setColor(COLOR_APP);
            recordFillPaint.setShader(gradient);
            recordFillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius + RING_INSET / 2, recordFillPaint);
        }
        float radius = CENTER_DOT_SIZE * 0.5f * scale;
        float diag = radius / SQRT_2;
        LinearGradient gradient = new LinearGradient(centerX - diag, centerY + diag,
                centerX + diag, centerY - diag,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        fillPaint.setColor(COLOR_APP);
        fillPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    /**
     * Outside full screen, a gradient disc is drawn, and the ring is transparent at idle size and
     * faintly dark while the disc is shrinking. In full screen, the fill is transparent and the
     * ring is a white stroke.
     */
    private void drawNormalButton(Canvas canvas) {
        if (!mIsFullScreen){
            // The gradient spans two thirds of the drawn disc's radius and clamps beyond it, so
            // the disc's rim shows the end colours.
            float radius = currentInnerSize * scale * 2 / 3f;
            LinearGradient gradient = new LinearGradient(centerX - radius, centerY + radius,
                    centerX + radius, centerY - radius,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP);
            fillPaint.setColor(COLOR_APP);
            fillPaint.setShader(gradient);
            if (currentInnerSize == INNER_SIZE_IDLE){
                ringPaint.setColor(COLOR_TRANSPARENT);
            }else {
                ringPaint.setColor(COLOR_BLACK_TENTH);
            }
        }else {
            fillPaint.setShader(null);
            fillPaint.setColor(COLOR_TRANSPARENT);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(STROKE_WIDTH);
            ringPaint.setColor(COLOR_WHITE);
        }

        // Once the press animation pins the inner size at its floor, the fill collapses to zero
        // radius.
        if (currentInnerSize > INNER_SIZE_MIN){
            canvas.drawCircle(centerX, centerY, currentInnerSize *scale, fillPaint);
        }else {
            canvas.drawCircle(centerX, centerY, 0, fillPaint);
        }

        outerRect = new RectF(centerX - (currentRadius *scale), centerY - (currentRadius*scale),
                centerX + (currentRadius *scale), centerY + (currentRadius*scale));
        ringRect = new RectF(outerRect.left + RING_INSET, outerRect.top + RING_INSET,
                outerRect.right - RING_INSET, outerRect.bottom - RING_INSET);
        // This equals currentRadius * scale minus RING_INSET, the same circle the progress arc
        // follows.
        float ringR = centerX - ringRect.left;
        canvas.drawCircle(centerX, centerY, ringR, ringPaint);

        // Rebuilt only after a press; the flag is cleared right away, so later frames reuse the
        // shader until the next press.
        if (gradientDirty) {
            float diag = (currentRadius *scale) / SQRT_2;
            LinearGradient gradient = new LinearGradient(centerX - diag, centerY + diag,
                    centerX + diag, centerY - diag,
                    ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                    ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                    Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);

            gradientDirty = false;
        }

        canvas.drawArc(ringRect, 270f, sweepAngle, false, progressPaint);
    }

    /**
     * Rebuilds the gradient for the given radius on every call. Callers must have set ringRect
     * first.
     */
    void drawProgressArc(Canvas canvas, float radius) {
        float diag = radius / SQRT_2;
        LinearGradient gradient = new LinearGradient(centerX - diag, centerY + diag,
                centerX + diag, centerY - diag,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        progressPaint.setShader(gradient);
        canvas.drawArc(ringRect, 270f, sweepAngle, false, progressPaint);
    }

    /**
     * Draws a 5-degree marker at redPointAngle. With maxDuration 60000, startRecording sets
     * 15000/60000*360 - 90 - 2.5 = -2.5, so the marker spans -2.5 to 2.5 degrees around 3 o'clock,
     * a quarter turn from the start.
     */
    void drawRedPoint(Canvas canvas){
        recallPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_red_point));
        canvas.drawArc(ringRect, redPointAngle, 5, false, recallPaint);
    }

    private void drawCenterDot(Canvas canvas) {
        float radius = CENTER_CIRCLE_SIZE * scale;
        float diag = radius / SQRT_2;
        LinearGradient gradient = new LinearGradient(centerX - diag, centerY + diag,
                centerX + diag, centerY - diag,
                ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                Shader.TileMode.CLAMP);
        fillPaint.setColor(COLOR_APP);
        fillPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    /**
     * Draws ticks at the inner boundaries only, positions 1 to size-2, and skips the starting 0
     * and the last entry. While recording, the last entry is the start of the running segment, so
     * it is drawn as well.
     */
    private void drawRecallMarks(Canvas canvas) {
        if (angleStack.size() <= 1) {
            return;
        }
        recallPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        for (int i = 1; i < angleStack.size() - 1; i++) {
            float angle = angleStack.get(i);
            canvas.drawArc(ringRect, angle + 270f, RECALL_ARC_DEGREES, false, recallPaint);
        }
        if (recordState == STATE_RECORDING) {
            float currentAngle = angleStack.peek();
            canvas.drawArc(ringRect, currentAngle + 270f, RECALL_ARC_DEGREES, false, recallPaint);
        }
    }

    private void drawRecallSweep(Canvas canvas) {
        if (angleStack.size() <= 1) {
            return;
        }
        // The last two boundaries mark the segment that undoLastSegment would remove.
        float startA = angleStack.get(angleStack.size() - 2);
        float endA = angleStack.get(angleStack.size() - 1);
        recallPaint.setColor(ContextCompat.getColor(mContext, R.color.shutter_recall));
        // pulsing alpha for the last segment, keeps redrawing itself
        int alpha = (int) (127 + 128 * Math.sin(2 * Math.PI * ((int) SystemClock.uptimeMillis()) / 1024));
        recallPaint.setAlpha(alpha);
        canvas.drawArc(ringRect, startA + 270f, endA - startA, false, recallPaint);
        // Invalidating from onDraw keeps the pulse animating for as long as the recall face is
        // shown.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered. Returning false there means the rest of that gesture is
        // not delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isWithinTouchArea(event.getX(), event.getY())
                    || ClickUtils.isFastClick(200L)) {
                return false;
            }
        }
        return handleTouch(event);
    }

    /**
     * The hit area is a square box, not a circle. Its half-width is the base radius plus the
     * stroke, times scale, plus 10 dp.
     */
    private boolean isWithinTouchArea(float x, float y) {
        int threshold = mOutCircleRadius;
        return Math.abs(x - centerX) < (threshold + STROKE_WIDTH) * scale + CommonScreenUtils.dpToPx(10)
                && Math.abs(y - centerY) < (threshold + STROKE_WIDTH) * scale + CommonScreenUtils.dpToPx(10);
    }

    /**
     * Every event is consumed. gradientDirty is raised on a normal press so the next frame
     * rebuilds the progress gradient for the current radius.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mShutterType == TYPE_NORMAL) {
                    handleNormalDown();
                    gradientDirty = true;
                } else if (mShutterType == TYPE_LONG) {
                    handleLongDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mShutterType == TYPE_NORMAL) {
                    handleNormalUp();
                    gradientDirty = false;
                } else if (mShutterType == TYPE_LONG) {
                    handleLongUp();
                }
                return true;
        }
        return true;
    }

    /**
     * A programmatic press and release that run the same normal-mode logic without a touch; long
     * mode ignores them.
     */
    public void forcePressDown() {
        if (mShutterType == TYPE_NORMAL) {
            handleNormalDown();
        }
    }

    /**
     * Starts the first long-mode segment. The red marker is placed at the 15-second point, a 0
     * boundary is pushed onto both stacks, and the ring grows. When already recording, it instead
     * clears the progress through stopRecordingState.
     */
    public void startRecording(boolean fiveMinutes) {
        if (!mIsRecording) {
            maxDuration = fiveMinutes ? 300000 : 60000;
            // marker at the 15-second position on the ring
            redPointAngle = (15000f/maxDuration)*360 - 90 - 2.5f;
            mIsRecording = true;
            recordState = STATE_RECORDING;
            // The tick baseline is set right before the timer starts so the first tick measures
            // only new time.
            lastTickTime = SystemClock.uptimeMillis();
            ticker.startIntervalTimer(0L, 50L);
            angleStack.push(0f);
            timeStack.push(0L);
            animateOuterGrow(500);
        } else {
            stopRecordingState();
        }
    }

    public void tryStopRecording() {
        if (!mIsRecording) {
            return;
        }
        // Milliseconds recorded since the last boundary. With maxDuration 60000, a sweep of 96
        // after a boundary at 90 gives 6 * 60000 / 360 = 1000, which is ignored; segments must be
        // longer than one second.
        float elapsed = ((sweepAngle - (angleStack.isEmpty() ? 0f : angleStack.peek())) * maxDuration) / 360f;
        if (elapsed <= 1000f) {
            return;
        }
        mIsRecording = false;
        recordState = STATE_PAUSED;
        ticker.stopTimer();
        // The new boundary is pushed onto both stacks together, keeping them the same size for
        // undoLastSegment.
        angleStack.push(sweepAngle);
        timeStack.push(mRecordTime);
        if (longVideoListener != null) {
            longVideoListener.onLongVideoStopped(true);
        }
    }

    /**
     * Always shows the paused face, but pushes a boundary only when it was recording, so repeated
     * calls add no duplicate entries.
     */
    public void pauseRecording() {
        recordState = STATE_PAUSED;
        if (mIsRecording) {
            mIsRecording = false;
            ticker.stopTimer();
            angleStack.push(sweepAngle);
            timeStack.push(mRecordTime);
        }
        invalidate();
    }

    public void toggleRecording() {
        // Resuming pushes no boundary; the entry pushed at pause already marks where the new
        // segment starts.
        if (!mIsRecording) {
            mIsRecording = true;
            lastTickTime = SystemClock.uptimeMillis();
            ticker.startIntervalTimer(0L, 50L);
            recordState = STATE_RECORDING;
        } else {
            stopRecordingState();
        }
    }

    public void setRecallState() {
        recordState = STATE_RECALL;
        invalidate();
    }

    /**
     * Returns to idle with empty stacks, zeroed progress, a stopped timer and reset sizes.
     */
    public void clearAllRecording() {
        recordState = STATE_IDLE;
        stopRecordingState();
        angleStack.clear();
        timeStack.clear();
        reset(TYPE_LONG);
    }

    /**
     * Removes the newest segment. [0, 90, 180] becomes [0, 90] with progress restored to 90
     * degrees. [0, 90] becomes [0] with progress 0, still paused. At size one or less, everything
     * is cleared and the state returns to idle.
     */
    public void undoLastSegment() {
        if (timeStack.isEmpty() || timeStack.size() == 1) {
            timeStack.clear();
            angleStack.clear();
            recordState = STATE_IDLE;
            reset(TYPE_LONG);
        } else {
            timeStack.pop();
            angleStack.pop();
            mRecordTime = timeStack.peek();
            sweepAngle = angleStack.peek();
            recordState = STATE_PAUSED;
            invalidate();
        }
    }

    /**
     * Callbacks for long mode. The shown code calls onIdleTap, onRecordingTap, onPausedTap and
     * onLongVideoStopped.
     */
    public interface ShutterLongVideoEventListener {
        void onSegmentAdded();

        void onIdleTap();

        void onRecordingTap();

        void onPausedTap();

        void onRecallStart();

        void onRecallEnd();

        void onUndo();

        void onClearAll();

        void onStopAll();

        void onCameraFeature(VideoRecordResult state);

        void onLongVideoStopped(boolean duration);

        void onStateChanged(int recordState);
    }


    /**
     * Callbacks for normal mode. isRecordBlocked is checked on every normal press before anything
     * else is done.
     */
    public interface ShutterNormalVideoListener {
        boolean isRecordBlocked();

        void onRecordStart();

        void onRecordStop();

        void onTakePicture();
    }

    public void forcePressUp() {
        if (mShutterType == TYPE_NORMAL) {
            handleNormalUp();
        }
    }

    /**
     * pressHandled is set first so a pending delayed start sees the release and does nothing. In
     * modes 1 and 2, release has no effect, so a recording started on press keeps running.
     * Otherwise, a release within 300 ms of the press is a photo, and a later one stops an active
     * recording.
     */
    private void handleNormalUp() {
        FuLog.i(TAG, "shutter button normal action up");
        pressHandled = true;
        if (shutterMode == 1 || shutterMode == 2) {
            return;
        }
        if (SystemClock.uptimeMillis() - mDownTime < 300) {
            if (normalVideoListener != null) {
                normalVideoListener.onTakePicture();
            }
        } else {
            if (!mIsRecording) {
                return;
            }
            ticker.stopTimer();
            stopRecordingState();
            if (normalVideoListener != null) {
                normalVideoListener.onRecordStop();
            }
        }
    }

    private void handleNormalDown() {
        FuLog.i(TAG, "shutter button normal action down");
        // Presses less than 500 ms after the previous accepted press are dropped. lastPressTime is
        // updated only after the blocked check, so a blocked press does not delay the next one.
        if (SystemClock.uptimeMillis() - lastPressTime < 500) {
            return;
        }
        if (normalVideoListener != null && normalVideoListener.isRecordBlocked()) {
            return;
        }
        lastPressTime = SystemClock.uptimeMillis();
        // Presses are ignored while already recording, in mode 3, or when setUpClickAble(false)
        // was called.
        if (mIsRecording || shutterMode == 3 || !clickable) {
            return;
        }
        if (shutterMode == 1) {
            if (normalVideoListener != null) {
                normalVideoListener.onTakePicture();
            }
        } else if (shutterMode == 2) {
            mIsRecording = true;
            lastTickTime = SystemClock.uptimeMillis();
            ticker.startIntervalTimer(0L, 50L);
            animateCenter(500);
            if (normalVideoListener != null) {
                normalVideoListener.onRecordStart();
            }
        } else {
            mDownTime = SystemClock.uptimeMillis();
            pressHandled = false;
            // Recording begins only if the finger is still down 300 ms later and nothing else has
            // started a recording.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pressHandled && !mIsRecording) {
                        // On API levels below 18, a hold shows a message instead of recording.
                        if (Build.VERSION.SDK_INT < 18) {
                            ToastUtils.makeText(mContext, R.string.str_api_low, 0).show();
                            return;
                        } else {
                            mIsRecording = true;
                            lastTickTime = SystemClock.uptimeMillis();
                            ticker.startIntervalTimer(0L, 50L);
                            animateCenter(500);
                            animateRingExpand(800);
                            if (normalVideoListener != null) {
                                normalVideoListener.onRecordStart();
                            }
                        }
                    }
                }
            }, 300L);
        }
    }

    /**
     * Long mode acts on press only. Taps are routed to the listener by recordState, and the same
     * 500 ms press gap as normal mode applies. Only the idle case checks the listener for null.
     */
    private void handleLongDown() {
        if (SystemClock.uptimeMillis() - lastPressTime < 500) {
            return;
        }
        lastPressTime = SystemClock.uptimeMillis();
        if (Build.VERSION.SDK_INT < 18) {
            ToastUtils.makeText(mContext, R.string.str_api_low, 0).show();
            return;
        }
        switch (recordState) {
            case STATE_IDLE:
                if (longVideoListener != null) {
                    longVideoListener.onIdleTap();
                }
                break;
            case STATE_RECORDING:
                longVideoListener.onRecordingTap();
                break;
            case STATE_PAUSED:
            case STATE_RECALL:
                longVideoListener.onPausedTap();
                break;
            default:
                break;
        }
    }

    /**
     * Releasing has no effect in long mode.
     */
    private void handleLongUp() {
    }

    /**
     * Stops the timer, cancels the animations and zeroes progress for either known type. It leaves
     * mIsRecording, recordState and the stacks untouched.
     */
    public void reset(int shutterType) {
        switch (shutterType) {
            case TYPE_NORMAL:
            case TYPE_LONG:
                if (ticker != null) {
                    ticker.stopTimer();
                }
                resetAnimations();
                sweepAngle = 0f;
                mRecordTime = 0L;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off callbacks for the checks that test for
     * null.
     */
    public void setShutterButtonLongVideoEventListener(ShutterLongVideoEventListener listener) {
        longVideoListener = listener;
    }

    public void setShutterNormalVideoEventListener(ShutterNormalVideoListener listener) {
        normalVideoListener = listener;
    }

    public void setShutterLongVideoTimeListener(ShutterLongVideoTimeListener listener) {
        longVideoTimeListener = listener;
    }

    public void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
        invalidate();
    }

    @Keep
    public void setScale(float s) {
        scale = s;
        invalidate();
    }

    public void refreshView() {
        invalidate();
    }

    public void refreshLayout() {
        invalidate();
    }

    /**
     * Read only by handleNormalDown; false blocks every normal-mode press path.
     */
    public void setUpClickAble(boolean pClickAble) {
        clickable = pClickAble;
    }

    public boolean isUpClickAble() {
        return clickable;
    }

    /**
     * 0.006 degrees per ms equals 360 / 60000, the rate for a 60-second ring.
     */
    private float calculateAngel(long elapsedTime) {
        return elapsedTime * 0.006f;
    }

    private ShutterLongVideoTimeListener longVideoTimeListener;

    /**
     * Ticks and the completion signal for long mode, both called from timerCallback.
     */
    interface ShutterLongVideoTimeListener {
        void onTimeTick(long timeInMillis);

        void onRecordFinished();
    }

    /**
     * Each start restarts the shared animator with the new duration, cutting short any run already
     * in progress.
     */
    private void animateRingExpand(int durationMs) {
        pressAnimator.setDuration(durationMs);
        pressAnimator.start();
    }

    private void animateOuterGrow(int durationMs) {
        outerGrowAnimator.setDuration(durationMs);
        outerGrowAnimator.start();
    }

    private void animateCenter(int durationMs) {
        mCenterAnimator.setDuration(durationMs);
        mCenterAnimator.start();
    }

    /**
     * Each call creates a fresh animator. fadeAlpha follows its value toward 1, and on end the
     * fade flag is cleared so onDraw goes back to the state painters.
     */
    private void animateFadeIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f);
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeAlpha = (float) animation.getAnimatedValue();
                fadingIn = true;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeAlpha = 1f;
                fadingIn = false;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Cancelling first stops an update listener from overwriting the restored sizes. The delayed
     * invalidate redraws the idle look one second later.
     */
    private void resetAnimations() {
        if (mCenterAnimator != null) {
            mCenterAnimator.cancel();
        }
        if (pressAnimator != null) {
            pressAnimator.cancel();
        }
        if (outerGrowAnimator != null) {
            outerGrowAnimator.cancel();
        }
        currentInnerSize = INNER_SIZE_IDLE;
        currentRadius = INNER_SIZE_ACTIVE;
        currentCenterSize = CENTER_SIZE_IDLE;
        postInvalidateDelayed(1000L);
    }

    /**
     * Clears progress and returns to idle but does not stop the timer. handleNormalUp and the
     * full-ring path stop it themselves.
     */
    public void stopRecordingState() {
        mIsRecording = false;
        recordState = STATE_IDLE;
        sweepAngle = 0f;
        mRecordTime = 0L;
        invalidate();
    }

    public float getRecordAngel() {
        return sweepAngle;
    }

    /**
     * This stays true in long mode after the ring fills, because that path returns without
     * clearing sweepAngle.
     */
    public boolean isFullProgress() {
        return sweepAngle >= 360f;
    }

    @Override
    public void buildDrawingCache(boolean automatic) {
        super.buildDrawingCache(automatic);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }

    /**
     * Makes both press handlers ignore any press in the next 500 ms.
     */
    public void markPressTime() {
        lastPressTime = SystemClock.uptimeMillis();
    }

    /**
     * Always reports the fixed side length, matching onMeasure.
     */
    public int getViewHeight() {
        return VIEW_SIZE;
    }
}
