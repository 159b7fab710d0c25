/*
 * Draws opaque bars in the app background colour over a camera preview so that only a chosen
 * aspect ratio stays visible: a top and a bottom bar, plus left and right bars in GIF mode or for
 * ratios narrower than 9:16. setCameraRatio(int, boolean) places the bars at once.
 * setCameraRatio(int, float, View) also sets the preview's top margin and animates the bars from
 * their current heights to new targets through AnimatorUpdateLsn. invalidRect turns the heights
 * into rectangles each time. onLayout replays both calls when the view size changes, using the
 * ratio, GIF flag and surface remembered from earlier calls; expanded fold screens take separate
 * paths, and the 9:16 sizing results sit in static fields that any instance writes and the static
 * getters expose.
 */
package com.ss.android.ugc.lv.view;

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
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ss.android.ugc.lv.R;
import com.ss.android.ugc.lv.util.FoldScreenUtils;
import com.ss.android.ugc.lv.util.FuOperationUtil;
import com.ss.android.ugc.lv.util.NotchUtil;
import com.ss.android.ugc.lv.util.ScreenUtils;
import com.ss.android.ugc.lv.util.SizeUtil;

public class CameraBgView extends View {
    private static final String TAG = "CameraBgView";
    /**
     * Length in milliseconds of every bar animation, passed to the ValueAnimator.
     */
    public static final int ANIM_DURATION = 500;

    /**
     * Width of each side bar in GIF mode; for ratio 1:1 with GIF on it is also added to the target
     * bottom height.
     */
    public static final int GIF_BOARD_MARGIN = SizeUtil.dp2px(55.0F);
    public static final int NIGHTTO16_MIN_BOTTOM_HEIGHT = 0;
    /**
     * Evaluated once when the class loads: on an expanded fold screen it is the screen height
     * minus the screen width, otherwise 55dp, so a later fold or unfold does not change it.
     */
    public static final int CAMERA_TOP_MARGIN = FoldScreenUtils.INSTANCE.isScreenExpand() ? ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() :  SizeUtil.dp2px(55.0F);
    /**
     * Height of the fixed top cover bar that cal9To16TargetSize uses for 9:16.
     */
    public static final int CAMERA_916_TOP_MARGIN = SizeUtil.dp2px(65.0F);
    //3:4的矩形顶部离屏幕顶部的距离
    private int CAMERA_3_4_TOP_MARGIN ;

    Paint mPaintRect;
    RectF mRectTop, mRectBottom;
    /**
     * Heights currently drawn; the animator rewrites them on every frame, so during an animation
     * they lie between the old values and the new ones.
     */
    int mRectTopHeight, mRectBottomHeight;
    /**
     * Final heights of the latest ratio change; getContentViewHeight subtracts these, not the
     * drawn heights.
     */
    int mTargetRectTopHeight, mTargetRectBottomHeight;
    /**
     * Written only by setCameraRatio(int, float, View); the other ratio methods use local
     * variables of the same names.
     */
    private int targetRectTopHeight;
    private int targetRectBottomHeight;

    RectF mRectLeft, mRectRight;
    /**
     * Inner edges of the side bars: the left bar spans 0 to mLeftRectDrawRight and the right bar
     * spans mRightRectDrawLeft to the screen width, so 0 and the screen width leave both bars
     * empty.
     */
    float mLeftRectDrawRight, mRightRectDrawLeft;
    int mLeftRectFinalWidth, mRightRectFinalWidth;

    /**
     * Filled from onLayout; setCameraRatio(int, float, View) measures once if the height is still
     * 0.
     */
    int mViewWidth = 0;
    int mViewHeight = 0;

    ValueAnimator mAnimator;
    AnimatorUpdateLsn mAnimatorLsn;
    /**
     * Last ratio index and GIF flag, replayed by onLayout and refreshLayoutForFoldScreen.
     */
    int mCurCameraRatio;
    private boolean mIsGifMode;
    /**
     * ratioShow and surface from the last non-fold animated call, kept so that onLayout can repeat
     * that call after a size change.
     */
    private float mRealRatio;
    OnNegativeBarListener mOnNegativeBarListener;
    private View mCameraSurface;
    CameraBgAnimLsn mCameraBgAnimLsn;
    /**
     * Shared by every instance. Both setCameraRatio overloads reset the flag and the two sizes,
     * while the two margins are written only by cal9To16TargetSize and keep their last values
     * otherwise.
     */
    private static boolean mStretchRatioWith9To16 = false;
    private static int mSpecialSurfaceViewHeightWith9To16 = 0;
    private static int mSpecialSurfaceViewWidthWith9To16 = 0;
    private static int mSurfaceViewMarginTopWith9To16 = 0;
    private static int mSurfaceViewMarginBottomWith9To16 = 0;
    private static int m916CameraBgViewTopCoverBarRealHeight = 0;
    /**
     * Field initialisers run after the View constructor, so getContext() is already set, and
     * before init(), which reads both values.
     */
    private int mTopOffset = NotchUtil.getNotchHeight(getContext());
    private boolean mIsScreenAbove9To18 = ScreenUtils.isScreenRatioAboveNineToEighteen();

    public static int get916CameraBgViewTopCoverBarRealHeight() {
        return m916CameraBgViewTopCoverBarRealHeight;
    }

    public boolean is9To16ShowTopbar(){
        // Reads the static margin, so the result reflects the last cal9To16TargetSize run by any
        // instance.
        return mSurfaceViewMarginTopWith9To16 > 0;
    }

    public static boolean getIsSpecialSurfaceViewFlagWith9To16(){
        return mStretchRatioWith9To16;
    }

    public static int getSpecialSurfaceViewHeightWith9To16(){
        return mSpecialSurfaceViewHeightWith9To16;
    }

    public static int getSpecialSurfaceViewWidthWith9To16(){
        return mSpecialSurfaceViewWidthWith9To16;
    }

    public static int getSurfaceViewMarginTopWith9To16(){
        return mSurfaceViewMarginTopWith9To16;
    }

    public static int getSurfaceViewMarginBottomWith9To16(){
        return mSurfaceViewMarginBottomWith9To16;
    }

    /**
     * Holder that cal9To16TargetSize fills; the constructor takes the bottom height first.
     */
    class TargetSize {
        private int topHeight;
        private int bottomHeight;

        TargetSize(int bottomHeight, int topHeight) {
            this.bottomHeight = bottomHeight;
            this.topHeight = topHeight;
        }
    }

    public void setCameraBgAnimLsn(CameraBgAnimLsn l) {
        mCameraBgAnimLsn = l;
    }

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

    public void setOnNegativeBarListener(OnNegativeBarListener listener) {
        mOnNegativeBarListener = listener;
    }

    /**
     * Unlike onAttachedToWindow, this also re-reads the screen-ratio flag and re-places the bars
     * at once for the remembered ratio and GIF flag; CAMERA_TOP_MARGIN keeps its class-load value.
     */
    public void refreshLayoutForFoldScreen(){
        mTopOffset = NotchUtil.getNotchHeight(getContext());
        mIsScreenAbove9To18 = ScreenUtils.isScreenRatioAboveNineToEighteen();
        CAMERA_3_4_TOP_MARGIN = (mTopOffset > 0 || mIsScreenAbove9To18) ? mTopOffset + CAMERA_TOP_MARGIN : 0;
        setCameraRatio(mCurCameraRatio, mIsGifMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height and CAMERA_3_4_TOP_MARGIN are re-read. The current bar heights stay
        // as they were.
        mTopOffset = NotchUtil.getNotchHeight(getContext());
        // mIsScreenAbove9To18 is used as last read; it is not re-read here.
        CAMERA_3_4_TOP_MARGIN = (mTopOffset > 0 || mIsScreenAbove9To18) ? mTopOffset + CAMERA_TOP_MARGIN : 0;
    }

    void init() {
        mRectTop = new RectF();
        mRectBottom = new RectF();
        mRectLeft = new RectF();
        mRectRight = new RectF();
        // One fill paint in the app background colour is shared by all four bars.
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setColor(ContextCompat.getColor(getContext(), R.color.app_bg_color));
        mPaintRect.setStyle(Paint.Style.FILL);

        //有刘海或屏幕比例超过9:18时,3：4 上部的矩形框需要下移
        if (mTopOffset > 0 || mIsScreenAbove9To18){
            // Recomputed as well when the notch height or screen ratio is re-read.
            CAMERA_3_4_TOP_MARGIN = mTopOffset + CAMERA_TOP_MARGIN;
        } else {
            CAMERA_3_4_TOP_MARGIN = 0;
        }

        Log.d(TAG, "3: 4 top margin is: " + CAMERA_3_4_TOP_MARGIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRectTop == null || mRectBottom == null || mPaintRect == null) {
            return;
        }

        // Top and bottom bars are skipped at height 0. The side bars are always drawn, and when
        // their edges coincide they cover nothing.
        if (mRectTopHeight != 0) {
            canvas.drawRect(mRectTop, mPaintRect);
        }
        if (mRectBottomHeight != 0) {
            canvas.drawRect(mRectBottom, mPaintRect);
        }
        canvas.drawRect(mRectLeft, mPaintRect);
        canvas.drawRect(mRectRight, mPaintRect);
    }

    /**
     * Immediate placement on an expanded fold screen. Ratios 0 and 1 remove both bars. Ratio 2
     * keeps a top bar of full-screen height minus screen width (2200 - 1800 = 400) and no bottom
     * bar. Any other index keeps the heights already set. With GIF on for ratio 2, only the target
     * bottom height passed to FuOperationUtil grows by GIF_BOARD_MARGIN, while the drawn bottom
     * bar stays 0.
     */
    public void setCameraRatioInFoldScreen(int ratio, boolean isGif) {
        mCurCameraRatio = ratio;
        mIsGifMode = isGif;

        //矩形框的还没给赋值的默认是空，看起来就是0 宽和高， 多次操作的是要及时恢复为0
        mLeftRectDrawRight = 0;
        mRightRectDrawLeft = ScreenUtils.getScreenWidth();

        int targetRectBottomHeight = 0;

        switch (ratio) {
            case 0:
            case 1:
                mRectTopHeight = 0;
                mRectBottomHeight = 0;
                targetRectBottomHeight = mRectBottomHeight;
                break;
            case 2:
                mRectTopHeight = ScreenUtils.getFullscreenHeight() - ScreenUtils.getScreenWidth();
                mRectBottomHeight = 0;
                targetRectBottomHeight = mRectBottomHeight;
                if (isGif) {
                    //拍Gif状态下，  需要在左右两端生成矩形区域
                    mLeftRectFinalWidth = GIF_BOARD_MARGIN;
                    mRightRectFinalWidth = GIF_BOARD_MARGIN;

                    mLeftRectDrawRight = mLeftRectFinalWidth;
                    mRightRectDrawLeft = ScreenUtils.getScreenWidth() - mRightRectFinalWidth;

                    targetRectBottomHeight += GIF_BOARD_MARGIN;
                } else {
                    //非Gif状态下， 清除以前的矩形区域
                    mLeftRectFinalWidth = 0;
                    mRightRectFinalWidth = 0;
                }
                break;
            default:
                break;
        }
        // Only the outer edges are set here; invalidRect sets the edges that depend on the heights
        // and side positions.
        mRectTop.left = 0;
        mRectTop.top = 0;
        mRectTop.right = mViewWidth;

        mRectBottom.right = mViewWidth;
        mRectBottom.bottom = mViewHeight;
        mRectBottom.left = 0;

        mTargetRectBottomHeight = targetRectBottomHeight;
        FuOperationUtil.setCameraPreviewBottomMargin(mTargetRectBottomHeight);
        mTargetRectTopHeight = mRectTopHeight;
        mRectLeft.top = 0;
        mRectLeft.bottom = ScreenUtils.getFullscreenHeight();
        mRectLeft.left = 0;

        mRectRight.top = 0;
        mRectRight.bottom = ScreenUtils.getFullscreenHeight();
        mRectRight.right = ScreenUtils.getScreenWidth();
        invalidRect();
    }

    /**
     * Places the bars at once. It does not touch mAnimator, so an animation still running from
     * setCameraRatio(int, float, View) goes on setting the heights on its later frames.
     */
    public void setCameraRatio(int ratio, boolean isGif) {
        //index: 0-全面屏； 1-3:4； 2-1:1； 3-9:16
        if (FoldScreenUtils.INSTANCE.isScreenExpand()) {
            setCameraRatioInFoldScreen(ratio, isGif);
            return;
        }
        mCurCameraRatio = ratio;
        mIsGifMode = isGif;

        //矩形框的还没给赋值的默认是空，看起来就是0 宽和高， 多次操作的是要及时恢复为0
        mLeftRectDrawRight = 0;
        mRightRectDrawLeft = ScreenUtils.getScreenWidth();

        int targetRectBottomHeight = 0;

        // Cleared first so that only ratio 3, through cal9To16TargetSize, leaves these set.
        mStretchRatioWith9To16 = false;
        mSpecialSurfaceViewHeightWith9To16 = 0;
        mSpecialSurfaceViewWidthWith9To16 = 0;

        switch (ratio) {
            // 全面屏：上下矩形高度均为0
            case 0:
                mRectTopHeight = 0;
                mRectBottomHeight = 0;
                targetRectBottomHeight = mRectBottomHeight;
                break;

            // 计算3:4 时 ：上下矩形的top和bottom rect高度
            case 1:
                if (mTopOffset > 0 || mIsScreenAbove9To18){
                    mRectTopHeight = CAMERA_TOP_MARGIN + mTopOffset;
                } else {
                    mRectTopHeight = 0;
                }
                // Integer division comes first: with width 1080, view height 2400 and no top bar,
                // the bottom bar is 2400 - 360 * 4 - 0 = 960, and a width of 1081 gives the same
                // 1440 preview height.
                mRectBottomHeight = mViewHeight - ScreenUtils.getScreenWidth() / 3 * 4 - mRectTopHeight;
                targetRectBottomHeight = mRectBottomHeight;
                break;

            // 计算1:1 ：上下矩形的top和bottom rect高度 +  左右矩形（GIF）
            case 2:
                //屏幕比例超过9:18时，1:1区域居中于3:4区域
                int offset = mIsScreenAbove9To18
                        ? (int) ((ScreenUtils.getScreenWidth() * 1.3333333333333333 - ScreenUtils.getScreenWidth()) / 2.0)
                        : 0;
                // Unlike ratio 1, the top bar here always includes CAMERA_TOP_MARGIN and the
                // notch. With width 1080 and the ratio flag set, offset is (1440 - 1080) / 2 =
                // 180.
                mRectTopHeight = CAMERA_TOP_MARGIN + mTopOffset + offset;
                mRectBottomHeight = mViewHeight - ScreenUtils.getScreenWidth() - mRectTopHeight;
                targetRectBottomHeight = mRectBottomHeight;

                if (isGif) {
                    //拍Gif状态下，  需要在左右两端生成矩形区域
                    mLeftRectFinalWidth = GIF_BOARD_MARGIN;
                    mRightRectFinalWidth = GIF_BOARD_MARGIN;

                    mLeftRectDrawRight = mLeftRectFinalWidth;
                    mRightRectDrawLeft = ScreenUtils.getScreenWidth() - mRightRectFinalWidth;

                    //GIF录制模式时，底部目标高度增加 GIF_BOARD_MARGIN
                    targetRectBottomHeight += GIF_BOARD_MARGIN;
                } else {
                    //非Gif模式下， 矩形左右边框的 宽度 清0
                    mLeftRectFinalWidth = 0;
                    mRightRectFinalWidth = 0;
                }
                break;

            // 计算 9:16 时：上下矩形的top和bottom rect高度
            case 3:
                // cal9To16TargetSize always sets the bottom to 0 and the top to the cover bar
                // height it picks.
                TargetSize ts = new TargetSize(0, 0);
                cal9To16TargetSize(ts);
                mRectTopHeight = ts.topHeight;
                mRectBottomHeight = ts.bottomHeight;
                targetRectBottomHeight = mRectBottomHeight;

                break;
            default:
                break;
        }//switch

        mRectTop.left = 0;
        mRectTop.top = 0;
        mRectTop.right = mViewWidth;

        mRectBottom.right = mViewWidth;
        mRectBottom.bottom = mViewHeight;
        mRectBottom.left = 0;

        mTargetRectBottomHeight = targetRectBottomHeight;
        FuOperationUtil.setCameraPreviewBottomMargin(mTargetRectBottomHeight);
        mTargetRectTopHeight = mRectTopHeight;
        mRectLeft.top = 0;
        mRectLeft.bottom = ScreenUtils.getFullscreenHeight();
        mRectLeft.left = 0;

        mRectRight.top = 0;
        mRectRight.bottom = ScreenUtils.getFullscreenHeight();
        mRectRight.right = ScreenUtils.getScreenWidth();
        invalidRect();
    }

    /**
     * Every placement and every animation frame ends here. The bottom bar is anchored to
     * mViewHeight, so a 960 bar in a 2400 view starts at 1440.
     */
    public void invalidRect() {
        mRectTop.bottom = mRectTopHeight;
        mRectBottom.top = mViewHeight - mRectBottomHeight;

        mRectLeft.right = mLeftRectDrawRight;
        mRectRight.left = mRightRectDrawLeft;

        invalidate();
    }

    /**
     * Shared end listener. The finish callback runs 50 ms later on the main looper and reads
     * mCameraBgAnimLsn only then, so a listener set or cleared in between is the one used.
     */
    AnimatorListenerAdapter mAnimLsnAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            //延时通知动画结束
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCameraBgAnimLsn != null) {
                        mCameraBgAnimLsn.cameraBgAnimFinish();
                    }
                }
            }, 50);
        }
    };

    /**
     * Animated fold-screen path. doAnimation becomes the new GIF flag and is compared with
     * lastGifMode, and nothing happens if both it and the ratio are unchanged. When the flag turns
     * on, the side bars grow from 0 to GIF_BOARD_MARGIN; when it turns off, they shrink back to 0;
     * if it is unchanged, they are emptied on every frame.
     */
    private void resetCameraRatioInFoldScreen(int ratio, boolean doAnimation, boolean lastGifMode) {

        if (mCurCameraRatio == ratio && doAnimation == lastGifMode) {
            return;
        }
        mCurCameraRatio = ratio;
        mIsGifMode = doAnimation;

        int targetRectTopHeight = 0;
        int targetRectBottomHeight = 0;

        int leftRectDrawRight = GIF_BOARD_MARGIN;
        int rightRectDrawLeft = ScreenUtils.getScreenWidth() - GIF_BOARD_MARGIN;

        //是否使用动画视觉
        boolean withAnimation = false;

        if (doAnimation && !lastGifMode) {
            leftRectDrawRight = 0;
            rightRectDrawLeft = ScreenUtils.getScreenWidth();
            withAnimation = true;
        } else if (!doAnimation && lastGifMode) {
            leftRectDrawRight = GIF_BOARD_MARGIN;
            rightRectDrawLeft = ScreenUtils.getScreenWidth() - GIF_BOARD_MARGIN;
            withAnimation = true;
        }
        // Only ratio 2 gets a top bar; every other index animates both bars to 0. With doAnimation
        // set, both targets grow by GIF_BOARD_MARGIN.
        switch (ratio) {
            case 2:
                targetRectTopHeight = ScreenUtils.getFullscreenHeight() - ScreenUtils.getScreenWidth();
                if (doAnimation) {
                    mLeftRectFinalWidth = GIF_BOARD_MARGIN;
                    mRightRectFinalWidth = GIF_BOARD_MARGIN;

                    targetRectTopHeight += GIF_BOARD_MARGIN;
                    targetRectBottomHeight += GIF_BOARD_MARGIN;
                } else {
                    mLeftRectFinalWidth = 0;
                    mRightRectFinalWidth = 0;
                }
                break;
            default:
                break;
        }

        FuOperationUtil.setCameraPreviewBottomMargin(targetRectBottomHeight);

        // Space is start minus target, so a positive value shrinks a bar.
        final int topRectSpace = mRectTopHeight - targetRectTopHeight;
        final int bottomRectSpace = mRectBottomHeight - targetRectBottomHeight;

        final int startTopHeight = mRectTopHeight;
        final int startBottomHeight = mRectBottomHeight;
        mTargetRectBottomHeight = targetRectBottomHeight;
        FuOperationUtil.setCameraPreviewBottomMargin(mTargetRectBottomHeight);
        mTargetRectTopHeight = targetRectTopHeight;
        // Listeners are removed before cancel(), because cancel() would call onAnimationEnd and
        // post a finish callback for the abandoned run. The start heights were read just above, so
        // the new run continues from where the old one stopped.
        if(mAnimator != null && mAnimatorLsn != null) {
            mAnimator.removeUpdateListener(mAnimatorLsn);
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // A single value makes the animated value run up to 1, which AnimatorUpdateLsn uses as the
        // fraction of the distance covered.
        mAnimator = ValueAnimator.ofFloat(1f);
        mAnimator.setDuration(ANIM_DURATION);

        mAnimatorLsn = new AnimatorUpdateLsn(startTopHeight, startBottomHeight, topRectSpace, bottomRectSpace,
                leftRectDrawRight, rightRectDrawLeft, GIF_BOARD_MARGIN,
                GIF_BOARD_MARGIN, withAnimation);
        mAnimator.addUpdateListener(mAnimatorLsn);
        mAnimator.addListener(mAnimLsnAdapter);
        mAnimator.start();
    }

    /**
     * surface must be non-null and carry FrameLayout.LayoutParams, or the cast below fails. On an
     * expanded fold screen the call goes to resetCameraRatioInFoldScreen with GIF off and returns
     * before surface, ratioShow or any margin are touched.
     */
    public void setCameraRatio(int ratio, float ratioShow, View surface) {
        Log.d(TAG, "setCameraRatio " + mViewHeight);
        if (FoldScreenUtils.INSTANCE.isScreenExpand()) {
            resetCameraRatioInFoldScreen(ratio, false, mIsGifMode);
            return;
        }
        // measure(0, 0) passes UNSPECIFIED specs of size 0 to get a height before the first
        // layout; onLayout later overwrites it with the laid-out bottom.
        if (mViewHeight == 0) {
            measure(0, 0);
            mViewHeight = getMeasuredHeight();
            Log.d(TAG, "setCameraRatio  measureHeight" + mViewHeight);
        }
        mStretchRatioWith9To16 = false;
        mSpecialSurfaceViewHeightWith9To16 = 0;
        mSpecialSurfaceViewWidthWith9To16 = 0;
        mCurCameraRatio = ratio;
        mRealRatio = ratioShow;
        mCameraSurface = surface;

        // These defaults only matter when withAnimation is set; otherwise every frame empties the
        // side bars, so here only the narrow case 6 branch shows them.
        int leftRectDrawRight = GIF_BOARD_MARGIN;
        int screenWidth = ScreenUtils.getScreenWidth();
        int rightRectDrawLeft = screenWidth - GIF_BOARD_MARGIN;

        targetRectTopHeight = 0;
        targetRectBottomHeight = 0;

        //是否使用动画视觉
        boolean withAnimation = false;
        //左右矩形的动画位移
        int leftRectSpace = 0;
        int rightRectSpace = 0;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
        int surfaceTopMargin = 0;
        switch (ratio) {
            // 全面屏：上下矩形高度均为0
            case 0:
                targetRectTopHeight = 0;
                targetRectBottomHeight = 0;
                break;
            // 计算3:4 矩形框高度
            case 1:
                if (mTopOffset > 0 || mIsScreenAbove9To18){
                    targetRectTopHeight = mTopOffset + CAMERA_TOP_MARGIN;
                } else {
                    targetRectTopHeight = 0;
                }
                // The preview's top margin is CAMERA_3_4_TOP_MARGIN for ratios 1 to 6, except the
                // narrow case 6 branch, and 0 for ratio 0 or an unknown index.
                surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                targetRectBottomHeight = mViewHeight - screenWidth / 3 * 4 - targetRectTopHeight;
                break;
            // 计算1:1 矩形框高度：1:1区域居中于3:4区域
            case 2:
                surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                // The half gap is added even without the notch or ratio flag: with width 1080,
                // view height 2400 and a margin of 0, the top bar is 180 and the bottom bar 2400 -
                // 1080 - 180 = 1140.
                targetRectTopHeight = CAMERA_3_4_TOP_MARGIN + (int) ((1.3333333333333333 * screenWidth - screenWidth) / 2.0);
                targetRectBottomHeight = mViewHeight - screenWidth - targetRectTopHeight;
                //矩形左右边框的 宽度 清0
                mLeftRectFinalWidth = 0;
                mRightRectFinalWidth = 0;
                break;
            // 计算9:16 矩形框高度
            case 3:
                if (mTopOffset > 0 || mIsScreenAbove9To18){
                    targetRectTopHeight = mTopOffset + CAMERA_TOP_MARGIN;
                } else {
                    targetRectTopHeight = 0;
                }
                surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                // With width 1080 this gives 120 * 16 = 1920, so a 2400 view with no top bar gets
                // a 480 bottom bar.
                targetRectBottomHeight = mViewHeight - screenWidth / 9 * 16 - targetRectTopHeight;
                break;
            // 按实际比例计算，预览区域居中于3:4区域
            case 4:
            case 5: {
                surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                float width = screenWidth;
                float height = width / ratioShow;
                // ratioShow 0.8 on width 1080 gives height 1350 and a top bar of (1440 - 1350) / 2
                // = 45 plus the margin; the bottom bar takes the rest of the view height.
                targetRectTopHeight = (int) ((1.3333334F * width - height) / 2.0F) + surfaceTopMargin;
                targetRectBottomHeight = (int) (mViewHeight - height - targetRectTopHeight);
                break;
            }
            // 按实际比例计算矩形框高度  + 左右矩形
            case 6:
                // ratioShow is width over height. At 0.75 or more it uses the formula of cases 4
                // and 5, from 0.5625 up to 0.75 it uses the 9:16 bars of case 3, and anything
                // narrower takes the last branch.
                if (ratioShow >= 0.75f) {
                    surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                    float width = screenWidth;
                    float height = width / ratioShow;
                    targetRectTopHeight = (int) ((1.3333334F * width - height) / 2.0F) + surfaceTopMargin;
                    targetRectBottomHeight = (int) (mViewHeight - height - targetRectTopHeight);
                } else if (ratioShow >= 0.5625f) {
                    if (mTopOffset > 0 || mIsScreenAbove9To18){
                        targetRectTopHeight = mTopOffset + CAMERA_TOP_MARGIN;
                    } else {
                        targetRectTopHeight = 0;
                    }
                    surfaceTopMargin = CAMERA_3_4_TOP_MARGIN;
                    targetRectBottomHeight = mViewHeight - screenWidth / 9 * 16 - targetRectTopHeight;
                } else {
                    //比9:16更长的比例：上下等高留黑，左右矩形做动画
                    mSpecialSurfaceViewWidthWith9To16 = ScreenUtils.getScreenWidth();

                    surfaceTopMargin = (int) ((mViewHeight - (mSpecialSurfaceViewWidthWith9To16 / 0.5625f)) / 2f);
                    // This branch is for ratios narrower than 9:16. With width 1080, view height
                    // 2400 and ratioShow 0.5, the surface margin is (2400 - 1920) / 2 = 240 and
                    // each bar is 240 high, matching that margin.
                    targetRectTopHeight = surfaceTopMargin;
                    targetRectBottomHeight = targetRectTopHeight;

                    Log.d(TAG, "huge ratio, left and right should be black ");

                    rightRectDrawLeft = ScreenUtils.getScreenWidth();

                    //左右各需遮挡的宽度
                    int needUseLeftRightWidth = (int) ((ScreenUtils.getScreenWidth()
                            - ScreenUtils.getScreenWidth() * (16 / 9f) * ratioShow) / 2f);

                    // With width 1080 and ratioShow 0.5, the shown width is 1080 * 16 / 9 * 0.5 =
                    // 960, so each side bar grows (1080 - 960) / 2 = 60 inward from its screen
                    // edge.
                    leftRectSpace = needUseLeftRightWidth;
                    rightRectSpace = needUseLeftRightWidth;

                    leftRectDrawRight = 0;
                    withAnimation = true;
                }
                break;
            default:
                break;
        }
        // The surface margin applies at once; only the bars animate.
        params.topMargin = surfaceTopMargin;
        surface.setLayoutParams(params);
        // FuOperationUtil gets the final bottom height before the animation starts, not the
        // per-frame value.
        FuOperationUtil.setCameraPreviewBottomMargin(targetRectBottomHeight);

        final int topRectSpace = mRectTopHeight - targetRectTopHeight;
        final int bottomRectSpace = mRectBottomHeight - targetRectBottomHeight;

        final int startTopHeight = mRectTopHeight;
        final int startBottomHeight = mRectBottomHeight;
        mTargetRectBottomHeight = targetRectBottomHeight;
        FuOperationUtil.setCameraPreviewBottomMargin(mTargetRectBottomHeight);

        mTargetRectTopHeight = targetRectTopHeight;
        if(mAnimator != null && mAnimatorLsn != null) {
            mAnimator.removeUpdateListener(mAnimatorLsn);
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimatorLsn = new AnimatorUpdateLsn(startTopHeight, startBottomHeight, topRectSpace, bottomRectSpace,
                leftRectDrawRight, rightRectDrawLeft,
                leftRectSpace, rightRectSpace, withAnimation);
        mAnimator.addUpdateListener(mAnimatorLsn);
        mAnimator.addListener(mAnimLsnAdapter);
        mAnimator.start();
    }

    /**
     * Fits a 9:16 preview to the view and records the result in the static size and margin fields.
     * The needed height is screen width * 16 / 9, which is 1920 for width 1080. A shorter view
     * keeps that height with no bars; a view taller by at most CAMERA_916_TOP_MARGIN pins the
     * preview to the bottom; a taller view keeps the fixed top bar and scales the preview to the
     * remaining height.
     */
    private void cal9To16TargetSize(TargetSize ts) {
        Log.d("CameraBgView", "width ： height =  " + ScreenUtils.getScreenWidth() + " ： " + ScreenUtils.getScreenHeight() + "   ration = " + (ScreenUtils.getScreenWidth()  / (float) (ScreenUtils.getScreenHeight())));
        //9：16 surface 高度
        int surfaceReqNeedRealHeight = (int)(ScreenUtils.getScreenWidth() * 1.7777777777777777);

        //上部遮挡条的高度
        int fixedRectTopHeight = CAMERA_916_TOP_MARGIN;

        //底部预留的高度
        int BottomHeight = 0;
        // Height left under the fixed top bar; only the last branch uses it as the preview height.
        int realVdieoHeight = mViewHeight - (fixedRectTopHeight + BottomHeight);
        int topCoverBarRealHeight = 0;

        mStretchRatioWith9To16 = false;
        Log.d("CameraBgView", "standardContentHeight = " + realVdieoHeight + ",reqScreenHeight = " + surfaceReqNeedRealHeight + ",mViewHeight = " + mViewHeight);

        if (mViewHeight < surfaceReqNeedRealHeight) {
            mStretchRatioWith9To16 = true;

            Log.d("CameraBgView", "不满足9：16要求，不带topbar surfaceView 宽度固定，高度拉伸");
            mSpecialSurfaceViewWidthWith9To16 = ScreenUtils.getScreenWidth();
            mSpecialSurfaceViewHeightWith9To16 = surfaceReqNeedRealHeight;
            mSurfaceViewMarginBottomWith9To16 = 0;
            mSurfaceViewMarginTopWith9To16 = 0;
        } else if (mViewHeight >= surfaceReqNeedRealHeight) {
            Log.d("CameraBgView", "屏幕满足9：16要求");
            int surfaceConfigTop = 0;
            int surfaceConfigBottom = surfaceConfigTop + surfaceReqNeedRealHeight;

            // With view height 2000, needed height 1920, a fixed bar of 180 and a notch of 100,
            // 1820 <= 1920 < 2000 holds and this branch runs.
            if (mViewHeight - fixedRectTopHeight <= surfaceConfigBottom && surfaceConfigBottom < mViewHeight) {
                Log.d("CameraBgView", "屏幕满足9：16要求，  with the topbar case");
                //带topbar，surfaceView 贴底

                boolean showBigTopBarFlag = surfaceConfigBottom >= fixedRectTopHeight && surfaceConfigBottom <= mViewHeight - mTopOffset;
                // In that example 1920 exceeds 2000 - 100, so the big-bar check fails and the
                // small one holds: the preview is 1920 high with top margin 80, and the cover bar
                // equals the 100 notch.
                boolean showSmallTopBarFlag = surfaceConfigBottom >= mViewHeight - mTopOffset && surfaceConfigBottom <= mViewHeight;
                if (showBigTopBarFlag) {
                    Log.d("CameraBgView", "showBigTopBarFlag");
                    mSpecialSurfaceViewHeightWith9To16 = surfaceReqNeedRealHeight;
                    mSurfaceViewMarginBottomWith9To16 = 0;
                    mSpecialSurfaceViewWidthWith9To16 = ScreenUtils.getScreenWidth();
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + mSurfaceViewMarginBottomWith9To16);
                    topCoverBarRealHeight = fixedRectTopHeight;
                } else if (showSmallTopBarFlag) {
                    Log.d("CameraBgView", "showSmallTopBarFlag");
                    mSpecialSurfaceViewHeightWith9To16 = surfaceReqNeedRealHeight;
                    mSurfaceViewMarginBottomWith9To16 = 0;
                    mSpecialSurfaceViewWidthWith9To16 = ScreenUtils.getScreenWidth();
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + mSurfaceViewMarginBottomWith9To16);
                    topCoverBarRealHeight += mTopOffset;
                } else {
                    //高度让出顶部刘海，宽度按9:16计算
                    mSpecialSurfaceViewHeightWith9To16 = mViewHeight - surfaceConfigTop - mTopOffset;
                    mSurfaceViewMarginBottomWith9To16 = 0;
                    mSpecialSurfaceViewWidthWith9To16 = (int) (mSpecialSurfaceViewHeightWith9To16 * 0.5625d);
                    // The margin comes out equal to the notch height while the cover bar is 0, and
                    // the width follows at 9/16 of the reduced height.
                    mSurfaceViewMarginTopWith9To16 = mViewHeight - (mSpecialSurfaceViewHeightWith9To16 + mSurfaceViewMarginBottomWith9To16);
                    topCoverBarRealHeight = surfaceConfigTop;
                }
                mStretchRatioWith9To16 = true;
            } else if (surfaceReqNeedRealHeight > mViewHeight - surfaceConfigTop) {
                Log.d("CameraBgView", "屏幕满足9：16要求，not tobar case ,宽度固定，高度拉伸");
                mSurfaceViewMarginTopWith9To16 = 0;
                mSurfaceViewMarginBottomWith9To16 = mViewHeight - surfaceReqNeedRealHeight;

                mSpecialSurfaceViewWidthWith9To16 = ScreenUtils.getScreenWidth();
                mSpecialSurfaceViewHeightWith9To16 = surfaceReqNeedRealHeight;

                mStretchRatioWith9To16 = true;
                topCoverBarRealHeight = 0;

            } else if (surfaceReqNeedRealHeight < realVdieoHeight) {
                Log.d("CameraBgView", "屏幕满足9：16要求，框内标准模式，高度固定，宽度按照高度比例拉伸");

                // With view height 2400 and a fixed bar of 180, the preview is 2220 high and (int)
                // (2220 * 0.5625) = 1248 wide, more than a 1080 screen width. The cover bar adds
                // the notch, but the surface margin does not.
                topCoverBarRealHeight = CAMERA_916_TOP_MARGIN + mTopOffset;

                mStretchRatioWith9To16 = true;
                mSpecialSurfaceViewHeightWith9To16 =  realVdieoHeight;
                mSpecialSurfaceViewWidthWith9To16 = (int) (( (float)realVdieoHeight )* 0.5625d);

                mSurfaceViewMarginBottomWith9To16 = 0;
                mSurfaceViewMarginTopWith9To16 = fixedRectTopHeight;
            }
        }
        // If the view height equals the needed height exactly, no inner branch runs: the stretch
        // flag stays false, the top bar is 0 and the margins keep their earlier values.
        ts.topHeight = topCoverBarRealHeight;
        ts.bottomHeight = 0;
        // Kept statically so that get916CameraBgViewTopCoverBarRealHeight can read it without an
        // instance.
        m916CameraBgViewTopCoverBarRealHeight = topCoverBarRealHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // right and bottom are taken as the width and height. A size change replays the immediate
        // placement, reports old height minus new height (-2400 on a first layout of a 2400 view
        // if mViewHeight was still 0), then repeats the last animated call if it stored a surface,
        // animating from the heights just placed.
        if (right > 0 && bottom >= 0) {
            if (mViewWidth != right || mViewHeight != bottom) {
                Log.d(TAG, "onLayout");
                int diff = mViewHeight - bottom;
                mViewWidth = right;
                mViewHeight = bottom;
                setCameraRatio(mCurCameraRatio, mIsGifMode);
                if (mOnNegativeBarListener != null) {
                    mOnNegativeBarListener.onNegativeBarListener(diff);
                }
                if (mCameraSurface != null) {
                    setCameraRatio(mCurCameraRatio, mRealRatio, mCameraSurface);
                }
            }
        }
    }

    /**
     * Drawn height, which changes during an animation; getTargetRectBottomHeight returns the final
     * one.
     */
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
     * Visible preview height between the final bars: 2400 - 0 - 960 = 1440 for the 3:4 example.
     */
    public int getContentViewHeight() {
        return mViewHeight - mTargetRectTopHeight - mTargetRectBottomHeight;
    }

    /**
     * heightDiff is the previous view height minus the new one, so it is positive when the view
     * shrank.
     */
    public interface OnNegativeBarListener {
        void onNegativeBarListener(int heightDiff);
    }

    public interface CameraBgAnimLsn {
        void cameraBgAnimFinish();
    }

    /**
     * One instance per animation, holding start values and distances, so that a replaced
     * animation's listener never mixes with the new one.
     */
    class AnimatorUpdateLsn implements ValueAnimator.AnimatorUpdateListener {
        int startTopHeight, startBottomHeight, topRectSpace, bottomRectSpace,
                leftRectRightStart, rightRectLeftStart, leftRectSpace, rightRectSpace;
        boolean withAnimation;

        AnimatorUpdateLsn(int startTopHeight, int startBottomHeight, int topRectSpace, int bottomRectSpace,
                          int leftRectRightStart, int rightRectLeftStart, int leftRectSpace, int rightRectSpace,
                          boolean withAnimation) {
            this.startTopHeight = startTopHeight;
            this.startBottomHeight = startBottomHeight;
            this.topRectSpace = topRectSpace;
            this.bottomRectSpace = bottomRectSpace;

            this.leftRectRightStart = leftRectRightStart;
            this.rightRectLeftStart = rightRectLeftStart;
            this.leftRectSpace = leftRectSpace;
            this.rightRectSpace = rightRectSpace;

            this.withAnimation = withAnimation;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float delta = (float) animation.getAnimatedValue();
            // (int) truncates each step; at value 1 the product is the whole distance, so the
            // height lands exactly on the target.
            mRectTopHeight = startTopHeight - (int) (topRectSpace * delta);
            mRectBottomHeight = startBottomHeight - (int) (bottomRectSpace * delta);

            if (withAnimation) {
                // A left edge starting at 0 means the side bars appear, with both edges moving
                // inward; otherwise they start at the given edges and move apart until the bars
                // are empty.
                if (leftRectRightStart == 0) {
                    mLeftRectDrawRight = leftRectRightStart + leftRectSpace * delta;
                    mRightRectDrawLeft = rightRectLeftStart - rightRectSpace * delta;
                } else {
                    mLeftRectDrawRight = leftRectRightStart - leftRectSpace * delta;
                    mRightRectDrawLeft = rightRectLeftStart + rightRectSpace * delta;
                }
            } else {
                // Without side animation, the side bars are emptied on every frame, whatever the
                // placement methods set before.
                mLeftRectDrawRight = 0;
                mRightRectDrawLeft = ScreenUtils.getScreenWidth();
            }
            invalidRect();

        }
    }
}
