/*
 * Hosts the camera beauty panel: a tab strip, a paged list layout backed by three adapters, a
 * reset button, a hold-to-compare button and assorted tips and a brand banner. The presenter
 * created in newInstance drives it through the BeautyPanelView methods, pushing list data, tab
 * selection, enabled states and slider values. Tab positions depend on whether body editing is
 * enabled, and the static tab indices record where the makeup and body tabs ended up. Styling is
 * picked from mCurCameraRatio and is reapplied whenever the ratio changes. Several calls defer
 * work through mUiHandler rather than acting inline.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.badge.ReportBadgeView;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.operation.banner.action.BannerAction;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.EffectsButtonContainer;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2;
import com.garreza.beautyplus.view.fold.listener.GroupExpandListener;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.dispatch.EventDispatcher;
import com.lemon.faceu.common.event.BodyOpenEvent;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.ContentDescUtils;

import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeautyFilterFragment extends BasePanelFragment implements BeautyPanelView {

    /**
     * Converted from dp once, when the class loads, and returned unchanged by getAdjustBarHeight.
     */
    private static final int BAR_HEIGHT_PX = CommonScreenUtils.dpToPx(205);
    private static final String TAG = "BeautyFilterFragment";
    // 彩妆tab顺位
    public static int selectedMakeupTab = 1;
    // 彩妆tab顺位带身体（默认是2）
    public static int makeupTabIndexWithBody = 2;
    // 美颜tab顺位
    public static int beautyTabIndex = 0;
    // 美体tab顺位
    public static int bodyTabIndex = 1;
    /**
     * Adapters keyed by panel type: 1 and 2 for the first and makeup lists, 11 for body. The
     * presenter's list keys and selectEffect types must use these same keys, or data is dropped.
     */
    private SparseArray<BeautyPanelAdapter> panelAdapters = new SparseArray<>(2);
    private TabLayout tabLayout;
    private View dividerView;
    private BeautyPanelLayout panelLayout;
    private ImageButton originalButton;
    private EffectsButtonContainer resetContainer;
    private TextView resetText;
    private EffectsButton resetButton;
    private EffectsButton panelDownButton;
    private ConfirmDialog2 confirmDialog;
    private FilterViewModel filterViewModel;
    private BrandBannerLayout brandBanner;
    private MakeupTipView makeupTipView;
    private TextView beautyMakeupsTip;
    private TextView bodyDetectTip;

    // 美体提示应用状态
    private boolean bodyTipShown = false;
    /**
     * Stored for the presenter's use; nothing in this class reads it back.
     */
    private ParamChangeListener paramChangeListener;

    /**
     * Use this factory rather than the constructor. initViews reads filterViewModel and many
     * overrides call mPresenter, so both must be set before the view is created.
     */
    public static BeautyFilterFragment newInstance(PanelContext panelContext, FilterViewModel
            filterViewModel) {
        BeautyFilterFragment fragment = new BeautyFilterFragment();
        fragment.filterViewModel = filterViewModel;
        fragment.mPresenter = new BeautyPresenter(fragment, filterViewModel, panelContext);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_beauty_filter;
    }

    @Override
    protected void initViews(View root) {
        // Each adapter is built from the ratio current at creation; later ratio changes reach them
        // through setViewMode.
        panelAdapters.put(1, new BeautyPanelAdapter(mCurCameraRatio, filterViewModel, false));
        panelAdapters.put(2, new BeautyPanelAdapter(mCurCameraRatio, filterViewModel, false));
        // 初始化美体面板
        panelAdapters.put(11, new BeautyPanelAdapter(mCurCameraRatio, filterViewModel, false));
        // Tabs are added in display order: beauty at 0 (selected), then body at 1 when enabled,
        // then makeup last. With body on, makeup sits at 2, otherwise at 1, and selectedMakeupTab
        // records which.
        tabLayout = root.findViewById(R.id.tb_choose_type_bar);
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(-1, R.string.str_beauty)), true);
        // The config must be loaded before isBodyEnabled is read, or the tab layout could disagree
        // with later body checks in setTabEnabled and setStateAt.
        BeautyConfig.INSTANCE.load();
        if (BeautyConfig.INSTANCE.isBodyEnabled()) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0, R.string.str_body)), false);
            selectedMakeupTab = makeupTabIndexWithBody;
        } else {
            selectedMakeupTab = 1;
        }
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1, R.string.str_local_makeups)), false);
        // selectedMakeupTab was set just above, so this always looks up the makeup tab's view; the
        // badge attaches to its label text.
        View customView = tabLayout.getTabAt(selectedMakeupTab).getCustomView();
        ReportBadgeView badgeView = new ReportBadgeView(root.getContext());
        badgeView.bind(customView.findViewById(R.id.tab_tv), "second_level_makeup", true)
                .setOffset(5, 10, true);

        panelLayout = root.findViewById(R.id.pl_panel);
        dividerView = root.findViewById(R.id.view_divider);
        originalButton = root.findViewById(com.garreza.camera.plus.makeup.photo.sweetcamera.R.id.ib_original);
        resetContainer = root.findViewById(R.id.rl_face_adjust_reset);
        // The reset container starts visible because the beauty tab (position 0) is selected
        // first; setTabEnabled hides it on other tabs.
        resetContainer.setVisibility(View.VISIBLE);
        resetText = root.findViewById(R.id.tv_face_adjust_reset);
        resetButton = root.findViewById(R.id.btn_face_adjust_reset);
        panelDownButton = root.findViewById(R.id.btn_panel_down);
        beautyMakeupsTip = root.findViewById(R.id.tip_beautymakeups_disable);
        bodyDetectTip = root.findViewById(R.id.tv_body_detect_tip);
        brandBanner = root.findViewById(R.id.ll_brand_label_banner);

        makeupTipView = new MakeupTipView(
                root.findViewById(R.id.make_up_tip_container),
                root.findViewById(R.id.iv_make_up_tip_left),
                root.findViewById(R.id.iv_make_up_tip_right),
                root.findViewById(R.id.tv_make_up_tip),
                root.findViewById(R.id.iv_make_up_tip_triangle));

        // Runs after the reset views are bound so they get the ratio-dependent icons and colors,
        // and also styles the tabs added above.
        updateResetButtons();
        // The order is first list (key 1), body (key 11), makeup (key 2), which differs from the
        // key order.
        panelLayout.setAdapters(panelAdapters.get(1), panelAdapters.get(11), panelAdapters.get(2));
        panelLayout.setTheme(mCurCameraRatio);
        ContentDescUtils.setContentDescription(panelDownButton, "BeautyPanelDown");
        ContentDescUtils.setContentDescription(originalButton, "originalCompare");
        ContentDescUtils.setContentDescription(resetContainer, "BeautyReset");
    }

    /**
     * Position -1 inflates the left-edge layout, 1 the right-edge layout, and any other value,
     * such as 0 for body, the center one. It is inflated without a parent so the tab supplies its
     * own layout params.
     */
    private View createTabView(int position, int nameRes) {
        View root;
        if (position == -1) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_left, null);
            ContentDescUtils.setContentDescription(root, "BeautyBarBeauty");
        } else if (position == 1) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_right, null);
            ContentDescUtils.setContentDescription(root, "BeautyBarMakeup");
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_center, null);
            ContentDescUtils.setContentDescription(root, "BeautyBarBody");
        }
        TextView tv = root.findViewById(R.id.tab_tv);
        tv.setText(getText(nameRes));
        return root;
    }

    /**
     * Ratios 0 and 3 use one set of fold and reset icons and a white reset label, and every other
     * ratio uses the alternate set. Each view is null-checked, so a call before initViews only
     * refreshes the tabs.
     */
    private void updateResetButtons() {
        if (panelDownButton != null) {
            panelDownButton.setBackgroundResource((mCurCameraRatio == 0
                    || mCurCameraRatio == 3) ?
                    R.drawable.ic_fold_n :
                    R.drawable.ic_fold_n_w);
        }
        if (resetText != null) {
            resetText.setTextColor(mCurCameraRatio == 0
                    || mCurCameraRatio == 3 ?
                    ContextCompat.getColor(FuCore.getCore().getContext(), R.color.white) :
                    ContextCompat.getColor(FuCore.getCore().getContext(), R.color.main_not_fullscreen_reset_color));
        }
        if (resetButton != null) {
            resetButton.setBackgroundResource((mCurCameraRatio == 0
                    || mCurCameraRatio == 3) ?
                    R.drawable.ic_retry_n_w :
                    R.drawable.ic_retry_n);
        }
        refreshTabColors();
    }

    @Override
    public int getAdjustBarHeight() {
        return BAR_HEIGHT_PX;
    }

    @Override
    protected void setBottomOffset(int offset) {
        super.setBottomOffset(offset);
        if (beautyMakeupsTip != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) beautyMakeupsTip.getLayoutParams();
            if (offset <= getPanelHeight()) {
                lp.bottomMargin = CommonScreenUtils.dpToPx(22);
            } else {
                lp.bottomMargin = offset - getPanelHeight() + CommonScreenUtils.dpToPx(22);
            }
            beautyMakeupsTip.setLayoutParams(lp);

            // The compare button is moved only inside the tip's null check, so both margins change
            // together.
            RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams) originalButton.getLayoutParams();
            if (offset <= getPanelHeight()) {
                olp.bottomMargin = CommonScreenUtils.dpToPx(10);
            } else {
                olp.bottomMargin = offset - getPanelHeight() + CommonScreenUtils.dpToPx(10);
            }
            originalButton.setLayoutParams(olp);
        }
    }

    @Override
    public void onCameraRatioChanged(int prevRatio, int newRatio, boolean manually) {
        super.onCameraRatioChanged(prevRatio, newRatio, manually);
        refreshTabColors();
        updateResetButtons();
        if (panelAdapters != null && panelAdapters.size() > 0) {
            for (int i = 0; i < panelAdapters.size(); i++) {
                int key = panelAdapters.keyAt(i);
                panelAdapters.get(key).setViewMode(prevRatio);
            }
        }
        if (panelLayout != null) {
            panelLayout.setTheme(prevRatio);
        }
        mPresenter.onPanelPageSelected(prevRatio, manually);
    }

    /**
     * Each tab's label gets the selected or unselected color for the current ratio, so this has to
     * run again after any change of selection. The tab's parent padding is zeroed on every pass,
     * so the custom view fills the tab.
     */
    private void refreshTabColors() {
        if (tabLayout == null) {
            return;
        }
        Context context = FuCore.getCore().getContext();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            View customView = tabAt.getCustomView();
            if (customView == null) {
                continue;
            }

            TextView tv = customView.findViewById(R.id.tab_tv);
            int unselectedColor;
            int selectedColor;

            if (mCurCameraRatio == 0
                    || mCurCameraRatio == 3) {
                unselectedColor = ContextCompat.getColor(context, R.color.filter_text_color1);
                selectedColor = ContextCompat.getColor(context, R.color.filter_text_color);
            } else {
                unselectedColor = ContextCompat.getColor(context, R.color.filter_text_color2);
                selectedColor = ContextCompat.getColor(context, R.color.app_color);
            }
            tv.setTextColor(tabAt.isSelected() ? selectedColor : unselectedColor);
            ViewParent parent = customView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setPadding(0, 0, 0, 0);
            }
        }
        if (dividerView != null) {
            // The divider uses the divider color on ratios other than 0 and 3, and the full-screen
            // white on those two.
            if (mCurCameraRatio != 0
                    && mCurCameraRatio != 3) {
                dividerView.setBackgroundColor(FuCore.getCore().getContext().getResources().getColor(R.color.divider_color));
            } else {
                dividerView.setBackgroundColor(FuCore.getCore().getContext().getResources().getColor(R.color.white_full_screen));
            }
        }
    }

    @Override
    public void setTabEnabled(int position, boolean isScrollTrigger) {
        FuLog.i(TAG, "tab select position " + position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        if (position == 0) {
            beautyMakeupsTip.setVisibility(View.GONE);
        } else {
            PanelBadgeManager.getInstance().clear("second_level_makeup");
        }
        // When a scroll caused the selection, the layout is not switched to a new panel type.
        if (!isScrollTrigger) {
            panelLayout.setPanelType(position);
        }
        // Reset is shown only on the first tab, but the body branch below shows it again on the
        // body tab. That branch also hides the makeup tip there, while every other tab hides the
        // body detection tip.
        resetContainer.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // 美体页恢复
        if (BeautyConfig.INSTANCE.isBodyEnabled() && position == bodyTabIndex) {
            beautyMakeupsTip.setVisibility(View.GONE);
            resetContainer.setVisibility(View.VISIBLE);
        } else {
            bodyDetectTip.setVisibility(View.GONE);
        }
        // The select() call above changes which tab is selected, so the label colors are
        // recomputed.
        refreshTabColors();
    }

    @Override
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void updateStatus(int status) {
        panelLayout.updateStatus(status);
    }

    @Override
    public void scrollToPosition(int position) {
        panelLayout.scrollToItem(position);
    }

    @Override
    public void setIsTwoWayMode(boolean isTwoWayMode) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setIsTwoWayMode(isTwoWayMode);
    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {
        originalButton.setOnTouchListener(listener);
    }

    @Override
    public void bindEffectButton(EffectsButton.EffectsButtonListener clickListener, View.OnClickListener
            listener) {
        resetButton.setOnClickEffectButtonListener(clickListener);
        resetText.setOnClickListener(listener);
    }

    @Override
    public void setBannerListener(EffectsButton.EffectsButtonListener effectsButtonListener) {
        panelDownButton.setOnClickEffectButtonListener(effectsButtonListener);
    }

    @Override
    public void setParamChangeListener(ParamChangeListener listener) {
        paramChangeListener = listener;
    }

    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        panelLayout.setRetryClickLsn(listener);
    }

    @Override
    public void showErrorStatus() {
        // Status 3 is the same value updateStatus would pass for the error state.
        panelLayout.updateStatus(3);
    }

    @Override
    public void showConfirmDialog(DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener
            noListener) {
        // Any dialog still showing is cancelled first, so at most one reset confirmation is ever
        // open.
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
        confirmDialog = new ConfirmDialog2(getContext());
        confirmDialog.setContent(FuCore.getCore().getContext().getString(R.string.str_conform_reset_face_adjust_content));
        confirmDialog.setOkText(FuCore.getCore().getContext().getString(R.string.str_conform_sure));
        confirmDialog.setCancelClickListener(noListener);
        confirmDialog.setOkClickListener(yesListener);
        // Outside touches are ignored, so the dialog ends only through one of the two listeners.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void setStateAt(boolean enabled, int position) {
        BeautyPanelAdapter adapter = panelAdapters.get(2);
        if (adapter != null) {
            adapter.setFiltering(enabled);
        }
        BeautyPanelAdapter beautyAdapter = panelAdapters.get(1);
        if (beautyAdapter != null) {
            if (!enabled) {
                beautyAdapter.setFilter("");
            }
        }
        // 美颜面板状态应用美体标记
        applyCompareState(bodyTipShown);

        // Only the makeup tab and, when body is enabled, the body tab use the shared tip view;
        // other positions leave it unchanged.
        boolean isMakeupsTab = position == selectedMakeupTab;
        boolean isBodyTab = BeautyConfig.INSTANCE.isBodyEnabled() && position == bodyTabIndex;
        if (isMakeupsTab && beautyMakeupsTip != null) {
            // The makeup-disabled text is set only when enabling. When disabled, the tip is hidden
            // and its text no longer matters.
            if (enabled) {
                beautyMakeupsTip.setText(R.string.tip_beautymakeups_disable);
            }
            beautyMakeupsTip.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else if (isBodyTab && beautyMakeupsTip != null) {
            // With the body tip state applied, the tip shows the body-disabled text and the slider
            // is hidden, because the body list is being filtered.
            if (bodyTipShown) {
                beautyMakeupsTip.setText(R.string.tip_beautybody_disable);
                setAdjustBarVisible(false);
                beautyMakeupsTip.setVisibility(View.VISIBLE);
            } else {
                beautyMakeupsTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(String name) {
        // The name goes only to the first adapter (key 1), the same one setStateAt clears with an
        // empty string.
        BeautyPanelAdapter adapter = panelAdapters.get(1);
        if (adapter != null) {
            adapter.setFilter(name);
        }
    }

    @Override
    public void onPanelEvent(String type, int level, int levelIndex) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setFaceModelLevel(level);
    }

    @Override
    public void onPanelEventValues(String type, int level, int levelIndex) {
        onPanelEvent(type, level, levelIndex);
        FaceModeLevelAdjustBar mBar = (FaceModeLevelAdjustBar) mAdjustBar;
        if (mBar.getOnLevelChangeListener() != null) {
            mBar.getOnLevelChangeListener().onLevelChanged(level);
        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setOnLevelChangeListener(listener);
    }

    @Override
    public void onPanelFlag(boolean defaultValue, int atIndex) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setDefaultLevel(defaultValue, atIndex);
    }

    @Override
    public void onPanelMessage(String msg) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setDefaultValueText(msg);
    }

    @Override
    public void onPanelOffset(int bottomOffset) {
        ((FaceModeLevelAdjustBar) mAdjustBar).setTextVisible(bottomOffset);
    }

    @Override
    public void onPanelLevel(int position) {
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    @Override
    public void selectEffect(int type, long effectId) {
        // type must be an adapter key (1, 2 or 11); other values are ignored.
        BeautyPanelAdapter adapter = panelAdapters.get(type);
        if (adapter != null) {
            adapter.selectEffect(effectId, false);
        }
    }

    @Override
    public void onPanelStateChanged(int type) {
        panelLayout.centerItem(type, false, true);
    }

    @Override
    public <T> void onListLoaded(SparseArray<List<T>> lists) {
        for (int i = 0; i < lists.size(); i++) {
            int type = lists.keyAt(i);
            List<T> panelItems = lists.get(type);
            if (null == panelItems) {
                continue;
            }
            BeautyPanelAdapter panelAdapter = panelAdapters.get(type);
            if (panelAdapter != null) {
                panelAdapter.setData(panelItems);
            } else {
                FuLog.d(TAG, "adapter type " + type + " is null");
            }
        }
    }

    @Override
    public void onStartUpAnimationEnd() {
        super.onStartUpAnimationEnd();
        // Runs once, 100 ms after the startup animation. It needs both the preference flag, which
        // reads as "true" until first written, and the static log flag. Both are cleared before
        // the readiness check, so if the first tab is not ready yet, the slider and selection
        // restore are skipped for good.
        final BeautyPanelAdapter firstAdapter = panelAdapters.get(1);
        if (firstAdapter != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("true".equals(PreferenceStore.getInstance().getString("sys_first_beauty_panel_open", "true")) && ResourceStatusManager.sLogEnabled) {
                        PreferenceStore.getInstance().setString("sys_first_beauty_panel_open", "false");
                        ResourceStatusManager.sLogEnabled = false;
                        if (firstAdapter.isFirstTabReady()) {
                            setAdjustBarVisible(true);
                            ((BeautyPresenter) mPresenter).restoreSelection();
                        }
                    }
                }
            }, 100);
        }
    }

    @Override
    protected boolean shouldSkipAnimation() {
        return true;
    }

    @Override
    public void onPanelEventData(String type, Bundle data) {
        super.onPanelEventData(type, data);
        if (mPresenter != null) {
            mPresenter.handleDeepLink(type, data);
        }
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        super.addScrollListener(listener);
        if (panelLayout.getMakeupsRv() != null) {
            panelLayout.getMakeupsRv().addOnScrollListener(listener);
        }
    }

    public void refreshFirstTab() {
        ((BeautyPresenter) mPresenter).refreshFirstTab();
    }

    /**
     * Greys out every beauty list (groups closed, none to pick) while beauty is off.
     */
    public void setBeautyDisabled(boolean disabled) {
        for (int i = 0; i < panelAdapters.size(); i++) {
            panelAdapters.valueAt(i).setFiltering(disabled);
        }
    }

    /**
     * Shows or hides the hold-to-compare (original face) button.
     */
    public void setBeautyShown(boolean shown) {
        if (originalButton != null) {
            originalButton.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        mUiHandler.post(() -> updateBodyTip(enabled));
    }

    /**
     * Shows the body detection tip only if it is hidden and the body tip state is not applied. It
     * posts BodyOpenEvent(false) only on that hidden-to-visible change, so repeated enables do not
     * repost. Disabling only hides it.
     */
    private void updateBodyTip(boolean enabled) {
        if (bodyDetectTip != null) {
            if (enabled && bodyDetectTip.getVisibility() != View.VISIBLE && !bodyTipShown) {
                bodyDetectTip.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new BodyOpenEvent(false));
            } else if (!enabled && bodyDetectTip.getVisibility() != View.GONE) {
                bodyDetectTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCompareEnabled(boolean enabled) {
        if (brandBanner != null) {
            if (enabled && !mIsCircle) {
                EventDispatcher.INSTANCE.dispatch(new BannerAction(brandBanner));
            } else {
                brandBanner.hideBanner();
            }
        }
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        if (brandBanner != null) {
            if (enabled) {
                brandBanner.enableBanner();
            } else {
                brandBanner.disableBanner();
            }
        }
    }

    @Override
    public void setBannerListener(BrandBannerLayout.OnBannerClickListener listener) {
        if (brandBanner != null) {
            brandBanner.setBannerClickListener(listener);
            brandBanner.setAlbum(false);
        }
    }

    @Override
    public void showBeautyInfo(long brandId, String title, String tipLeft, String iconLeft, String tipRight, String iconRight) {
        if (brandBanner != null) {
            brandBanner.setBannerInfo(brandId, title, tipLeft, iconLeft, tipRight, iconRight);
        }
    }

    @Override
    public void showLoading() {
        mUiHandler.post(()-> updateBrandTip());
    }

    private void updateBrandTip() {
        // Looks up the brand for the makeup adapter's brand id and finds its group position. It
        // reads the tip text and icons from the brand's JSON, then places the tip only if that
        // group is on screen. If the JSON fails to parse, tips stays empty and no tip is placed.
        BeautyPanelAdapter mBeautyAdapter = panelAdapters.get(2);
        LinearLayoutManager layoutManager = panelLayout.getmMakeupsLm();
        if (mBeautyAdapter != null && layoutManager != null) {
            Pair<Long, String> mBrand = BrandTipManager.INSTANCE.findBrand(mBeautyAdapter.getBrandId());
            // Starts at -1 with empty tips, so a missing brand can never pass the visibility check
            // below; the report there can then safely call mBrand.getFirst().
            int pos = -1;
            int offset = 0;
            String tips = "";
            if (mBrand == null) {
                BrandTipManager.INSTANCE.log("brand info is null");
            } else {
                pos = mBeautyAdapter.getGroupPosition(mBrand.getFirst());
                try {
                    JSONObject jo = new JSONObject(mBrand.getSecond());
                    tips = jo.optString("brand_cat_tips");
                    makeupTipView.showTip(
                            jo.optString("brand_cat_icon"),
                            jo.optString("brand_cat_tips_icon"),
                            tips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            BrandTipManager.INSTANCE.log("current show item first = " + first + " last = " + last + " pos = " + pos);
            if (pos >= first && pos <= last && !tips.isEmpty()) {
                BrandTipManager.INSTANCE.report(mBrand.getFirst(), mBrand.getSecond(), tips);
                // The offset is the group's child view left edge. Example: with first = 3, last =
                // 7 and pos = 5, the child at index 2 is used. The first visible item pins to 0,
                // and the last one to the list width minus 60 dp.
                offset = layoutManager.getChildAt(pos - first).getLeft();
                if (pos == first) {
                    offset = 0;
                    layoutManager.scrollToPosition(first);
                } else if (pos == last) {
                    offset = layoutManager.getWidth() - CommonScreenUtils.dpToPx(60);
                    layoutManager.scrollToPosition(last);
                }
                makeupTipView.scrollTo(offset);
            } else {
                BrandTipManager.INSTANCE.log(pos + " is invisible");
            }

            // Reports an impression for every visible item: groups say whether they are the tipped
            // brand group, and children report their id and name. The loop stops at the first
            // position the adapter cannot resolve.
            for (int i = first; i <= last; i++) {
                PanelItem current = mBeautyAdapter.getItemAt(i);
                if (current == null) {
                    break;
                }
                if (mBeautyAdapter.isGroupViewType(i)) {
                    BrandTipManager.INSTANCE.log(
                            i + " is group");
                    if (pos == i) {
                        EffectReporter.reportRepairIconShow(current.getId(), true, tips);
                    } else {
                        EffectReporter.reportRepairIconShow(current.getId(), false, "");
                    }
                } else {
                    BrandTipManager.INSTANCE.log(
                            i + " is child");
                    EffectReporter.reportShowRepair(current.getId(), current.getDisplayName());
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (makeupTipView != null) {
            makeupTipView.hideTip();
        }
    }

    @Override
    public void showEffectInfo(String iconUrl, String icon, String tipsText) {
        if (makeupTipView != null) {
            makeupTipView.showTip(iconUrl, icon, tipsText);
        }
    }

    @Override
    public void setFoldListener(GroupExpandListener listener) {
        // Group expand events come only from the makeup adapter (key 2); nothing happens if it is
        // missing.
        if (panelAdapters.get(2) != null) {
            panelAdapters.get(2).setGroupListener(listener);
        }
    }

    @Override
    public boolean isLoading() {
        BeautyPanelAdapter beautyPanelAdapter = panelAdapters.get(1);
        if (beautyPanelAdapter != null) {
            return beautyPanelAdapter.isLoading();
        }
        return false;
    }

    /**
     * 应用美体Tips应用状态
     *
     * @param enabled 是否应用状态
     */
    public void applyCompareState(boolean enabled) {
        // The stored flag is reused by setStateAt to pick the body tip text and by updateBodyTip
        // to block showing the detection tip. Applying it filters the body adapter (key 11).
        // Enabling it also posts a hide of the detection tip through setButtonsEnabled(false).
        bodyTipShown = enabled;
        BeautyPanelAdapter adapter = panelAdapters.get(11);
        if (adapter != null) {
            adapter.setFiltering(enabled);
        }
        if (enabled) {
            setButtonsEnabled(false);
        }
    }
}
