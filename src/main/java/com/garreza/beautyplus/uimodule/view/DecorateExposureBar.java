/*
 * Draws a vertical exposure slider: a thin line with a sun thumb whose position follows an index
 * from 0 to 100, with 50 as the neutral point. Geometry, paints and bitmaps are built once in
 * initResources on the first size change, and onDraw draws nothing until then. A press on the
 * thumb drags it relative to where the finger went down. A short press off the thumb jumps to the
 * tapped spot through a short animation, and indices 40 to 60 snap to 50. Changes go to a
 * LevelChangeListener, and an idle timer reports auto-hide once touches stop.
 */
package com.garreza.beautyplus.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.uimodule.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.CountdownTimer;

public class DecorateExposureBar extends View {

    /**
     * Raw pixel gaps, not dp: trackGap is added below the thumb before the lower line starts, and
     * trackInset shifts the thumb bitmap down from endY.
     */
    final int trackGap = 10;
    final int trackInset = 5;

    int maxIndex = 100;
    int minIndex = 0;
    float lineWidth = CommonScreenUtils.dpToPx(1.0f);
    float thumbSize = CommonScreenUtils.dpToPx(29.0f);
    /**
     * Half the thumb size is kept clear at each end of the track, so index 0 and maxIndex leave
     * room for the thumb.
     */
    float trackTop = thumbSize / 2.0f;
    int mBitmapWidth, altBitmapWidth;
    int mBitmapHeight, altBitmapHeight;
    int mViewWidth;
    int mViewHeight;
    int centerX;

    int colorSelected;
    int colorUnselected;

    float mActionDownY;
    /**
     * Pixels of track per index step, set in initResources; every touch-to-index conversion
     * divides by it, so it must be computed before any touch is handled.
     */
    float pixelsPerUnit;

    Bitmap mBitmap;
    Bitmap altBitmap;
    Paint bitmapPaint;
    Paint linePaint;
    Context mContext;

    /**
     * Restarted after each handled touch; when it runs out, idleCallback fires onAutoHide.
     */
    CountdownTimer idleTimer;

    /**
     * Index at ACTION_DOWN; drags add their total offset to it rather than to the live index, so
     * truncation does not pile up across move events.
     */
    int startIndex;

    /**
     * True when the press started off the thumb, which makes the gesture a tap-to-jump instead of
     * a drag.
     */
    boolean mIsClick;
    int mCurIndex;

    /**
     * Cleared while animateToIndex runs, so touches cannot fight the animation over mCurIndex.
     */
    boolean interactive = true;

    private LevelChangeListener levelListener;

    public interface LevelChangeListener {
        void onAutoHide();

        void onTouchIndex(int faceModifyValue);

        void onIndexChanged(int faceModifyValue);
    }

    /**
     * Guards onDraw, which needs the paints and bitmaps that only initResources creates.
     */
    boolean ready = false;

    public DecorateExposureBar(Context context) {
        this(context, null);
    }

    public DecorateExposureBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateExposureBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Both timers post to the main looper, so their callbacks can touch view state and call
        // invalidate.
        idleTimer = new CountdownTimer(Looper.getMainLooper(), idleCallback);
        fadeTimer = new CountdownTimer(Looper.getMainLooper(), fadeCallback);
    }

    void initResources() {
        // The line sits 28dp right of the horizontal center. Example: with 480px of height and a
        // 40px trackTop, pixelsPerUnit is (480 - 80) / 100 = 4.
        centerX = mViewWidth / 2 + CommonScreenUtils.dpToPx(28.0f);
        pixelsPerUnit = (mViewHeight - 2 * trackTop) / (float) ((maxIndex));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        colorUnselected = ContextCompat.getColor(mContext, R.color.white);
        colorSelected = ContextCompat.getColor(mContext, R.color.white);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setShadowLayer(CommonScreenUtils.dpToPx(1.5f), 0, 0, 0x4d000000);
        linePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);


        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_ic_sun_n);
        altBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_ic_sun_n);
        mBitmapWidth = mBitmap.getWidth();
        altBitmapWidth = altBitmap.getWidth();

        mBitmapHeight = mBitmap.getHeight();
        altBitmapHeight = altBitmap.getHeight();

        // Every fresh layout starts at the midpoint, 50, which is also the snap target.
        mCurIndex = maxIndex / 2;
        ready = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }

        // calculate line drawing
        // 圆圈绘制 @Thumb varibles
        Bitmap thumbBitmap = mCurIndex == maxIndex / 2 ? altBitmap : mBitmap;
        // Both colors and both bitmaps come from the same resources in initResources, so the
        // midpoint choice only shows if those differ.
        linePaint.setColor(mCurIndex == maxIndex / 2 ? colorSelected : colorUnselected);

        int thumbWidth = mCurIndex == maxIndex / 2 ? mBitmapWidth : altBitmapWidth;
        int thumbHeight = mCurIndex == maxIndex / 2 ? mBitmapHeight : altBitmapHeight;

        // White mode overrides the midpoint styling with the unselected bitmap and color; it stays
        // on until the next ACTION_DOWN clears it.
        if (mCurIndex == maxIndex / 2 && whiteMode) {
            thumbBitmap = mBitmap;
            linePaint.setColor(colorUnselected);
            thumbWidth = mBitmapWidth;
            thumbHeight = mBitmapHeight;
        }

        // 进度条绘制 @Track variables
        float startY = trackTop;
        // Thumb top in pixels: index 50 at 4px per unit gives 200. The upper segment runs from
        // trackTop down to here and is skipped when the thumb is near the top.
        float endY = mCurIndex * pixelsPerUnit;

        // 圆顶部线段
        if (endY >= startY) {

            canvas.drawLine(centerX, startY, centerX, endY, linePaint);
        }

        // 圆底部绘制
        float startY1 = endY + thumbHeight + trackGap;
        // The lower segment starts below the thumb plus trackGap and ends trackTop above the
        // bottom edge.
        float endY1 = mViewHeight - trackTop;

        // 圆底部线段
        if (endY1 >= (startY + (endY + thumbHeight / 2))) {

            canvas.drawLine(centerX, startY1, centerX, endY1, linePaint);
        }

        canvas.drawBitmap(thumbBitmap, centerX - thumbWidth / 2, endY + trackInset, bitmapPaint);
    }

    Paint fadePaint;
    private CountdownTimer fadeTimer;
    private int fadeAlpha;
    boolean fadingIn = false;
    /**
     * Each tick applies the current alpha, then steps it by 25. Fading in writes 0, 25 up to 250
     * and stops once the value passes 250. Fading out writes 250 down to 0 and stops once it drops
     * below 0.
     */
    private CountdownTimer.TimeoutListener fadeCallback = new CountdownTimer.TimeoutListener() {
        @Override
        public void onTimeout() {
            fadePaint.setAlpha(fadeAlpha);
            invalidate();
            if (fadingIn) {
                fadeAlpha += 25;
                if (fadeAlpha > 250) {
                    fadeTimer.stopTimer();
                }
            } else {
                fadeAlpha -= 25;
                if (fadeAlpha < 0) {
                    fadeTimer.stopTimer();
                }
            }

        }
    };

    private boolean whiteMode = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or animating views still consume the event, so nothing underneath reacts.
        if (!isEnabled()) {
            return true;
        }

        if (!interactive) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startIndex = mCurIndex;
                // A press off the thumb becomes a tap; a press on it becomes a drag.
                mIsClick = !isTouchOnThumb(event.getX(), event.getY());
                mActionDownY = event.getY();
                fadingIn = true;
                fadeAlpha = 0;
                fadeTimer.stopTimer();
                // Restarts the fade ticker counting up from alpha 0.
                fadeTimer.startIntervalTimer(0, 25);
                whiteMode = false;
                break;
            case MotionEvent.ACTION_UP:
                float upY_iv_yuan = event.getY();
                // Counts as a tap only if the finger moved no more than 3dp. Example with trackTop
                // 40 and 4px per unit: a tap at y 380 gives (380 - 40) / 4 = 85, and one at y 230
                // gives 47, which snaps to 50.
                if (mIsClick && Math.abs(upY_iv_yuan - mActionDownY) <= CommonScreenUtils.dpToPx(3)) {
                    int portlateIndex = (int) ((upY_iv_yuan - trackTop) / pixelsPerUnit);
                    portlateIndex = clampIndex(portlateIndex);
                    if (portlateIndex <= 60 && portlateIndex >= 40) {
                        portlateIndex = 50;
                        invalidate();
                    }
                    // The listener gets the target index at once, before the animation moves
                    // mCurIndex there.
                    if (mCurIndex != portlateIndex) {
                        if (levelListener != null) {
                            levelListener.onIndexChanged(portlateIndex);
                        }
                    }

                    animateToIndex(mCurIndex, portlateIndex);
                }
                fadingIn = false;
                // Every release, tap or drag, starts a fade-out from 250.
                fadeAlpha = 250;
                fadeTimer.stopTimer();
                fadeTimer.startIntervalTimer(0, 25);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // In tap mode, moves only keep the idle timer alive; returning here skips
                // onTouchIndex.
                if (mIsClick) {
                    idleTimer.stopTimer();
                    idleTimer.startTimer(2000);
                    return true;
                }

                float moveY_iv_yuan = event.getY();
                // The offset is measured from the down position and added to startIndex: at 4px
                // per unit, dragging 60px down from index 20 gives 35.
                int newIndex = startIndex + (int) ((moveY_iv_yuan - mActionDownY) / pixelsPerUnit);

                newIndex = clampIndex(newIndex);

                // The same 40 to 60 dead zone as taps, so the thumb sticks at the midpoint.
                if (newIndex <= 60 && newIndex >= 40) {
                    newIndex = 50;
                }

                if (mCurIndex != newIndex) {
                    mCurIndex = newIndex;

                    //notify
                    if (levelListener != null) {
                        levelListener.onIndexChanged(mCurIndex);
                    }
                }
                invalidate();
                break;
        }

        // Reported for every action that reaches here, whether or not the index changed.
        if (levelListener != null) {
            levelListener.onTouchIndex(mCurIndex);
        }

        idleTimer.stopTimer();
        idleTimer.startTimer(2000);

        return true;
    }

    public void scheduleAutoHide() {
        idleTimer.startTimer(2000);
    }
    public void cancelAutoHide() {
        idleTimer.stopTimer();
    }

    private CountdownTimer.TimeoutListener idleCallback = new CountdownTimer.TimeoutListener() {
        @Override
        public void onTimeout() {
            if (levelListener != null) {
                levelListener.onAutoHide();
            }
        }
    };

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Sizes are taken only while both are still zero; later size changes keep the first
        // geometry and resources.
        if (mViewHeight == 0 && mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            initResources();
        }
    }

    /**
     * Interpolates between the two indices over 300ms with easing, truncating each frame to an int
     * and clamping it. Touch input is ignored until onAnimationEnd sets interactive back.
     */
    void animateToIndex(final int from, final int to) {
        interactive = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float ratio = (float) valueAnimator.getAnimatedValue();
                int newIndex = (int) (from + (to - from) * ratio);
                mCurIndex = clampIndex(newIndex);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                interactive = true;
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

    }

    /**
     * Keeps an index within minIndex..maxIndex, so 120 becomes 100 and -5 becomes 0.
     */
    int clampIndex(int originIndex) {
        if (originIndex > maxIndex) {
            return maxIndex;
        } else if (originIndex < minIndex) {
            return minIndex;
        }
        return originIndex;
    }

    boolean isTouchOnThumb(float touchX, float touchY) {
        // The hit box is a thumbSize square centred on centerX and on trackTop plus the index
        // offset.
        if (Math.abs(touchY - (trackTop + mCurIndex * pixelsPerUnit)) <= thumbSize / 2 && Math.abs(touchX - centerX) <= thumbSize / 2) {
            return true;
        }
        return false;
    }

    /**
     * Sets the level without notifying the listener. Animating from the value to itself redraws
     * it, clamps it on each frame and blocks touches for the 300ms run.
     */
    public void setFaceModelLevel(int level) {
        mCurIndex = level;
        animateToIndex(mCurIndex, mCurIndex);
    }

    public void setOnLevelChangeListener(LevelChangeListener listener) {
        this.levelListener = listener;
    }

    public void setIsWhite(boolean isWhite) {
        whiteMode = isWhite;
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }
}
