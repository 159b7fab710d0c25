/*
 * Draws a trim frame over the thumbnail strip: two handle bitmaps, top and bottom lines between
 * them, a slider cursor, and a translucent mask outside the handles. leftPos is measured from the
 * left edge and rightPos from the right edge. Touch events move the handles and the cursor. The
 * listener receives the inner edges, handle x plus handle width, with isAction false while
 * dragging and true on release. configure must run before any drag, since the clamps divide by
 * durationScale. Size is captured once, on the first onSizeChanged.
 */
package com.garreza.beautyplus.albumimport.videocut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.DimenUtils;

public class VideoSeekBarView extends View {

    private static final String TAG = "VideoSeekBarView";
    /**
     * A non-final static, read by the adapter as the number of frames across the view.
     */
    public static int segmentCount = 7;

    /**
     * 可编辑控件侧边间距
     */
    public static final int sideMargin = DimenUtils.dp2px(42);

    /**
     * 帧视图的宽度
     */
    public static float segmentWidth = (float) (CommonScreenUtils.getScreenWidth() - sideMargin * 2) / segmentCount;

    /**
     * 裁剪框左右最小边距
     */
    private int minLeftPos = DimenUtils.dp2px(24);
    /**
     * Stays -1 until configure runs. applyStartPos only checks whether it is still -1.
     */
    private float startPos = -1;
    private Context mContext;


    /**
     * 左侧可编辑框的X位移
     */
    private float leftPos;
    /**
     * 右侧可编辑框的X位移
     */
    private float rightPos;
    /**
     * 指见器的X位移
     */
    private float cursorX;
    private Paint linePaint;
    /**
     * 两指间线条宽度
     */
    private int lineWidth;
    private Paint leftHandlePaint;
    private Paint rightHandlePaint;
    private Bitmap leftHandleBitmap;
    private Bitmap rightHandleBitmap;

    /**
     * While -1, clampRightPos applies no extra limit.
     */
    private float rightLimit = -1;

    private final int verticalMargin = DimenUtils.dp2px(5);//裁剪框margin，竖直

    boolean isDraggingLeft = false;

    boolean isDraggingRight = false;

    private boolean cursorVisible = true;//是否显示指针图标

    /**
     * 最大裁剪时长60s
     */
    public int maxDuration = 60 * 1000;

    private boolean isDraggingCursor = false;
    private Bitmap sliderBitmap;
    private Paint sliderPaint;
    private OnMarkMoveListener moveListener;
    private Paint maskPaint;
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Fraction from 0 to 1 of the span between the inner handle edges.
     */
    private float currentPos;
    private int handleWidth;
    /**
     * Divides 1000 in the clamps to give the minimum gap in segments. For example, a scale of 5000
     * gives 0.2 segments.
     */
    private float durationScale;

    public VideoSeekBarView(Context context) {
        this(context, null);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        lineWidth = DimenUtils.dp2px(1);
        handleWidth = DimenUtils.dp2px(18);
        // The cursor starts on the inner edge of the left handle.
        leftPos = minLeftPos;

        linePaint = new Paint();
        linePaint.setColor(0xff000000);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        leftHandleBitmap = BitmapUtils.getBitmap(R.drawable.editor_ic_move_left);
        leftHandlePaint = new Paint();

        rightHandleBitmap = BitmapUtils.getBitmap(R.drawable.editor_ic_move_right);
        rightHandlePaint = new Paint();

        sliderBitmap = BitmapUtils.getBitmap(R.drawable.editor_ic_slider);
        sliderPaint = new Paint();

        maskPaint = new Paint();
        maskPaint.setColor(0x99ffffff);

        cursorX = leftPos + handleWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change is taken. A later resize keeps the old width and height.
        if (mViewHeight == 0 && mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            initPositions();
        }
    }

    private void initPositions() {
        applyStartPos();
    }

    /**
     * Puts the left handle and cursor back at the start. The right handle moves only if configure
     * has set startPos.
     */
    public void reset() {
        leftPos = minLeftPos;
        cursorX = leftPos + handleWidth;
        applyStartPos();
    }

    /**
     * Inverse of the values sent to onRangeChanged: it turns inner edges back into the outer
     * offsets leftPos and rightPos.
     */
    public void setRange(float rangeL, float rangeR) {
        leftPos = rangeL - handleWidth;
        rightPos = mViewWidth - rangeR - handleWidth;
    }

    public void setCurrentPos(float currentPos) {
        this.currentPos = currentPos;
        // Values of 1 or more leave the cursor where it is.
        if (this.currentPos < 1.0f) {
            cursorX = positionToX(this.currentPos);
            invalidate();
        }
    }

    private void applyStartPos() {
        if (startPos != -1) {
            rightPos = minLeftPos;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(leftHandleBitmap, leftPos, verticalMargin, leftHandlePaint);
        canvas.drawBitmap(rightHandleBitmap, mViewWidth - rightPos - handleWidth, verticalMargin, rightHandlePaint);
        canvas.drawLine(leftPos + handleWidth, verticalMargin + lineWidth / 2F, mViewWidth - rightPos - handleWidth, verticalMargin + lineWidth / 2F, linePaint);
        canvas.drawLine(leftPos + handleWidth, mViewHeight - verticalMargin - lineWidth / 2F, mViewWidth - rightPos - handleWidth, mViewHeight - verticalMargin - lineWidth / 2F, linePaint);
        if (cursorVisible) {
            canvas.drawBitmap(sliderBitmap, cursorX, 0F, sliderPaint);
        }
        // The masks cover only the strips outside the handles, so they never overlap the handle
        // bitmaps.
        canvas.drawRect(0, verticalMargin, leftPos, mViewHeight - verticalMargin, maskPaint);
        canvas.drawRect(mViewWidth - rightPos, verticalMargin, mViewWidth, mViewHeight - verticalMargin, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDraggingLeft = false;
                isDraggingRight = false;
                isDraggingCursor = false;
                // Rearms the single vibration that notifyLimitReached allows per gesture.
                touchStarted=true;

                // Hit tests run left handle, right handle, then cursor, so a handle wins where it
                // overlaps the cursor. Dragging a handle hides the cursor.
                if (isInLeftHandle(event.getX(), event.getY())) {
                    isDraggingLeft = true;
                    isDraggingRight = false;
                    cursorVisible = false;
                    if (moveListener != null) {
                        moveListener.onTouchStart();
                    }
                    invalidate();
                    return true;
                }

                if (isInRightHandle(event.getX(), event.getY())) {
                    isDraggingRight = true;
                    isDraggingLeft = false;
                    cursorVisible = false;
                    if (moveListener != null) {
                        moveListener.onTouchStart();
                    }
                    invalidate();
                    return true;
                }

                if (isInCursor(event.getX(), event.getY())) {
                    isDraggingCursor = true;
                    if (moveListener != null) {
                        moveListener.onTouchStart();
                    }
                    return true;
                }
                // A DOWN that hits nothing falls through to View's handling. For a non-clickable
                // view, that keeps the rest of the gesture from arriving here.
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDraggingLeft && !isDraggingRight) {
                    // The finger sets the left handle's outer edge directly.
                    leftPos = clampLeftPos((int) event.getX());
                    if (moveListener != null) {
                        moveListener.onRangeChanged(leftPos + handleWidth, mViewWidth - handleWidth - rightPos, false);
                    }
                    invalidate();
                    return true;
                }

                if (isDraggingRight && !isDraggingLeft) {
                    // The finger sets the right handle's outer edge, which clampRightPos turns
                    // into an offset from the right edge.
                    rightPos = clampRightPos((int) event.getX());
                    if (moveListener != null) {
                        moveListener.onRangeChanged(leftPos + handleWidth, mViewWidth - handleWidth - rightPos, false);
                    }
                    invalidate();
                    return true;
                }

                if (isDraggingCursor) {
                    cursorX = clampCursorX((int) event.getX());
                    invalidate();
                    moveListener.onCursorChanged(cursorX, false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The cursor hides while a handle is dragged and reappears on any UP or CANCEL.
                cursorVisible = true;
                if (isDraggingLeft && !isDraggingRight) {
                    if (moveListener != null) {
                        moveListener.onRangeChanged(leftPos + handleWidth, mViewWidth - handleWidth - rightPos, true);
                    }
                    return true;
                }

                if (isDraggingRight && !isDraggingLeft) {
                    if (moveListener != null) {
                        moveListener.onRangeChanged(leftPos + handleWidth, mViewWidth - handleWidth - rightPos, true);
                    }
                    return true;
                }
                if (isDraggingCursor) {
                    if (moveListener != null) {
                        moveListener.onCursorChanged(cursorX, true);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isInLeftHandle(float x, float y) {
        return x <= (leftPos + handleWidth) && x >= leftPos && 0 <= y && y <= mViewHeight;
    }

    private boolean isInRightHandle(float x, float y) {
        return x <= (mViewWidth - rightPos) && x >= (mViewWidth - rightPos - handleWidth) && 0 <= y && y <= mViewHeight;
    }

    private boolean isInCursor(float x, float y) {
        // Hit window of 7.5 dp on each side of cursorX, over the full view height.
        return x <= cursorX + DimenUtils.dp2px(7.5f) && x >= cursorX - DimenUtils.dp2px(7.5f) && 0 <= y && y <= mViewHeight;
    }

    private float positionToX(float position) {
        // Width between the inner handle edges. With inner edges at 60 and 300, a position of 0.5
        // maps to 60 + 240 * 0.5 = 180.
        float range = (mViewWidth - rightPos - handleWidth) - (leftPos + handleWidth);
        return leftPos + handleWidth + range * position;
    }

    private float clampLeftPos(int pos) {

        float targetPos = pos;
        if (targetPos < minLeftPos) {
            targetPos = minLeftPos;
            notifyLimitReached();
        } else if (targetPos > (mViewWidth - rightPos - handleWidth * 2 - (1000.0f / durationScale) * segmentWidth)) {
            targetPos = mViewWidth - rightPos - handleWidth * 2 - (1000.0f / durationScale) * segmentWidth;
            notifyLimitReached();
        }
        return targetPos;
    }

    private float clampRightPos(int pos) {
        float targetPos = pos;
        // Once rightLimit is set, a touch past width - rightLimit leaves the handle where it is.
        if (rightLimit != -1 && targetPos > (mViewWidth - rightLimit)) {
            return rightPos;
        }
        // The offset can't fall below minLeftPos, mirroring the left handle's lower bound.
        if (targetPos > (mViewWidth - minLeftPos)) {
            targetPos = minLeftPos;
            notifyLimitReached();
        } else if (targetPos < (leftPos + handleWidth * 2 + (1000.0f / durationScale) * segmentWidth)) {
            targetPos = mViewWidth - (leftPos + handleWidth * 2 + (1000.0f / durationScale) * segmentWidth);
            notifyLimitReached();
        } else {
            // Converts the touch x into a distance from the right edge.
            targetPos = mViewWidth - targetPos;
        }
        return targetPos;
    }

    private boolean touchStarted;

    private void notifyLimitReached() {
        // Vibrates for 100 ms at most once per touch, since touchStarted is set only on
        // ACTION_DOWN.
        if (touchStarted) {
            CommonScreenUtils.vibrate(CommonScreenUtils.getActivity(mContext), 100L);
            touchStarted = false;
        }
    }

    private float clampCursorX(int pos) {
        // Keeps the cursor between the inner handle edges. The int casts drop any fractional part.
        if (pos > mViewWidth - rightPos - handleWidth) {
            pos = (int) (mViewWidth - rightPos - handleWidth);
        }
        if (pos < leftPos + handleWidth) {
            pos = (int) (leftPos + handleWidth);
        }

        return pos;
    }

    public void setOnMarkMoveListener(OnMarkMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Must be called before dragging, because durationScale starts at 0 and the clamps divide by
     * it. It doesn't move the handles itself; applyStartPos reads startPos later.
     */
    public void configure(float initialLeft, int maxDuration, float scale) {
        startPos = initialLeft;
        this.maxDuration = maxDuration;
        durationScale = scale;
    }

    public interface OnMarkMoveListener {
        void onTouchStart();

        /**
         * startX and endX are the inner handle edges in view pixels. isAction is true only on
         * release.
         */
        void onRangeChanged(float startX, float endX, boolean isAction);

        void onCursorChanged(float pos, boolean isAction);
    }
}
