/*
 * Wraps each page's layout in a shared full-screen root, hides that layout when a non-overlay
 * child page covers it, and draws tips inside itself instead of passing them to a host.
 * onCreateView inflates the root, adds the subclass content and an empty layer, and gives the root
 * the container id that FuFragment.startFragment adds children into, then calls initViews. The tip
 * view is built on first use and dropped together with the view.
 */
package com.garreza.beautyplus.uimodule.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.uimodule.R;
import com.garreza.beautyplus.uimodule.util.DisplayUtils;
import com.garreza.beautyplus.uimodule.widget.TipsView;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.metrics.LaunchTimeLog;
import com.lemon.faceu.sdk.utils.FuLog;

public abstract class FullScreenFragment extends FuFragment {

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected abstract int getLayoutRes();

    /**
     * Returns a color resource id, which is applied with setBackgroundResource.
     */
    protected int getBackgroundColor() {
        return R.color.bg_app_color;  //Default color
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    View mContentView;

    FrameLayout rootLayout;

    FrameLayout tipsContainer;

    TipsView tipsView;

    public View getRootView() {
        return rootLayout;
    }

    protected void applyBackgroundColor() {
        int color = getBackgroundColor();
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LaunchTimeLog.logMethodBegin("FullScreenFragment onCreateView");
        LaunchTimeLog.logMethodBegin("FullScreenFragment inflaterView");
        long start = System.currentTimeMillis();

        // The root frame already holds the tips container; the content is added into it below.
        rootLayout = (FrameLayout) inflater.inflate(R.layout.layout_full_screen_fragment, container, false);
        applyBackgroundColor();

        // A custom view from the subclass wins. Otherwise getLayoutRes is inflated against
        // rootLayout for its layout params but not attached yet.
        mContentView = createCustomContentView();
        if (mContentView == null) {
            mContentView = inflater.inflate(this.getLayoutRes(), rootLayout, false);
        }

        String viewName = this.getClass().getSimpleName();

        ViewPerfLogger.record(mContentView, viewName, start);
        LaunchTimeLog.logMethodEnd("FullScreenFragment inflaterView");

        this.tipsContainer = rootLayout.findViewById(R.id.fl_popup_tips_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mContentView, params);

        RelativeLayout container2 = new RelativeLayout(inflater.getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Child fragments started through FuFragment.startFragment are added into this root by its
        // id, so they stack above the page content.
        rootLayout.setId(R.id.fl_fragment_content_container);
        rootLayout.addView(container2, params2);

        // Raises the tips container above the content and the empty layer added just before.
        tipsContainer.bringToFront();

        LaunchTimeLog.logMethodBegin("FullScreenFragment initView");
        this.initViews(mContentView, savedInstanceState);
        LaunchTimeLog.logMethodEnd("FullScreenFragment initView");

        LaunchTimeLog.logMethodEnd("FullScreenFragment onCreateView");

        FuLog.e("dev", "this is " + this.toString() + ", rootView is " + rootLayout + ", id is " + rootLayout.getId());
        return rootLayout;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Undoes the GONE set in onFragmentInvisible once a covering child has finished.
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping tipsView makes the next tip build a new view in the new root.
        this.mContentView = null;
        this.tipsView = null;
    }

    protected boolean isContentViewReleased() {
        return this.mContentView == null;
    }

    @Override
    protected void onFragmentInvisible(FuFragment child) {
        super.onFragmentInvisible(child);
        // Only a real, non-overlay child hides the content; calls with null from pause, finish or
        // setFragmentInvisible leave it shown.
        if ((null != child) && !child.isOverlayFragment()) {
            mContentView.setVisibility(View.GONE);
        }
    }

    void showTipsInternal(String tips, int tipsColor, int duration, int priority, boolean important) {
        // No tip is shown without an attached activity.
        if (getActivity() == null) {
            return;
        }

        // Created on the first tip and reused for later tips until the view is destroyed.
        if (tipsView == null) {
            tipsView = new TipsView(getActivity());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.app_queue_tips_height));
            FragmentActivity activity = getActivity();
            // Only a FuActivity host gets a top margin. With a transparent status bar, tips move
            // down by the status bar height only below API level M; otherwise a positive height
            // from HeteromorphismUtils becomes the margin.
            if (activity instanceof FuActivity) {
                FuActivity fuActivity = ((FuActivity) activity);
                if (fuActivity.statusBarTransparent != null && fuActivity.statusBarTransparent) {
                    int topMargin = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? DisplayUtils.getStatusBarHeight(getContext()) : 0;
                    params.setMargins(0, topMargin, 0, 0);
                } else {
                    //获取异形屏高度，作为顶部边距
                    int heteromorphismBarHeight = HeteromorphismUtils.getHeteromorphismBarHeight(getContext());
                    if (heteromorphismBarHeight > 0) {
                        params.setMargins(0, heteromorphismBarHeight, 0, 0);
                    }
                }
            }

            tipsContainer.addView(tipsView, params);
        }

        tipsView.show(tips, tipsColor, duration, priority, important);

    }

    @Override
    public void showTips(String tips, int tipsColor, int duration, int priority) {
        showTipsInternal(tips, tipsColor, duration, priority, false);
    }

    @Override
    public void showTipsRes(@StringRes int strResId) {
        showTips(getString(strResId), 0x99000000, 3000, 0);
    }

    @Override
    public void showImportantTips(String tips, int tipsColor, int duration, int priority) {
        showTipsInternal(tips, tipsColor, duration, priority, true);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 如果想要自己使用特殊的view,可以返回
     */
    protected View createCustomContentView() {
        return null;
    }
}
