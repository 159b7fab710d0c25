/*
 * Draws a horizontal carousel of circular face thumbnails whose radius shrinks with distance from
 * the screen center, and turns touches into drags, taps, flings and long presses. onTouch either
 * moves offsetX directly or starts one of three main-looper timers, and each timer tick updates
 * offsetX or pulseOffset and calls invalidate. onDraw lays items out outward from offsetX and also
 * writes state back: when a neighbour is computed larger than the center item, it becomes
 * currentIndex and offsetX jumps to it. The snap and fling timers end by passing currentIndex to
 * the chooser listener, and the gesture listener is called on every touch, so both must be set
 * before the view gets touches.
 */
package com.garreza.beautyplus.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

public class FaceCarouselView extends View implements View.OnTouchListener {

    /**
     * Tick period of the pulse timer; the snap timer ticks every 16 ms and the fling timer every 5
     * ms.
     */
    static final long ITERATION_INTERVAL_MS = 10;
    //~ State====================================

    static final int STATE_IDLE = 0;
    static final int STATE_PRESSED = 1;
    static final int STATE_DRAGGING = 2;
    /**
     * Set by the long-press runnable; in this state drags are ignored and a release goes to the
     * confirmation branch.
     */
    static final int STATE_LONG_PRESS = 3;
    /**
     * Reached only when a long press is released within 10000 ms of the down event.
     */
    static final int STATE_RELEASED = 4;

    //~ Configuration=============================

    /**
     * Euler's number.
     */
    static final double EULER_E = 2.71828;

    /**
     * Delay time to start "long press" state (in milliseconds).
     */
    static final int LONG_PRESS_DELAY_MS = 200;

    /**
     * Width & height of the ruler item (in dp).
     */
    static final float ITEM_SIZE_DP = 32;

    /**
     * Decay rate of the exponential curve.
     */
    static final float DECAY_RATE = 4.830918f;

    /**
     * Space between the ruler items (relative to item's width).
     */
    static final float GAP_RATIO = 0.5f;

    /**
     * Duration of the snap back to the center (in milliseconds).
     */
    static final float SNAP_DISTANCE = 200f;

    /**
     * Default item index.
     */
    static final int DEFAULT_INDEX = 0;

    //~ Painting parameters ====================================

    /**
     * Bitmap of the item being drawn.
     */
    Bitmap currentBitmap;

    /**
     * Image painter.
     */
    Paint bitmapPaint;

    /**
     * Circular surface painter.
     */
    Paint mCirclePaint;

    /**
     * Image source rectangle (the whole bitmap).
     */
    Rect srcRect;

    /**
     * Image destination rectangle.
     */
    Rect mDstRect;

    //~ Members ================================

    float mDensity;

    /**
     * Thumbnails in display order; currentIndex and the listener callbacks index into this list.
     * An entry is null when decoding fails, and drawItem then draws only the circle.
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * X coordinate of the screen's center.
     */
    float centerX;

    /**
     * The X coordinate of center of the currently highlighted item.
     */
    float offsetX;

    /**
     * Index of the item drawn at offsetX; onDraw moves it to a neighbour once that neighbour's
     * computed size exceeds the center item's by more than 1 px.
     */
    public int currentIndex;

    /**
     * Current touch state, see above.
     */
    int touchState;

    /**
     * X coordinate of latest ACTION_DOWN event.
     */
    float downX;

    /**
     * Y of the latest ACTION_DOWN, used only to check that a tap did not move vertically.
     */
    float mLastY;

    /**
     * Index a tap-started fling heads for; the fling stops only once currentIndex equals it and
     * offsetX is back near centerX.
     */
    int targetIndex;

    /**
     * Additional offset when the image is being pulsed.
     */
    float pulseOffset;

    /**
     * Step size of the pulse in every iteration.
     */
    float pulseStep;

    /**
     * Time of ACTION_DOWN; a long press released more than 10000 ms later is not confirmed.
     */
    long mDownTime;

    //~ Snapping & Fling ============================

    /**
     * Position of the highlighted item when a snap starts.
     */
    float snapStartX;

    /**
     * Start time of a snap, relative to System.currentTimeMillis().
     */
    long snapStartTime;


    /**
     * If current state is snapping.
     */
    boolean snapping;

    /**
     * Delta of current fling.
     */
    float flingDelta;

    /**
     * Each timer is created on the main looper in the constructor and drives one animation by
     * calling its callback repeatedly until stopped.
     */
    CountdownTimer snapTimer;

    CountdownTimer flingTimer;

    CountdownTimer pulseTimer;

    //~ Handler ===========================

    Handler handler;

    //~ Counter helper =======================================

    /**
     * Helper class to calculate new index according to user's operation.
     */
    private class IndexCounter {

        int value;

        public void setValue(int val) {
            value = val;
        }

        /**
         * Clamps at 0, so stepping left from the first item stays on a valid index.
         */
        public int decrement() {
            value--;
            if (value < 0) {
                value = 0;
            }
            return value;
        }

        /**
         * Clamps at bitmaps.size(), one past the last valid index; onDraw's rightLimit keeps the
         * loop below that, and drawItem skips out-of-range indexes.
         */
        public int increment() {
            value++;
            if (value > bitmaps.size()) {
                value = bitmaps.size();
            }
            return value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Index counter used while drawing the items on both sides.
     */
    IndexCounter indexCounter = new IndexCounter();

    /**
     * Callback of snap timer.
     */
    CountdownTimer.TimeoutListener snapTimerCallback = new CountdownTimer.TimeoutListener() {

        @Override
        public void onTimeout() {
            float mSnapDelta = centerX - snapStartX;
            // Linear glide over SNAP_DISTANCE ms, e.g. snapStartX 300, centerX 540: after 100 ms
            // snapDelta is 240 * 100 / 200 = 120, so offsetX is 420, and it reaches 540 at 200 ms.
            float snapDelta = mSnapDelta * (System.currentTimeMillis() - snapStartTime) / SNAP_DISTANCE;
            offsetX = snapStartX + snapDelta;
            // Stops once offsetX reaches or passes centerX from the side it started on, and clamps
            // so the frame never overshoots; a snap that starts exactly at centerX ends on its
            // first tick.
            if ((snapStartX <= centerX && offsetX >= centerX) ||
                    (snapStartX > centerX && offsetX < centerX)) {
                snapTimer.stopTimer();
                snapping = false;
                offsetX = centerX;
                chooseFaceListener.onFaceChosen(currentIndex);
            }
            invalidate();
        }
    };

    /**
     * Callback of fling timer.
     */
    CountdownTimer.TimeoutListener flingTimerCallback = new CountdownTimer.TimeoutListener() {

        @Override
        public void onTimeout() {
            // Each 5 ms tick moves offsetX by a fifteenth of the total distance, against the sign
            // of flingDelta, so the tapped neighbour slides toward the center; onDraw hands
            // currentIndex over to it on the way.
            float flingDX = flingDelta / 15;
            offsetX -= flingDX;
            // The tolerance band is one step plus 1 px, e.g. flingDelta 150 gives steps of 10 and
            // accepts offsetX within 11 px of centerX, so a step cannot jump over the band.
            if (currentIndex == targetIndex && offsetX < (centerX + Math.abs(flingDX) + 1)
                    && offsetX > (centerX - Math.abs(flingDX) - 1)) {
                flingTimer.stopTimer();
                offsetX = centerX;
                chooseFaceListener.onFaceChosen(currentIndex);
            }
            invalidate();
        }
    };

    /**
     * Callback of pulse timer.
     */
    CountdownTimer.TimeoutListener pulseTimerCallback = new CountdownTimer.TimeoutListener() {

        @Override
        public void onTimeout() {
            // pulseStep is 2% of PULSE_MAX, so the pulse grows for 50 ticks, about half a second
            // at ITERATION_INTERVAL_MS, and then holds at PULSE_MAX until resetPosition clears it.
            pulseOffset += pulseStep;
            if (pulseOffset >= PULSE_MAX) {
                pulseOffset = PULSE_MAX;
                invalidate();
                pulseTimer.stopTimer();
            } else {
                invalidate();
            }
        }
    };

    Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs LONG_PRESS_DELAY_MS after ACTION_DOWN unless it was removed. It acts only if
            // the finger is still down, has not moved past TOUCH_SLOP and video is enabled.
            if (touchState == STATE_PRESSED && !dragged && videoEnabled) {
                offsetX = centerX;
                invalidate();
                gestureListener.onLongPressed();
                pulseTimer.startIntervalTimer(0, ITERATION_INTERVAL_MS);
                touchState = STATE_LONG_PRESS;
            }
        }
    };

    //~ Constants =======================

    static final int TOUCH_SLOP = CommonScreenUtils.dpToPx(4);

    /**
     * Maximum size of the circular pulse (in pixels).
     */
    static final float PULSE_MAX = CommonScreenUtils.dpToPx(3);

    /**
     * Fraction of the circle radius used as the bitmap's half-width in drawItem.
     */
    static final float IMAGE_SCALE = 0.77272725f;
    //~ Constructor ===================================================

    public FaceCarouselView(Context context) {
        this(context, null);
    }

    public FaceCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Timers and the handler are bound to the main looper, so their callbacks run on the UI thread
     * along with touch handling and drawing.
     */
    public FaceCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //~ Initialize common members ===========================

        mDensity = context.getResources().getDisplayMetrics().density;

        //~ Initialize handlers =================================

        snapTimer = new CountdownTimer(Looper.getMainLooper(), snapTimerCallback);
        flingTimer = new CountdownTimer(Looper.getMainLooper(), flingTimerCallback);
        pulseTimer = new CountdownTimer(Looper.getMainLooper(), pulseTimerCallback);

        //~ Initialize position values =================================

        centerX = CommonScreenUtils.getScreenWidth() / 2;
        // itemWidth is the largest circle radius, reached only at centerX, and itemGap is the
        // smallest radius itemSizeAt returns.
        itemWidth = CommonScreenUtils.dpToPx(32);
        itemGap = CommonScreenUtils.dpToPx(26);
        pulseOffset = 0;
        // Gives 50 pulse ticks from 0 to PULSE_MAX.
        pulseStep = (PULSE_MAX / (100)) * 2;
        offsetX = centerX;
        currentIndex = DEFAULT_INDEX;

        //~ Initialize paint ======================================

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setAlpha(100);
        mCirclePaint.setColor(0xffffffff);


        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        srcRect = new Rect();
        mDstRect = new Rect();

        //~ Initialize others =================================

        handler = new Handler(Looper.getMainLooper());

        setOnTouchListener(this);
    }

    /**
     * Replaces the whole list, decoding each resource in order on the calling thread.
     */
    public void setResIdList(int[] resIdList) {

        bitmaps.clear();
        for (int i = 0; i < resIdList.length; i++) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resIdList[i]);
            bitmaps.add(bmp);
        }
    }

    public void setChooseFaceLsn(ChooseFaceListener lsn) {
        this.chooseFaceListener = lsn;
    }

    /**
     * When false, onDraw draws only the center item, and a release no longer runs the tap
     * handling, though it still snaps.
     */
    public void setShowOthers(boolean isShow) {
        showOthers = isShow;
        invalidate();
    }

    /**
     * Gates the long-press runnable, so when false a held finger never enters the long-press
     * state.
     */
    public void setVideoAble(boolean videoAble) {
        videoEnabled = videoAble;
    }

    public void setGesActionLsn(GestureListener lsn) {
        gestureListener = lsn;
    }

    public void setFaceMoveLsn(FaceMoveListener lsn) {
        faceMoveListener = lsn;
    }

    float itemWidth;
    /**
     * itemHalfWidth and itemScale are per-call scratch values for drawItem.
     */
    float itemHalfWidth;
    float itemScale;
    float itemGap;
    /**
     * Draw a ruler item.
     *
     * @param canvas
     *            Canvas object.
     * @param i
     *            Index of the item.
     * @param x
     *            X coordinate of the center of the item.
     * @param size    Radius of the item's circle.
     */
    void drawItem(Canvas canvas, int i, float x, float size) {
        // Indexes outside the list are ignored, so onDraw can pass a clamped counter value without
        // checking it.
        if (i >= 0 && i < bitmaps.size()) {

            currentBitmap = bitmaps.get(i);
            canvas.drawCircle(x, getHeight() / 2.0f, size, mCirclePaint);

            if(currentBitmap != null) {
                srcRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                // The half-width works out to size * IMAGE_SCALE, e.g. radius 80 px gives about
                // 61.8 px, truncated to int in the destination rect.
                itemScale = size / itemWidth;
                itemHalfWidth = itemWidth * IMAGE_SCALE * itemScale;
                mDstRect = new Rect((int) (x - itemHalfWidth), (int) ((getHeight() / 2) - itemHalfWidth), (int) (x + itemHalfWidth), (int) ((getHeight() / 2) + itemHalfWidth));
                canvas.drawBitmap(currentBitmap, srcRect, mDstRect, bitmapPaint);
            }
        }
    }

    public interface FaceMoveListener {

        void onFaceMoved(int index);
    }

    public interface GestureListener {

        void onTouchEnded();

        void onTouchBegan();

        void onCenterTapped();

        void onLongPressed();

        void onGestureConfirmed();
    }

    boolean enabled = true;
    boolean showOthers = true;
    boolean dragged = false;
    boolean videoEnabled = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The center item gets the pulse added to its radius; the neighbours are sized from the
        // unpulsed value.
        float left = offsetX;
        // Draw center item with maximum size.
        int tmp = currentIndex;
        indexCounter.setValue(tmp);
        float size = itemSizeAt(left) + pulseOffset;
        drawItem(canvas, indexCounter.getValue(), left, size);
        float sizeLeft = itemSizeAt(left);
        float center = left;
        // Draw left ruler items.
        indexCounter.setValue(tmp);
        // Draws at most 3 items on each side, fewer near the ends of the list.
        int leftLimit = tmp > 3 ? 3 : tmp;
        for (int i = 0; i < leftLimit; i++) {
            // Get item index.
            indexCounter.decrement();
            // First trial.
            float left2;
            // The first left neighbour is placed by search: it starts 1.5 center radii to the
            // left, and findStepForDistance finds a center whose radius just reaches that point.
            // If that radius falls below itemGap - 3, it uses itemGap and a fixed spacing instead.
            if (i == 0) {
                left2 = left - sizeLeft - (sizeLeft * GAP_RATIO);
                float nextLeft = findStepForDistance(left2);
                sizeLeft = left2 - nextLeft;
                if (sizeLeft < itemGap - 3) {
                    sizeLeft = itemGap;
                    nextLeft = left - sizeLeft - (itemGap * GAP_RATIO) - itemGap;
                }
                left2 = nextLeft;
            }
            // Remaining trials.
            else {
                // Further items sit 1.5 radii of the previous item plus itemGap to its left, each
                // with the minimum radius.
                left2 = left - sizeLeft - (sizeLeft * GAP_RATIO) - itemGap;
                sizeLeft = itemGap;
            }
            // Draw the item.
            if (sizeLeft > size + 1) {
                offsetX = left2;
                currentIndex = indexCounter.getValue();
            }
            if (showOthers) {
                drawItem(canvas, indexCounter.getValue(), left2, sizeLeft);
            }
            left = left2;
        }
        // Reset index counter.
        // Draw right ruler items.
        float sizeRight = itemSizeAt(center);
        left = center;
        indexCounter.setValue(tmp);
        // With an empty list or the last item current, this is 0 or negative and no right items
        // are drawn.
        int rightLimit = (bitmaps.size() - tmp - 1) > 3 ? 3
                : bitmaps.size() - tmp - 1;
        for (int i = 0; i < rightLimit; i++) {
            // Get item index.
            indexCounter.increment();
            // First trial.
            float left2;
            if (i == 0) {
                left2 = left + sizeRight + (sizeRight * GAP_RATIO);
                float rightKeyboard = findStepToEdge(left2, CommonScreenUtils.getScreenWidth());
                sizeRight = rightKeyboard - left2;

                if (sizeRight < itemGap - 3) {
                    sizeRight = itemGap;
                    left2 = left + sizeRight + (sizeRight * GAP_RATIO) + itemGap;
                } else {
                    left2 = rightKeyboard;
                }
            }

            // Remaining trials.
            else {
                left2 = left + sizeRight + (sizeRight * GAP_RATIO) + itemGap;
                sizeRight = itemGap;
            }
            // Draw the item.
            if (sizeRight > size + 1) {
                offsetX = left2;
                currentIndex = indexCounter.getValue();
            }
            if (showOthers) {
                drawItem(canvas, indexCounter.getValue(), left2, sizeRight);
            }
            // Update result.
            left = left2;
        }
    }

    /**
     * Binary search for the center of the next item on the left of the given position.
     */
    int findStepForDistance(float delta) {
        // Searches integers in [-delta, delta] for x where itemSizeAt(x) is about delta - x, so a
        // circle centred at x with that radius just reaches delta. It returns the bracket end with
        // the smaller error; for delta of 1 or less the loop does not run.
        int left = (int) -delta, right = (int) delta, mid;
        while (right - left > 1) {
            mid = (left + right) / 2;
            if (itemSizeAt(mid) > delta - mid) {
                right = mid;
            } else {
                left = mid;
            }
        }
        if (Math.abs(delta - left - itemSizeAt(left)) > Math.abs(delta - right
                - itemSizeAt(right))) {
            return right;
        } else {
            return left;
        }
    }

    /**
     * Binary search for the center of the next item on the right of the given position.
     */
    int findStepToEdge(float left, float right) {
        // Searches [left, right] for x where itemSizeAt(x) is about x - left, so a circle centred
        // at x just reaches left.
        int rightFinal = (int) right;
        int leftInt = (int) left;
        // If the range is one pixel or less, the loop never runs and mid stays at the right bound.
        int mid = rightFinal;
        while (rightFinal - leftInt > 1) {
            mid = (leftInt + rightFinal) / 2;
            if (itemSizeAt(mid) < mid - left) {
                rightFinal = mid;
            } else {
                leftInt = mid;
            }
        }
        float leftEdge = mid - left;
        if (Math.abs(leftEdge - itemSizeAt(leftInt)) > Math.abs(leftEdge - itemSizeAt(rightFinal))) {
            return rightFinal;
        } else {
            return leftInt;
        }
    }

    /**
     * Calculates item size at a given position.
     *
     * @param x
     *            X coordinate.
     * @return Item size at the given position.
     */
    float itemSizeAt(float x) {
        // A Gaussian in x - centerX scaled by centerX, floored at itemGap. At the center d equals
        // itemWidth; with itemWidth 32dp and itemGap 26dp, d hits the floor about 29% of centerX
        // away from the center, since 26/32 = e^(-4.83 u²/2) gives u ≈ 0.29.
        float d = (float) (itemWidth * Math.pow(EULER_E, (-DECAY_RATE * (x - centerX) * (x - centerX)) / centerX
                    / centerX / 2.0f));
        if ((d <= itemGap)) {
            d = itemGap;
        }
        return d;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so no gesture starts while disabled.
        if (!enabled) {
            return false;
        }
        // getAction is not masked, so extra-finger pointer actions match no case and are just
        // consumed.
        switch (event.getAction()) {
            //~ Touch started ==================
            case MotionEvent.ACTION_DOWN:
                gestureListener.onTouchBegan();

                downX = event.getX();
                mLastY = event.getY();
                mDownTime = System.currentTimeMillis();
                // Stops snap and fling so a new touch catches the carousel where it is; the pulse
                // timer is left running.
                snapTimer.stopTimer();
                flingTimer.stopTimer();
                touchState = STATE_PRESSED;
                dragged = false;
                handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY_MS);
                break;
            //~ Touch ended ===================
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);

                gestureListener.onTouchEnded();
                // Drags also end here, because moving never changes touchState away from
                // STATE_PRESSED.
                if (touchState == STATE_PRESSED) {
                    // A tap must stay within 2dp on both axes; drags are excluded again below by
                    // the dragged flag.
                    if ((Math.abs(event.getX() - downX) < CommonScreenUtils.dpToPx(2))
                            && (Math.abs(event.getY() - mLastY) < CommonScreenUtils.dpToPx(2))
                            && showOthers) {
                        int delta = touchedItemOffset(downX);
                        //~ Fling ==================
                        targetIndex = currentIndex + delta;
                        if (targetIndex < bitmaps.size() && targetIndex >= 0
                                && targetIndex != currentIndex && !dragged && !snapping) {
                            // Distance from the center to the tapped item's resting slot, e.g. one
                            // step right with 32dp items and a 26dp gap is 48 + 26 = 74dp.
                            flingDelta = positionOfIndex(delta) - centerX;
                            if (Math.abs(flingDelta) > 0) {
                                flingTimer.startIntervalTimer(0, 5);
                            }
                        }
                        if (targetIndex < bitmaps.size() && targetIndex >= 0
                                && targetIndex == currentIndex && !dragged && !snapping) {
                            gestureListener.onCenterTapped();
                            offsetX = centerX;
                            invalidate();
                        }
                    }

                    //~ Prepare Snap ==============================
                    snapStartX = offsetX;
                    snapStartTime = System.currentTimeMillis();
                    snapTimer.startIntervalTimer(0, 16);
                    snapping = true;

                } else if (touchState == STATE_LONG_PRESS &&
                        (System.currentTimeMillis() - mDownTime) <= 10000) {
                    gestureListener.onGestureConfirmed();
                    resetPosition();

                    touchState = STATE_RELEASED;
                }
                break;

            //~ Touch cancelled ===================
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                gestureListener.onTouchEnded();
                // Cancelling stops every animation without reporting a chosen face.
                resetPosition();
                touchState = STATE_IDLE;
                break;

            //~ Dragging! ===================
            case MotionEvent.ACTION_MOVE:
                // Moving past TOUCH_SLOP cancels the pending long press even if the finger later
                // returns.
                if (Math.abs(event.getX() - downX) > TOUCH_SLOP) {
                    handler.removeCallbacks(longPressRunnable);
                    dragged = true;
                }
                // downX is reset only when a move is applied, so small moves accumulate and the
                // carousel follows in jumps of more than TOUCH_SLOP.
                if (touchState != STATE_LONG_PRESS && Math.abs(event.getX() - downX) > TOUCH_SLOP) {
                    offsetX += event.getX() - downX;
                    downX = event.getX();
                    invalidate();
                }
                break;

        }
        return true;
    }

    /**
     * Stops all three timers and recentres without calling any listener or changing touchState.
     */
    public void resetPosition() {
        snapTimer.stopTimer();
        flingTimer.stopTimer();
        pulseTimer.stopTimer();
        offsetX = centerX;
        pulseOffset = 0;
        invalidate();
    }

    /**
     * Get currently highlighted item index.
     */
    public int getIndex() {
        return currentIndex;
    }

    /**
     * Maps a touch x to a step count from the current item. Within itemWidth it returns 0;
     * otherwise it uses bands of width 2.5 * itemGap starting at 1.5 * itemWidth, e.g. 48 to 113dp
     * for ±1 with 32dp items and a 26dp gap. Gaps between bands, exact band edges and anything
     * beyond three bands also return 0.
     */
    private int touchedItemOffset(float x) {
        float dx = x - offsetX;
        float adx = Math.abs(dx);
        if (adx < itemWidth) {
            return 0;
        }
        for (int i = 0; i < 3; ++i) {
            if (adx > (itemWidth + itemWidth * 0.5f + (itemGap * 2) * i + (itemGap * 0.5f) * i)
                    && adx < (itemWidth + itemWidth * 0.5f + (itemGap * 2) * (i + 1) + (itemGap * 0.5f) * (i + 1))) {
                if (dx > 0) {
                    return i + 1;
                } else {
                    return -(i + 1);
                }
            }
        }
        return 0;
    }

    /**
     * Resting center of the item index steps away: 1.5 * itemWidth + itemGap for one step, plus
     * 2.5 * itemGap for each further step, mirrored for negative indexes.
     */
    private float positionOfIndex(int index) {
        if (index == 0) return centerX;

        float dx = itemWidth + itemWidth * 0.5f + itemGap + ((2 * itemGap) * (Math.abs(index) - 1)
                + (itemGap * 0.5f) * (Math.abs(index) - 1));
        if (index > 0) {
            return (centerX + dx);
        } else if (index < 0) {
            return (centerX - dx);
        } else {
            return 0;
        }
    }

    /**
     * For index 0 only: full opacity right of centerX, otherwise fading linearly over one radius,
     * e.g. size 80 with x 20 px left gives 255 - 63 = 192; other indexes give 0.
     */
    int alphaAt(int index, float x, float size) {
        if (index == 0) {
            float gap = centerX - x;
            float alpha = gap / size;
            int alphaInt = 255 - (int) (255 * (alpha));
            if (alpha >= 0) {
                if (alphaInt > 255) {
                    alphaInt = 255;
                }
                if (alphaInt < 0) {
                    alphaInt = 0;
                }
            } else {
                alphaInt = 255;
            }
            return alphaInt;
        }

        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Ignores the measure specs; the height is the diameter of the largest pulsed circle,
        // radius itemWidth plus PULSE_MAX, since ITEM_SIZE_DP equals the 32dp used for itemWidth.
        setMeasuredDimension(CommonScreenUtils.getScreenWidth(), (2 * (CommonScreenUtils.dpToPx(ITEM_SIZE_DP) + (int) PULSE_MAX)));
    }

    public interface ChooseFaceListener {

        /**
         * Receives currentIndex when a snap or fling settles at the center.
         */
        void onFaceChosen(int id);
    }

    /**
     * Dereferenced without null checks by the timer callbacks, the long-press runnable and
     * onTouch.
     */
    ChooseFaceListener chooseFaceListener;
    GestureListener gestureListener;
    FaceMoveListener faceMoveListener;
}
