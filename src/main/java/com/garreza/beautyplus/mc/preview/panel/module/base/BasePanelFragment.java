/*
 * Base Fragment for a bottom preview panel. Subclasses supply the layout id and bind their views
 * in initViews, and they must set mPresenter before the view is created, because onCreateView
 * calls it without a null check. onCreateView inflates the layout, finds the container whose
 * background follows the camera ratio and the level adjust bar, starts the show animation, and
 * re-applies the stored ratio and bottom offset. Lifecycle steps are forwarded to the adapter and
 * the presenter. A login callback, registered per view and removed in onDestroyView, redraws the
 * list when the account changes.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.beautyplus.subscribe.ui.widget.FreeTrialBanner;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.component.api.passport.PassportManager;
import com.lm.component.api.passport.callback.LoginCallback;

import java.util.List;

public abstract class BasePanelFragment extends Fragment implements PanelView, PanelView2 {

    private static final String TAG = "BasePanelFragment";

    protected View mContentView;
    protected LayoutInflater mLayoutInflater;

    public static final int DEFAULT_MARGIN_DP = 11;
    private static final int PANEL_HEIGHT_DP = 205;
    private static final int FILTER_CONTAINER_ID = R.id.filter_container;
    private static final int ADJUSTOR_BAR_ID = R.id.lv_face_model_adjustor_bar;

    private View mBackground;

    protected View mAdjustBar;

    protected BasePanelAdapter mAdapter;
    protected BasePanelPresenter mPresenter;

    protected TextView mRetryText;

    protected FreeTrialBanner mFreeTrialBanner;

    /**
     * Camera ratio from onCameraRatioChanged. Values 0 and 3 select the dark background and white
     * retry text; any other value selects the light ones.
     */
    protected int mCurCameraRatio;

    /**
     * Gap between list items in px, used by computeCenterOffset.
     */
    private int mItemSpacing = CommonScreenUtils.dpToPx(5);

    private PanelAnimator mAnimator = new PanelAnimator();

    /**
     * Adjust bar height in px. Offsets up to this height keep the default bar margin.
     */
    private static final int BAR_HEIGHT_PX = CommonScreenUtils.dpToPx(167f);

    /**
     * Kept so that onCreateView can re-apply an offset that arrived before the view existed.
     */
    protected int mBottomOffset;

    protected boolean mIsCircle;

    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    private LoginCallback mLoginCallback;

    protected BasePanelFragment() {
    }

    // initialize the members requiring context here
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflater, not the one passed to onCreateView, inflates the layout.
        mLayoutInflater = LayoutInflater.from(getContext());
        // Only an adapter set before onCreate, for example in a subclass constructor, is attached
        // here.
        if (mAdapter != null) {
            mAdapter.onAttach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view lifetime holds one callback.
        if (mLoginCallback != null) {
            PassportManager.INSTANCE.unregisterCallback(mLoginCallback);
            mLoginCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDetach();
        }
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less inflates nothing, and the view lookups, initViews and presenter
        // calls are then skipped.
        if (getLayoutId() > 0) {
            mContentView = mLayoutInflater.inflate(getLayoutId(), container, false);
        }
        if (mContentView != null) {
            mBackground = mContentView.findViewById(getFilterContainerId());
            mAdjustBar = mContentView.findViewById(getAdjustBarId());
            initViews(mContentView);
            // loadData runs before onAttach.
            mPresenter.loadData();
            mPresenter.onAttach();
        }
        // Called even when nothing was inflated. The animation then does nothing, but the
        // presenter still gets onShow.
        showPanel();

        // Applies a ratio and offset received earlier, while mBackground and mAdjustBar were still
        // null.
        updateBackground();
        setBottomOffset(mBottomOffset);

        // 账号状态变化时刷新列表
        mLoginCallback = new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLogout() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        PassportManager.INSTANCE.addLoginCallback(mLoginCallback);
        return mContentView;
    }

    protected abstract int getLayoutId();

    protected int getFilterContainerId() {
        return FILTER_CONTAINER_ID;
    }
    protected int getAdjustBarId() {
        return ADJUSTOR_BAR_ID;
    }

    protected abstract void initViews(View view);

    protected int getPanelHeight() {
        return CommonScreenUtils.dpToPx(PANEL_HEIGHT_DP);
    }

    @Override
    public void showPanel() {
        // The animation starts before the presenter is told.
        startUpAnimation();
        if (mPresenter != null) {
            mPresenter.onShow();
        }
    }

    @Override
    public void hidePanel() {
        startDownAnimation();
        if (mPresenter != null) {
            mPresenter.onHide();
        }
    }

    @Override
    @CallSuper
    public void onCameraRatioChanged(int ratio, int offset, boolean circle) {
        // Overrides must call super so that these fields, the background, the bar margin and the
        // adapter mode follow the new ratio.
        mCurCameraRatio = ratio;
        mIsCircle = circle;
        updateBackground();
        setBottomOffset(offset);
        if (mAdapter != null) {
            mAdapter.setViewMode(mCurCameraRatio);
        }

        // The retry text is recoloured only while it is shown. setRetryVisibility applies the same
        // colouring when it is made visible later.
        if (mRetryText != null && mRetryText.getVisibility() == View.VISIBLE) {
            boolean isBlack = (mCurCameraRatio == 0
                    || mCurCameraRatio == 3);
            mRetryText.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
            Drawable drawable;
            if (isBlack) {
                drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), R.drawable.ic_retry_n_w);
            } else {
                drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), R.drawable.ic_retry_n);
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them it would draw at zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRetryText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    protected boolean shouldSkipAnimation() {
        return false;
    }

    protected void onBeforeShow() {
    }

    protected void onBeforeHide() {
    }

    @Override
    public void onPanelFlag(boolean flag, int errorType) {

    }

    @Override
    public void onShowRequested() {
        // When shouldSkipAnimation is true, the onBeforeShow hook is not called.
        if (!shouldSkipAnimation()) {
            onBeforeShow();
        }
    }

    @Override
    public void onHideRequested() {
        if (!shouldSkipAnimation()) {
            onBeforeHide();
        }
    }

    protected void setBottomOffset(int offset) {
        if (mAdjustBar != null) {
            // The layout params are cast to RelativeLayout.LayoutParams, so the bar must sit in a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdjustBar.getLayoutParams();
            // Example: an offset at or below the bar height gives an 11dp margin, while an offset
            // 40px above the bar height gives 40px plus 11dp.
            if (offset <= getAdjustBarHeight()) {
                layoutParams.bottomMargin = CommonScreenUtils.dpToPx(DEFAULT_MARGIN_DP);
            } else {
                layoutParams.bottomMargin = (offset - getAdjustBarHeight()) + CommonScreenUtils.dpToPx(DEFAULT_MARGIN_DP);
            }
            mAdjustBar.setLayoutParams(layoutParams);
        }
        // Stored even when there is no bar, so onCreateView can apply it later.
        mBottomOffset = offset;
    }

    private void updateBackground() {
        if (mBackground == null) {
            return;
        }
        if (mCurCameraRatio == 0
                || mCurCameraRatio == 3) {
            // Translucent black behind the panel for the dark ratios.
            mBackground.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            mBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void onStartUpAnimationEnd() {

    }

    private void startUpAnimation() {
        if (mContentView != null) {
            // This begin/end pair times only the showAnimated call. The end inside the listener
            // times the animation up to its finish.
            TimeLogger.logMethodBegin("startUpAnimation");
            // The listener runs onStartUpAnimationEnd whether or not the animation was cancelled,
            // since the canceled flag is not checked.
            mAnimator.showAnimated(mContentView, new androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(androidx.dynamicanimation.animation.DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    TimeLogger.logMethodEnd("startUpAnim cost");
                    onStartUpAnimationEnd();
                }
            });
            TimeLogger.logMethodEnd("startUpAnimation");
        }
    }

    private void startDownAnimation() {
        // Content is animated out only while it is visible, so repeated hides don't restart the
        // animation. The adjust bar is hidden at once, without any animation.
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            mAnimator.hide(mContentView);
        }
        if (mAdjustBar != null) {
            mAdjustBar.clearAnimation();
            mAdjustBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAttached() {
        // True only while the inflated view sits in a parent.
        return mContentView != null && mContentView.getParent() != null;
    }

    public int getAdjustBarHeight() {
        return BAR_HEIGHT_PX;
    }

    /**
     * Treats the first child's width as every item's width and expects a LinearLayoutManager. At
     * least one laid-out child is needed.
     */
    protected void smoothCenterOn(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getChildAt(0) == null) {
            return;
        }

        int width = recyclerView.getChildAt(0).getWidth();

        // offset is the on-screen x of the target's centre. Example: width 100, spacing 10, first
        // visible item 2 at left -30, target 4. computeCenterOffset gives 200 + 30 - 20 = 210, so
        // offset = 400 + 50 - 210 = 240. A 600px list has its centre at 300, so the list scrolls
        // by -60.
        int offset = width * position + width / 2 - computeCenterOffset((LinearLayoutManager) recyclerView.getLayoutManager(), position);
        int centerX = (recyclerView.getWidth() / 2);
        // An item that is already centred causes no scroll.
        if (offset != centerX) {
            recyclerView.smoothScrollBy(offset - centerX, 0);
        }
    }

    protected int computeCenterOffset(LinearLayoutManager layoutManager, int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        View firstItemView = layoutManager.findViewByPosition(firstItem);
        // This is the distance scrolled past item 0, taken from the first visible item's width,
        // index and left edge, minus the spacing up to the target. Subtracting it maps a content
        // position to a screen position.
        return (firstItemView.getWidth() * firstItem - firstItemView.getLeft() - mItemSpacing * (position - firstItem));
    }

    public void scrollToItem(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        FuLog.i(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        // An item at or before the first visible one, or past the last one, is brought into view
        // by scrollToPosition. A visible item is scrolled so its left edge meets the list's left
        // edge.
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // The child index is the distance from the first visible item; for example, first item
            // 3 and position 5 give child 2.
            View view = recyclerView.getChildAt(position - firstItem);
            recyclerView.scrollBy(view.getLeft(), 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onPanelEvent(String eventNames, int datas, int values) {

    }

    @Override
    public void onPanelEventData(String eventNames, Bundle extras) {

    }

    @Override
    public <T> void onListLoaded(SparseArray<List<T>> lists) {

    }

    @Override
    public void onPanelEventValues(String eventNames, int selection, int isForward) {

    }

    @Override
    public void onPanelStateChanged(int state) {

    }

    @Override
    public void onPanelOffset(int offset) {

    }

    @Override
    public void onPanelLevel(int level) {

    }

    @Override
    public void onPanelMessage(String message) {

    }

    @Override
    public void setAdjustBarVisible(boolean show) {
        if (mAdjustBar != null) {
            // Acts only on a real change. FaceModeLevelAdjustBar shows and hides through its own
            // methods; other views change visibility.
            if (show && mAdjustBar.getVisibility() != View.VISIBLE) {
                if(mAdjustBar instanceof FaceModeLevelAdjustBar){
                    ((FaceModeLevelAdjustBar)mAdjustBar).showBar();
                } else {
                    mAdjustBar.setVisibility(View.VISIBLE);
                }
            }else if(!show && mAdjustBar.getVisibility() != View.GONE){
                if(mAdjustBar instanceof FaceModeLevelAdjustBar){
                    ((FaceModeLevelAdjustBar)mAdjustBar).hideBar();
                } else{
                    mAdjustBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {

    }

    @Override
    public void setRetryVisibility(int visibility) {
        // The presenters set it from their update filters, on the thread the provider answered on
        // (list updates come from the request thread): the view is changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs this method again on the main thread, where it passes the
            // check.
            mUiHandler.post(() -> setRetryVisibility(visibility));
            return;
        }
        if (mRetryText != null && mRetryText.getVisibility() != visibility) {
            mRetryText.setVisibility(visibility);
        }

        // Same colouring as onCameraRatioChanged, so text shown after a ratio change still matches
        // the background.
        if (mRetryText != null && mRetryText.getVisibility() == View.VISIBLE) {
            boolean isBlack = (mCurCameraRatio == 0
                    || mCurCameraRatio == 3);
            mRetryText.setTextColor(isBlack ? Color.WHITE : Color.BLACK);
            Drawable drawable;
            if (isBlack) {
                drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), R.drawable.ic_retry_n_w);
            } else {
                drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), R.drawable.ic_retry_n);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRetryText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {

    }

    @Override
    public void selectEffect(int id, long stableId) {
        if (mAdapter != null) {
            // The int id is unused. The adapter selects by stable id, with false as its second
            // argument.
            mAdapter.selectEffect(stableId, false);
        }
    }

    @Override
    public void setBannerListener(EffectsButton.EffectsButtonListener listener) {

    }

    /**
     * The camera page is back: lock and download marks may have changed while it was away (login,
     * purchase), so the list is redrawn.
     */
    public void resumePanel() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The camera page goes away (e.g. to the subscription page the trial banner opens): the banner
     * does not stay up behind it.
     */
    public void pausePanel() {
        hideTrialBanner();
    }

    public void hideTrialBanner() {
        if (mFreeTrialBanner != null) {
            mFreeTrialBanner.hide();
        }
    }
}
