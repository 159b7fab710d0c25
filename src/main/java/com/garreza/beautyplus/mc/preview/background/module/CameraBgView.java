/*
 * Paints two filled bars over the top and bottom of the camera preview, sized for one of four
 * integer preview ratios, and animates the bars when the ratio changes. setCameraRatio computes
 * the target bar heights. It then applies them at once, starts a 200 ms height animation, or
 * leaves the animation pending for startDelayedAnimator. invalidRect turns the current heights
 * into the two rectangles that onDraw fills. Ratio 3 goes through calcSpecialLayout, which also
 * writes static surface-size and margin fields that the static getters expose, so those values are
 * shared by every instance and reflect the last computation.
 */
package com.garreza.beautyplus.mc.preview.background.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.utils.StatusBarUtils2;

public class CameraBgView extends View {
    private static final String TAG = "CameraBgView";
    /**
     * Top bar margins converted from dp once at class load: CAMERA_TOP_MARGIN feeds ratios 1 and
     * 2, CAMERA_916_TOP_MARGIN feeds ratio 3.
     */
    public static final int CAMERA_TOP_MARGIN = CommonScreenUtils.dpToPx(64f);
    public static final int CAMERA_916_TOP_MARGIN = CommonScreenUtils.dpToPx(56f);

    public static final int CAMERA_MAX_TOP_MARGIN = CommonScreenUtils.dpToPx(135f);
    /**
     * Bottom bar height that calcSpecialLayout reports for ratio 3 in every branch.
     */
    public static final int NIGHTTO16_MIN_BOTTOM_HEIGHT = CommonScreenUtils.dpToPx(37f);
    public static final int CAMERA_MIN_TOP_MARGIN = CommonScreenUtils.dpToPx(36f);
    /**
     * Results of calcSpecialLayout, read through the static getters; being static, they hold
     * whatever the most recent ratio-3 computation in any instance wrote.
     */
    private static boolean mStretchRatioWith9To16 = false;
    private static int mSpecialSurfaceViewHeightWith9To16 = 0;
    private static int mSpecialSurfaceViewWidthWith9To16 = 0;
    private static int mSurfaceViewMarginTopWith9To16 = 0;
    private static int mSurfaceViewMarginBottomWith9To16 = 0;
    /**
     * Rewritten by every invalidRect call, including each animation frame, so it follows the top
     * bar as it is being drawn.
     */
    private static float whiteTopBgHeight = 0;
    private static int m916CameraBgViewTopCoverBarRealHeight = 0;
    /**
     * Current bar heights in pixels, which change frame by frame during an animation;
     * mTargetRectTopHeight and mTargetRectBottomHeight keep the end values.
     */
    int mRectTopHeight;
    int mRectBottomHeight;
    /**
     * Start at the screen size and are replaced by the first onLayout that reports a positive,
     * different size.
     */
    int mViewWidth = CommonScreenUtils.getScreenWidth();
    int mViewHeight = CommonScreenUtils.getScreenHeight();
    RectF mRectTop;
    RectF mRectBottom;
    Paint mPaintRect;
    /**
     * mAnimator holds an animator built but not yet started; mRunningAnimator holds the started
     * one. The next setCameraRatio cancels both after stripping their listeners.
     */
    ValueAnimator mAnimator;
    private ValueAnimator mRunningAnimator;
    static final int ANIM_DURATION = 200;
    /**
     * -1 means no ratio has been set yet, which isRatioCompatible treats as matching any ratio.
     */
    int mCurCameraRatio = -1;
    private AnimateListener animateListener;
    /**
     * Added to the top bar of ratios 1, 2 and 3.
     */
    private int mTopOffset = 0;
    RectHeightAnimUpdater rectHeightUpdater;
    private int pendingCameraRatio = -1;
    /**
     * Read once per instance, so it is not refreshed later.
     */
    private boolean mIsScreenAbove9To18 = StatusBarUtils2.isScreenRatioAboveNineToEighteen();
    CameraBgAnimListener cameraBgAnimLsn;
    NegativeBarListener negativeBarListener;
    int mTargetRectBottomHeight;
    int mTargetRectTopHeight;

    public CameraBgView(Context context) {
        super(context);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static int get916CameraBgViewTopCoverBarRealHeight() {
        return m916CameraBgViewTopCoverBarRealHeight;
    }

    public void setAnimateListener(AnimateListener animateListener) {
        this.animateListener = animateListener;
    }

    public static int getWhiteTopBgHeight() {
        return (int) whiteTopBgHeight;

    }

    public static boolean is9To16ShowTopbar() {
        return mSurfaceViewMarginTopWith9To16 > 0;
    }

    public static boolean getIsSpecialSurfaceViewFlagWith9To16() {
        return mStretchRatioWith9To16;
    }

    public static int getSpecialSurfaceViewHeightWith9To16() {
        return mSpecialSurfaceViewHeightWith9To16;
    }

    public static int getSpecialSurfaceViewWidthWith9To16() {
        return mSpecialSurfaceViewWidthWith9To16;
    }

    public static int getSurfaceViewMarginTopWith9To16() {
        return mSurfaceViewMarginTopWith9To16;
    }

    public static int getSurfaceViewMarginBottomWith9To16() {
        return mSurfaceViewMarginBottomWith9To16;
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overwrites any value given to setTopOffset before attach; heights already computed keep
        // the old offset until setCameraRatio runs again.
        mTopOffset = HeteromorphismUtils.getHeteromorphismBarHeight(getContext()) / 2;
    }

    public void setCameraBgAnimLsn(CameraBgAnimListener cameraBgAnimLsn) {
        this.cameraBgAnimLsn = cameraBgAnimLsn;
    }

    public void setOnNegativeBarListener(NegativeBarListener negativeBarListener) {
        this.negativeBarListener = negativeBarListener;
    }

    void init() {
        mRectTop = new RectF();
        mRectBottom = new RectF();

        // One paint is shared by both rectangles, so both bars always have the same color.
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mPaintRect.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mRectTop == null || mRectBottom == null || mPaintRect == null) {
            return;
        }

        // Zero-height bars are skipped, as with ratio 0 where both heights are 0.
        if (mRectTopHeight != 0) {
            canvas.drawRect(mRectTop, mPaintRect);
        }

        if (mRectBottomHeight != 0) {
            canvas.drawRect(mRectBottom, mPaintRect);
        }

    }

    /**
     * True when nothing was set yet or the ratio is unchanged; setCameraRatio then applies the
     * heights without animating.
     */
    public boolean isRatioCompatible(int targetRatio) {
        return mCurCameraRatio == -1 || mCurCameraRatio == targetRatio;
    }

    /**
     * 是否跨高宽比例组
     * 跨高宽比例组：1&2 跳转3&0，或者3&0 跳转 1&2
     * 相同比例组：0 <--> 3   1<-->2
     */
    public boolean isCrossingRatioGroup(int targetRatio) {
        // A current ratio of -1 makes both checks false, so the first ratio ever set never counts
        // as crossing.
        boolean crossingFullToStandard = (mCurCameraRatio == 0 || 3 == mCurCameraRatio) && (targetRatio == 2 || 1 == targetRatio);
        boolean crossingStandardToFull = (targetRatio == 0 || 3 == targetRatio) && (mCurCameraRatio == 2 || 1 == mCurCameraRatio);
        return crossingFullToStandard || crossingStandardToFull;
    }

    /**
     * Only the two one-way switches 0 to 3 and 1 to 2 count; 3 to 0 and 2 to 1 return false.
     */
    public boolean isDirectRatioSwitch(int targetRatio) {
        return ((mCurCameraRatio == 0 && targetRatio == 3) || (mCurCameraRatio == 1 && targetRatio == 2));
    }

    public boolean setCameraRatio(int ratio) {
        // All three checks compare against the old ratio, so they must run before mCurCameraRatio
        // is overwritten.
        boolean ratioCompatible = isRatioCompatible(ratio);
        boolean crossRatioGroup = isCrossingRatioGroup(ratio);
        boolean directRatioSwitch = isDirectRatioSwitch(ratio);
        mCurCameraRatio = ratio;
        // The heights in effect now, possibly mid-animation, become the start point of the new
        // animation.
        int oldTopHeight = mRectTopHeight;
        int oldBottomHeight = mRectBottomHeight;

        // A ratio outside 0 to 3, such as -1 from onLayout before any ratio is set, leaves both
        // heights unchanged.
        switch (ratio) {
            case 0:
                mRectTopHeight = 0;
                mRectBottomHeight = 0;
                break;
            case 1:
                if (mTopOffset > 0 || mIsScreenAbove9To18) {
                    mRectTopHeight = CAMERA_TOP_MARGIN + mTopOffset;
                } else {
                    mRectTopHeight = 0;
                }
                // The 4:3 preview height uses integer division first: a width of 1080 gives 360 *
                // 4 = 1440, so a 2340 px view with a 192 px top bar leaves 2340 - 1440 - 192 = 708
                // for the bottom bar.
                mRectBottomHeight = mViewHeight - CommonScreenUtils.getScreenWidth() / 3 * 4 - mRectTopHeight;
                break;
            case 2:
                // On tall screens the square preview is pushed down by half the gap between a 4:3
                // and a square preview, width / 6: for 1080 that is (1440 - 1080) / 2 = 180.
                int offset = mIsScreenAbove9To18
                        ? (int) ((CommonScreenUtils.getScreenWidth() * 1.3333333333333333 - CommonScreenUtils.getScreenWidth()) / 2.0)
                        : 0;
                mRectTopHeight = CAMERA_TOP_MARGIN + mTopOffset + offset;
                mRectBottomHeight = mViewHeight - CommonScreenUtils.getScreenWidth() - mRectTopHeight;
                break;
            case 3:
                SurfaceHeights surHeights = new SurfaceHeights(0, 0);
                calcSpecialLayout(surHeights);
                mRectTopHeight = surHeights.topHeight;
                mRectBottomHeight = surHeights.bottomHeight;
                break;
        }

        // Only the outer edges are fixed here; invalidRect sets the inner edges from the current
        // heights.
        mRectTop.left = 0;
        mRectTop.top = 0;
        mRectTop.right = mViewWidth;
        mRectBottom.right = mViewWidth;
        mRectBottom.bottom = mViewHeight;
        mRectBottom.left = 0;
        // Targets are recorded before any animation runs, so the getters and getContentViewHeight
        // report the end layout while the bars still move.
        mTargetRectBottomHeight = mRectBottomHeight;
        mTargetRectTopHeight = mRectTopHeight;
        pendingCameraRatio = mCurCameraRatio;
        // Old minus new: a positive value means the bar shrinks.
        int subTopHeight = oldTopHeight - mRectTopHeight;
        int subBottomHeight = oldBottomHeight - mRectBottomHeight;
        // Listeners are removed before cancel because cancel triggers onAnimationEnd, which would
        // otherwise notify the listeners for an abandoned switch.
        if (mAnimator != null && rectHeightUpdater != null) {
            mAnimator.removeUpdateListener(rectHeightUpdater);
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mRunningAnimator != null) {
            mRunningAnimator.removeAllUpdateListeners();
            mRunningAnimator.removeAllListeners();
            mRunningAnimator.cancel();
            mRunningAnimator = null;
        }
        // A single-value ofFloat animates from 0 to the given 1, and the updater turns that
        // fraction into heights.
        mAnimator = ValueAnimator.ofFloat(1);
        mAnimator.setDuration(ANIM_DURATION);
        rectHeightUpdater = new RectHeightAnimUpdater(oldTopHeight, oldBottomHeight, subTopHeight, subBottomHeight);
        mAnimator.addUpdateListener(rectHeightUpdater);
        mAnimator.addListener(mAnimLsnAdapter);

        if (ratioCompatible) {
            // The new heights are drawn at once and the prepared animator is dropped; only
            // animateListener is told, cameraBgAnimLsn is not.
            mAnimator = null;
            invalidRect();
            if (animateListener != null) {
                animateListener.onAnimateFinished();
            }
        } else if (crossRatioGroup || directRatioSwitch) {
            mAnimator.start();
            mRunningAnimator = mAnimator;
            mAnimator = null;
        }

        // Callers only learn whether the change was one of the two direct switches.
        return directRatioSwitch;
    }

    public void invalidRect() {
        mRectTop.bottom = mRectTopHeight;
        mRectBottom.top = mViewHeight - mRectBottomHeight;
        // Recorded before the extra pixel below, so getWhiteTopBgHeight never includes it.
        whiteTopBgHeight = mRectTop.height();
        if (mCurCameraRatio == 2) {
            // For ratio 2 only the drawn top rectangle reaches one pixel lower than its height.
            mRectTop.bottom += 1;
        }

        invalidate();
    }

    AnimatorListenerAdapter mAnimLsnAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Runs after an animation finishes on its own; cancelled ones had this listener
            // removed first.
            if (animateListener != null) {
                animateListener.onAnimateFinished();
            }

            // cameraBgAnimLsn is told 50 ms after animateListener, on the main thread; the posted
            // runnable is not cancelled if another switch starts in between.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cameraBgAnimLsn != null) {
                        cameraBgAnimLsn.cameraBgAnimFinish();
                    }
                }
            }, 50);
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero or negative size, as before the view is measured, changes nothing.
        if (right <= 0 || bottom <= 0) {
            return;
        }

        // right and bottom are used as the size, which matches width and height only while the
        // view sits at its parent's origin.
        if (mViewWidth != right || mViewHeight != bottom) {
            // Old height minus new height: shrinking from 2340 to 2200 passes 140, growing passes
            // a negative value.
            int delta = mViewHeight - bottom;
            mViewWidth = right;
            mViewHeight = bottom;
            // The ratio is unchanged, so isRatioCompatible is true and the bars are recomputed and
            // redrawn at once without animation.
            setCameraRatio(mCurCameraRatio);

            if (negativeBarListener != null) {
                negativeBarListener.onNegativeBarListener(delta);
            }
        }
    }

    public int getBottomRectHeight() {
        return mRectBottomHeight;
    }

    public int getTargetRectBottomHeight() {
        return mTargetRectBottomHeight;
    }

    public int getTargetRectTopHeight() {
        return mTargetRectTopHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Space between the target bars: 2340 - 192 - 708 = 1440 in the 4:3 example above.
     */
    public int getContentViewHeight() {
        return mViewHeight - mTargetRectTopHeight - mTargetRectBottomHeight;
    }

    public int getCurCameraRatio() {
        return mCurCameraRatio;
    }


    /**
     * Carries the top and bottom bar heights out of calcSpecialLayout.
     */
    class SurfaceHeights {

        private int bottomHeight;
        private int topHeight;

        SurfaceHeights(int bottomHeight, int topHeight) {
            this.bottomHeight = bottomHeight;
            this.topHeight = topHeight;
        }
    }

    // Computes the surface view size and margins for the 9:16 preview and the cover bar heights
    private void calcSpecialLayout(SurfaceHeights sh) {
        Log.d(TAG, "width ： height =  " + CommonScreenUtils.getScreenWidth() + " ： " + CommonScreenUtils.getScreenHeight()
                + "   ration = " + ((float) CommonScreenUtils.getScreenWidth() / CommonScreenUtils.getScreenHeight()));
        // 16:9 preview height for the full screen width, truncated: 1080 gives 1920.
        int reqScreenHeight = (int) (CommonScreenUtils.getScreenWidth() * 1.7777777777777777);
        int cameraBgViewTopHeight = CAMERA_916_TOP_MARGIN + mTopOffset;
        int cameraBgViewBottomHeight = NIGHTTO16_MIN_BOTTOM_HEIGHT;
        // Height left between the standard ratio-3 top bar and bottom bar.
        int standardCameraBgViewHeight = mViewHeight - (cameraBgViewBottomHeight + cameraBgViewTopHeight);
        int topHeight = 0;
        mStretchRatioWith9To16 = false;

        Log.d(TAG, "standardContentHeight = " + standardCameraBgViewHeight + ",reqScreenHeight = " + reqScreenHeight + ",mViewHeight = " + mViewHeight);

        if (mViewHeight >= reqScreenHeight) {
            Log.d(TAG, "屏幕满足9：16要求");

            int cameraBgViewHeightWithTopBar = mViewHeight - cameraBgViewTopHeight;
            int standardContentHeightWithBottom = reqScreenHeight + cameraBgViewBottomHeight;

            // The 16:9 preview plus bottom bar is shorter than the view but no shorter than the
            // space under the top bar. With hypothetical values H 2100, top 168, bottom 111 and
            // offset 0: 1932 <= 2031 < 2100, so this branch runs.
            if (cameraBgViewHeightWithTopBar <= standardContentHeightWithBottom && standardContentHeightWithBottom < mViewHeight) {//带了 topbar
                Log.d(TAG, "屏幕满足9：16要求， with the topbar case");

                int heightWithoutOffset = mViewHeight - mTopOffset;
                // When the preview plus bottom bar equals exactly H minus the offset, both flags
                // are true and the big-top-bar branch wins. In the example above, big holds and
                // the surface top margin is 2100 - (1920 + 111) = 69.
                boolean showBigTopBarFlag = standardContentHeightWithBottom >= cameraBgViewTopHeight && standardContentHeightWithBottom <= heightWithoutOffset;
                boolean showSmallTopBarFlag = standardContentHeightWithBottom >= heightWithoutOffset && standardContentHeightWithBottom <= mViewHeight;
                if (showBigTopBarFlag) {
                    Log.d(TAG, "showBigTopBarFlag");

                    mSpecialSurfaceViewHeightWith9To16 = reqScreenHeight;
                    mSurfaceViewMarginBottomWith9To16 = cameraBgViewBottomHeight;
                    mSpecialSurfaceViewWidthWith9To16 = CommonScreenUtils.getScreenWidth();
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + cameraBgViewBottomHeight);
                    topHeight = cameraBgViewTopHeight;
                } else if (!showSmallTopBarFlag) {
                    // With neither flag set, the height is taken from the view less bottom bar and
                    // offset and the width is derived as 9/16 of it, so the top margin works out
                    // to the offset.
                    mSpecialSurfaceViewHeightWith9To16 = mViewHeight - cameraBgViewBottomHeight - mTopOffset;
                    mSurfaceViewMarginBottomWith9To16 = cameraBgViewBottomHeight;
                    mSpecialSurfaceViewWidthWith9To16 = (int) (mSpecialSurfaceViewHeightWith9To16 * 0.5625);
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + cameraBgViewBottomHeight);
                } else {
                    Log.d(TAG, "showSmallTopBarFlag");
                    mSpecialSurfaceViewHeightWith9To16 = reqScreenHeight;
                    mSurfaceViewMarginBottomWith9To16 = cameraBgViewBottomHeight;
                    mSpecialSurfaceViewWidthWith9To16 = CommonScreenUtils.getScreenWidth();
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + cameraBgViewBottomHeight);
                    topHeight = mTopOffset;
                }

                mStretchRatioWith9To16 = true;

            } else if (reqScreenHeight > mViewHeight - cameraBgViewBottomHeight) {
                Log.d(TAG, "屏幕满足9：16要求，not tobar case ,宽度固定，高度拉伸");

                mSurfaceViewMarginTopWith9To16 = 0;
                mSurfaceViewMarginBottomWith9To16 = mViewHeight - reqScreenHeight;
                mSpecialSurfaceViewWidthWith9To16 = CommonScreenUtils.getScreenWidth();
                mSpecialSurfaceViewHeightWith9To16 = reqScreenHeight;

                mStretchRatioWith9To16 = true;
            } else if (reqScreenHeight < standardCameraBgViewHeight) {
                Log.d(TAG, "屏幕满足9：16要求，框内标准模式，高度固定，宽度按照高度比例拉伸");
                topHeight = cameraBgViewTopHeight;
                mStretchRatioWith9To16 = true;
                mSpecialSurfaceViewHeightWith9To16 = standardCameraBgViewHeight;
                mSpecialSurfaceViewWidthWith9To16 = (int) ((float) standardCameraBgViewHeight * 0.5625);
                mSurfaceViewMarginBottomWith9To16 = cameraBgViewBottomHeight;
                mSurfaceViewMarginTopWith9To16 = cameraBgViewTopHeight;
            }

        } else {
            // Screen shorter than 16:9: the surface keeps the full width and full 16:9 height with
            // no margins.
            mStretchRatioWith9To16 = true;
            Log.d(TAG, "不满足9：16要求，不带topbar surfaceView 宽度固定，高度拉伸");
            mSpecialSurfaceViewWidthWith9To16 = CommonScreenUtils.getScreenWidth();
            mSpecialSurfaceViewHeightWith9To16 = reqScreenHeight;
            mSurfaceViewMarginBottomWith9To16 = 0;
            mSurfaceViewMarginTopWith9To16 = 0;
        }

        // The bottom bar is always NIGHTTO16_MIN_BOTTOM_HEIGHT, even when the surface bottom
        // margin computed above differs.
        sh.topHeight = topHeight;
        sh.bottomHeight = NIGHTTO16_MIN_BOTTOM_HEIGHT;
        m916CameraBgViewTopCoverBarRealHeight = topHeight;
    }

    class RectHeightAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
        int startTopHeight;
        int startBottomHeight;
        int topRectSpace;
        int bottomRectSpace;

        RectHeightAnimUpdater(int sTopHeight, int sBottomHeight, int topHeight, int bottomHeight) {
            startTopHeight = sTopHeight;
            startBottomHeight = sBottomHeight;
            topRectSpace = topHeight;
            bottomRectSpace = bottomHeight;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The fraction runs 0 to 1, and height = start - (int) (space * fraction): from 0 to
            // 360 the space is -360, so at 0.5 the top bar is 180.
            float factor = (float) animation.getAnimatedValue();
            mRectTopHeight = startTopHeight - (int) (topRectSpace * factor);
            mRectBottomHeight = startBottomHeight - (int) (factor * bottomRectSpace);
            invalidRect();
        }
    }

    public void startDelayedAnimator() {
        // After 200 ms, whatever animator is pending at that moment is started; if none is
        // pending, nothing happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAnimator != null) {
                    mAnimator.start();
                    mRunningAnimator = mAnimator;
                    mAnimator = null;
                }
            }
        }, 200);
    }

    /**
     * Called when the bars reach their new heights, either at once or at the end of an animation.
     */
    public interface AnimateListener {
        void onAnimateFinished();
    }

    /**
     * Called 50 ms after an animated switch ends.
     */
    public interface CameraBgAnimListener {
        void cameraBgAnimFinish();
    }

    /**
     * Receives the change in view height from onLayout.
     */
    public interface NegativeBarListener {
        void onNegativeBarListener(int delta);
    }
}
