/*
 * Hosts the horizontal filter list, its category tabs, a download button, a loading indicator, a
 * free-trial banner and a level adjust bar. newInstance wires the view model, a PureFilterAdapter
 * and a PurePresenter, which then drives the fragment through the PureView callbacks. Those
 * callbacks deliver list data, categories, scroll requests and listeners. Theme colours follow the
 * current camera ratio and are reapplied whenever it changes. Tab text views are restyled by
 * reflection so their spacing fills the screen width. The fragment also observes the view model
 * for "filter_vip_apply_effect" values that refresh the banner.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.SwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.badge.ReportBadgeView;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.subscribe.ui.widget.FreeTrialBanner;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.utils.ContentDescUtils;

import java.lang.reflect.Field;
import java.util.List;

public final class PureFilterFragment extends BasePanelFragment implements Observer, PureView {

    /**
     * Computed once when the class loads, so every instance returns the same pixel height from
     * getAdjustBarHeight.
     */
    private static final int BAR_HEIGHT_PX = CommonScreenUtils.dpToPx(200);

    private FilterViewModel mViewModel;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private EffectsButton mDownButton;
    private View mIndicator;
    protected FreeTrialBanner mFreeTrialBanner;

    /**
     * The observer expects a KeyValue payload; any other object type fails the cast.
     */
    @Override
    public void onChanged(@Nullable Object o) {
        handleKeyValue((KeyValue)o);
    }

    /**
     * Fields are assigned directly, so the adapter and presenter exist before initViews attaches
     * the adapter to the list. The adapter is built with isEffectMode false, so its cells use the
     * normal layout.
     */
    public static PureFilterFragment newInstance(PanelContext panelContext, FilterViewModel viewModel) {
        PureFilterFragment fragment = new PureFilterFragment();
        fragment.mViewModel = viewModel;
        fragment.mAdapter = new PureFilterAdapter(viewModel, false, -1);
        fragment.mPresenter = new PurePresenter(fragment, viewModel, panelContext);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pure_filter;
    }

    @Override
    protected void initViews(View view) {
        mTabLayout = view.findViewById(R.id.tab_style);
        mTabLayout.setTabMode(0);
        mDownButton = view.findViewById(R.id.btn_panel_down);
        mRecyclerView = view.findViewById(R.id.recyclerview_choose_filter);
        // With no item animator, notifyItemChanged redraws a cell at once instead of cross-fading
        // it.
        mRecyclerView.setItemAnimator(null);
        mRetryText = view.findViewById(R.id.tv_net_retry);
        mIndicator = view.findViewById(R.id.av_indicator);
        mFreeTrialBanner = view.findViewById(R.id.free_trial_banner);
        //设置为横向布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FuCore.getHost().getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Runs after the views are found, so its null checks pass and the tab colours and button
        // background are set on first display.
        updateTheme();
        ContentDescUtils.setContentDescription(mDownButton, "pureFilterPanelDown");
        mViewModel.observe("filter_vip_apply_effect", this, true);
    }

    @Override
    public void showPanel() {
        super.showPanel();
        DataReporter.getInstance().reportPanelShow();
        // Showing always resets the settings mode to 0. Hiding sets it to 1 only when the VIP
        // unlock is present.
        PureFilterSettings.getInstance().setMode(0);
    }

    @Override
    public void hidePanel() {
        super.hidePanel();

        if (PureFilterSettings.getInstance().isVipUnlocked()) {
            PureFilterSettings.getInstance().setMode(1);
        }
    }

    @Override
    public void onCameraRatioChanged(int oldRatio, int newRatio, boolean isOrientationChanged) {
        super.onCameraRatioChanged(oldRatio, newRatio, isOrientationChanged);
        updateTheme();
        // Every cell is rebound after the theme change, so already bound cells repaint.
        mAdapter.notifyDataSetChanged();
    }

    private void updateTheme() {
        if (mDownButton != null) {
            mDownButton.setBackgroundResource(mCurCameraRatio == 0 || mCurCameraRatio == 3 ? R.drawable.ic_fold_n : R.drawable.ic_fold_n_w);
        }

        int normalColor;
        int selectColor;
        // Ratios 0 and 3 use the white palette; every other ratio uses the non-fullscreen colours.
        // The same ratio is passed to the presenter's decoration.
        if (mCurCameraRatio == 0 || mCurCameraRatio == 3) {
            normalColor = ContextCompat.getColor(FuCore.getHost().getContext(), R.color.white_fifty_percent);
            selectColor = ContextCompat.getColor(FuCore.getHost().getContext(), R.color.white);
        } else {
            normalColor = ContextCompat.getColor(FuCore.getHost().getContext(), R.color.main_not_fullscreen_color);
            selectColor = ContextCompat.getColor(FuCore.getHost().getContext(), R.color.app_color);
        }

        if (mTabLayout != null) {
            mTabLayout.setTabTextColors(normalColor, selectColor);
        }
        if (mPresenter != null) {
            ((PurePresenter) mPresenter).updateDecoration(mCurCameraRatio);
        }
    }

    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
        // While the settings mode is on, the slide report and the adapter notification are skipped
        // entirely.
        if (PureFilterSettings.getInstance().isModeOn()) {
            return;
        }
        // 上报滑动事件
        EffectReporter.reportSwitchFilterWithSlide();
        if (mAdapter != null) {
            // The controller state is set before the adapter is told about the panel, in both the
            // show and hide paths.
            SwitchFilterController.getInstance().setState(5);
            mAdapter.onPanelShow();
        }
    }

    @Override
    protected void onBeforeHide() {
        super.onBeforeHide();
        if (PureFilterSettings.getInstance().isModeOn()) {
            return;
        }
        // 上报滑动事件
        EffectReporter.reportSwitchFilterWithSlide();
        if (mAdapter != null) {
            SwitchFilterController.getInstance().setState(5);
            mAdapter.onPanelHide();
        }
    }

    @Override
    public void onPanelStateChanged(int newState) {
        smoothCenterOn(mRecyclerView, newState);
    }

    @Override
    public int getAdjustBarHeight() {
        return BAR_HEIGHT_PX;
    }

    @Override
    public <T> void onListLoaded(SparseArray<List<T>> map) {
        // Only the list stored under key 3 is used. It is given to the adapter even when null.
        List<T> list = map.get(3);
        mAdapter.setData(list);
        // The indicator is hidden and the selection restored only when more than one item arrives.
        // The selected id is looked up with the same type value that the adapter's getType
        // returns.
        if (list != null && list.size() > 1) {
            if (mIndicator != null && mIndicator.getVisibility() == View.VISIBLE) {
                mIndicator.setVisibility(View.GONE);
            }
            Long selectedId = mPresenter.getSelectedId(5);
            if (PureFilterSettings.getInstance().isVipUnlocked()) {
                setAdjustBarVisible(false);
            }
            mAdapter.selectEffect(selectedId, false);
        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setOnLevelChangeListener(listener);
    }

    @Override
    public void onPanelEvent(String key, int selectedLevel, int originIntensity) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setFaceModelLevel(EffectLevelStore.getInstance().get(String.valueOf(key), 5));
    }

    @Override
    public void onPanelOffset(int offsetY) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setTextVisible(offsetY);
    }

    @Override
    public void onPanelFlag(boolean isSettle, int duration) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setSettleState(isSettle, duration);
    }

    @Override
    public void setBannerListener(EffectsButton.EffectsButtonListener listener) {
        mDownButton.setOnClickEffectButtonListener(listener);
    }

    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        if (mRetryText != null) {
            mRetryText.setOnClickListener(listener);
        }
    }

    @Override
    public void showIndicator() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the position redrawn by the adapter's updateCenter, or -1 when nothing changed or no
     * adapter exists.
     */
    @Override
    public int scrollToCenter(boolean isAlbumMode) {
        if (mAdapter != null) {
            return ((PureFilterAdapter) mAdapter).updateCenter(isAlbumMode);
        }
        return -1;
    }

    @Override
    public void updateCategories(List<EffectGroup> categories, long checkedCategoryId, boolean firstTime) {
        if (mTabLayout != null) {
            // 重置tab布局
            mTabLayout.removeAllTabs();
            // 计算minMargin
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.panel_tab_font_size));
            int minMargin = (int) getResources().getDimension(R.dimen.panel_tab_margin);
            int textWidth = 0;
            for (EffectGroup category : categories) {
                // Passing false stops each added tab from becoming selected and firing tab
                // listeners during the rebuild.
                mTabLayout.addTab(mTabLayout.newTab().setText(category.getDisplayName()), false);
                textWidth += paint.measureText(category.getDisplayName());
            }
            // The leftover width is shared evenly across the tabs. With a 1080 px screen, 4 dp =
            // 12 px, text widths summing to 600 and 4 categories, each tab gets (1080 - 12 - 600)
            // / 4 = 117 px. Measured widths are truncated to int when added. Callers must pass at
            // least one category, since the width is divided by the count.
            int lastMargin = (int) ((CommonScreenUtils.getScreenWidth()
                    - CommonScreenUtils.dpToPx(4) - textWidth) / categories.size());
            // When the labels are too wide to leave space, the spacing falls back to the
            // panel_tab_margin dimension.
            lastMargin = lastMargin > minMargin ? lastMargin : minMargin;

            boolean isInvalidItemExists = false;
            // The label-changed check runs only for a positive category id. Otherwise no tab is
            // auto-selected.
            if (checkedCategoryId > 0) {
                isInvalidItemExists = EffectRepository.getInstance().isLabelChanged(checkedCategoryId, false);
            }

            // 设置tab属性
            for (int i = 0; i < categories.size(); i++) {
                final TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setContentDescription(categories.get(i).getDisplayName());
                    // The badge is anchored to whatever styleTabView returns. When reflection
                    // fails outright, null is returned and that tab gets no badge.
                    View tabView = styleTabView(tab, lastMargin, i == 0);
                    if (tabView != null) {
                        new ReportBadgeView(mTabLayout.getContext())
                                .bind(tabView, String.valueOf(categories.get(i).getLabelId()), true, true)
                                .setOffset(0f, 2f, true);
                    }
                    // Later refreshes only restyle tabs and rebind badges. Auto-selecting the
                    // checked category happens only on the first pass.
                    if (!firstTime) {
                        continue;
                    }
                    if (isInvalidItemExists && checkedCategoryId == categories.get(i).getLabelId()) {
                        // The select is posted to the UI handler instead of being run inline
                        // inside the styling loop.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tab.select();
                            }
                        });

                        // The label is marked valid once its tab has been queued for selection, so
                        // a later first-time pass does not select it again.
                        EffectRepository.getInstance().saveLabelValid(checkedCategoryId, false);
                    }
                }
            }
        }
    }

    @Override
    public void onPanelLevel(int selectedLevel) {
        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(selectedLevel);
            // Skipping an already selected tab avoids a reselect callback to the tab listeners.
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    @Override
    public void setRetryVisibility(int visibility) {
        super.setRetryVisibility(visibility);
        // Any change to the retry visibility, whatever its value, hides a visible loading
        // indicator.
        if (mIndicator != null && mIndicator.getVisibility() == View.VISIBLE) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelEventData(String key, Bundle data) {
        if (mPresenter != null) {
            mPresenter.handleDeepLink(key, data);
        }
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        super.addScrollListener(listener);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    public void handleKeyValue(@Nullable KeyValue kv) {
        if (kv == null) {
            return;
        }
        String key = kv.getKey();
        switch (key) {
            case "filter_vip_apply_effect":
                // This cast is unchecked. The value under this key must be a Pair of a Boolean
                // flag and a String, which are passed to the banner. Other keys and null values
                // are ignored.
                Pair<Boolean, String> pair = (Pair<Boolean, String>) kv.getValue();
                mFreeTrialBanner.update(pair.first, false, pair.second);
                break;
            default:
                break;
        }
    }

    public void clearSelection() {
        ((PureFilterAdapter)mAdapter).clearSelection();
    }

    @Override
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        if (mTabLayout != null) {
            mTabLayout.addOnTabSelectedListener(listener);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            // An offset of 0 puts the requested item at the list's start edge.
            scrollToOffset((LinearLayoutManager) mRecyclerView.getLayoutManager(), position, 0);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    private void scrollToOffset(final LinearLayoutManager layoutManager, final int position, final int offset) {
        // The scroll is posted, so it happens on a later pass of the UI handler rather than during
        // the current call.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            }
        });
    }

    // Reads the tab's private view and text view by reflection to adjust their padding.
    private View styleTabView(TabLayout.Tab tab, int lastMargin, boolean isFirst) {
        // When the tab's view field cannot be read, null is returned with no styling applied.
        View tabView;
        try {
            Field view = tab.getClass().getDeclaredField("view");
            view.setAccessible(true);
            tabView = (View) view.get(tab);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (lastMargin > 0) {
                // setMinimumWidth takes pixels, so this is 80 px regardless of screen density.
                tabView.setMinimumWidth(80);
            }
            Field textView1 = tabView.getClass().getDeclaredField("textView");
            textView1.setAccessible(true);

            TextView textView = (TextView) textView1.get(tabView);
            int padding = CommonScreenUtils.dpToPx(6);
            textView.setPadding(padding, 0, padding, 0);

            // The tab padding is half the shared spacing minus the text view's own padding. With
            // lastMargin 117 and 6 dp = 18 px, lr = 58 - 18 = 40. Each side then shows 58 px, so
            // neighbouring labels end up about 116 px apart. The first tab adds the same 4 dp that
            // was subtracted from the screen width.
            int lr = lastMargin / 2 - padding;
            if (isFirst) {
                tabView.setPadding(CommonScreenUtils.dpToPx(4) + lr, 0, lr, 0);
            } else {
                tabView.setPadding(lr, 0, lr, 0);
            }
            // On success the inner text view is returned, so the caller anchors the badge to the
            // label text rather than to the whole tab.
            return textView;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // falls back to the tab's own view
            return tabView;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return tabView;
        }
    }
}
