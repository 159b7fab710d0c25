/*
 * Drives the style-effect panel: a scrollable row of effect-group tabs above a horizontal list of
 * style effects, plus a level bar, a tips label, a free-trial banner and a text-input view for
 * editable styles. newInstance wires a StyleAdapter, the shared FilterViewModel and a
 * StylePresenter that gets this fragment as its StyleView; the presenter then pushes data back
 * through showItems, onListLoaded and the other view callbacks. Colours and icons follow
 * mCurCameraRatio and are reapplied on every ratio change. A keyboard-height monitor, rebuilt on
 * each resume, positions and shows the text input, and view-model values under
 * "style_vip_apply_effect" update the banner.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.SwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.badge.ReportBadgeView;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.garreza.beautyplus.mc.preview.panel.module.style.text.StyleInputTextView;
import com.garreza.beautyplus.subscribe.ui.widget.FreeTrialBanner;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.beautyplus.uimodule.view.common.CommonLayout;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.KeyboardHeightPopup;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The StyleView methods are the presenter's only way to touch widgets, and each setter checks its
 * view for null, so calls that arrive before initViews do nothing.
 */
public final class StyleFragment extends BasePanelFragment implements Observer, StyleView {
    private static final String TAG = "StyleFragment";
    /**
     * Holds pixels, converted once when the class loads; getAdjustBarHeight returns it, and
     * updateTipsMargin compares mBottomOffset against it.
     */
    private static final int panelHeightDp = CommonScreenUtils.dpToPx(200f);
    private static final int sizeThirtyDp = CommonScreenUtils.dpToPx(30f);
    private static final int sizeFiveDp = CommonScreenUtils.dpToPx(5f);

    private RecyclerView styleRecycler;
    private TabLayout styleTabLayout;
    private TextView styleTips;
    private LinearLayout tabContainer;
    private EffectsButton panelDownButton;
    private RadioGroup styleRadioGroup;
    private FaceModeLevelAdjustBar faceModeLevelBar;
    private TextView textStyleEdit;
    private FilterViewModel filterViewModel;
    private StyleInputTextView inputTextView;
    private KeyboardHeightPopup levelMonitor;
    private TextView textStyleEntry;
    private ImageView deleteStyleIcon;
    private CommonLayout deleteStyleLayout;
    private View indicatorView;

    /**
     * The last keyboard height reported at or below 400, taken as the baseline while the keyboard
     * is closed and subtracted from the open height.
     */
    private int keyboardHeight = 0;
    /**
     * Set after the first margin update, so the input view's bottom margin is computed only once
     * per fragment instance, even across resumes.
     */
    private boolean keyboardMarginApplied = false;
    /**
     * Becomes true once showItems selects a tab by effect id, and from then on the default
     * selection of tab index 1 is skipped.
     */
    private boolean defaultTabSelected = false;

    /**
     * Sets the adapter, view model and presenter before any view exists. initViews depends on
     * mAdapter and filterViewModel, so the fragment must be created here and not through a bare
     * constructor.
     */
    public static StyleFragment newInstance(PanelContext panelContext, FilterViewModel viewModel) {
        StyleFragment fragment = new StyleFragment();
        fragment.mAdapter = new StyleAdapter(viewModel, false, -1);
        fragment.filterViewModel = viewModel;
        fragment.mPresenter = new StylePresenter(fragment, viewModel, panelContext);

        return fragment;
    }


    /**
     * Looks up every widget first and applies the theme last, because refreshStyleTheme reads
     * several of these fields.
     */
    @Override
    protected void initViews(View container) {
        styleTabLayout = container.findViewById(R.id.tab_style);
        // Mode 0 is TabLayout's scrollable mode, so each tab keeps its own width and the row
        // scrolls when it overflows.
        styleTabLayout.setTabMode(0);
        styleRecycler = container.findViewById(R.id.rv_style);
        // With no item animator, rows update in place without a change animation when the
        // selection is redrawn.
        styleRecycler.setItemAnimator(null);
        styleRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FuCore.getInstance().getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleRecycler.setLayoutManager(layoutManager);
        styleRecycler.setAdapter(mAdapter);
        styleTips = container.findViewById(R.id.style_tips);
        panelDownButton = container.findViewById(R.id.btn_panel_down);
        faceModeLevelBar = container.findViewById(R.id.lv_face_model_adjustor_bar);
        styleRadioGroup = container.findViewById(R.id.style_radio_group);
        mRetryText = container.findViewById(R.id.tv_net_retry);
        mFreeTrialBanner = container.findViewById(R.id.free_trial_banner);
        indicatorView = container.findViewById(R.id.av_indicator);
        tabContainer = container.findViewById(R.id.ll_tab);
        deleteStyleIcon = container.findViewById(R.id.tab_delete_style);
        deleteStyleLayout = container.findViewById(R.id.tab_delete_style_layout);
        textStyleEntry = container.findViewById(R.id.tv_text_style_entry);
        textStyleEdit = container.findViewById(R.id.tv_text_style_edit);
        inputTextView = container.findViewById(R.id.layout_input_text_view);
        refreshStyleTheme();
        int circleDotColor = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.app_color);
        faceModeLevelBar.setCircleDotColor(circleDotColor);

        // Values posted under this key reach onChanged and then handleKeyValue, which updates the
        // free-trial banner.
        filterViewModel.observe("style_vip_apply_effect", this, true);
    }

    @Override
    public void onResume() {
        // The monitor is recreated on every resume, and the previous one is closed first so only
        // one popup reports heights.
        super.onResume();
        // 监听键盘高度变化
        if (getActivity() != null) {
            // ADJUST_NOTHING stops the window from resizing for the keyboard, so the observer
            // below has to move inputTextView itself.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (levelMonitor != null) {
                levelMonitor.close();
            }
            levelMonitor = new KeyboardHeightPopup(getActivity());
            levelMonitor.setKeyboardHeightObserver((height, orientation) -> {
                // Heights above 400 count as the keyboard being open; smaller values are stored as
                // the closed baseline and hide the input.
                if (height > 400) {
                    if (!keyboardMarginApplied) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputTextView.getLayoutParams();
                        // Example: a baseline of 120 and an open height of 900 give a bottom
                        // margin of 780, so the input sits on top of the keyboard.
                        params.bottomMargin = height - keyboardHeight;
                        inputTextView.setLayoutParams(params);
                        keyboardMarginApplied = true;
                    }
                    inputTextView.show();
                } else {
                    keyboardHeight = height;
                    inputTextView.hide();
                }
                return null;
            });
            levelMonitor.start();
        }
    }

    /**
     * Ratio values 0 and 3 select white text on a translucent tab background; any other ratio
     * selects app-colour text on white. The fold button's condition is the inverse of this check.
     * The method also passes the ratio to the adapter's view mode and the presenter's category
     * type, and it null-checks each target because it runs both from initViews and on ratio
     * changes.
     */
    private void refreshStyleTheme() {
        if (panelDownButton != null) {
            panelDownButton.setBackgroundResource(mCurCameraRatio != 0 && mCurCameraRatio != 3
                    ? R.drawable.ic_fold_n_w : R.drawable.ic_fold_n
            );
        }

        int colorNoneUnselected;
        int colorTextSelected;
        int colorTabBg;
        int noneId;
        if (mCurCameraRatio == 0 || mCurCameraRatio == 3) {
            colorNoneUnselected = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.white_fifty_percent);
            colorTextSelected = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.white);
            colorTabBg = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.translucent_background);
            noneId = R.drawable.none_effect_full;
        } else {
            colorNoneUnselected = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.main_not_fullscreen_color);
            colorTextSelected = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.app_color);       // 选中后字体颜色
            colorTabBg = ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.white);
            noneId = R.drawable.none_effect_not_full;
        }

        if (deleteStyleIcon != null) {
            deleteStyleIcon.setBackgroundResource(noneId);
        }
        if (tabContainer != null) {
            tabContainer.setBackgroundColor(colorTabBg);
        }
        setTabTextColors(colorNoneUnselected, colorTextSelected);
        // mAdapter is set in newInstance, but the check keeps this method usable on a fragment
        // built another way.
        if (mAdapter != null) {
            mAdapter.setViewMode(mCurCameraRatio);
        }
        if (mPresenter != null) {
            ((StylePresenter) mPresenter).setCategoryType(mCurCameraRatio);
        }
    }

    public void setTabTextColors(int colorUnselected, int colorSelect) {
        if (styleTabLayout != null) {
            styleTabLayout.setTabTextColors(colorUnselected, colorSelect);
        }
    }

    /**
     * The theme is refreshed first, so the full rebind that follows draws every row with the view
     * mode just set on the adapter.
     */
    @Override
    public void onCameraRatioChanged(int oldRatio, int newRatio, boolean isFullScreenPreviewChanged) {
        super.onCameraRatioChanged(oldRatio, newRatio, isFullScreenPreviewChanged);
        refreshStyleTheme();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_style_filter;
    }


    /**
     * Runs only while pure-filter mode is on. The switch controller is set to state 15 before the
     * adapter hears that the panel is showing.
     */
    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
        FuLog.i(TAG, "handleSwitchPrevious");
        if (!PureFilterSettings.getInstance().isModeOn()) {
            return;
        }
        if (mAdapter != null) {
            SwitchFilterController.getInstance().setState(15);
            mAdapter.onPanelShow();
        }
    }

    /**
     * Mirrors onBeforeShow: it has the same mode guard and the same controller state, and notifies
     * the adapter that the panel is hiding.
     */
    @Override
    protected void onBeforeHide() {
        super.onBeforeHide();
        FuLog.i(TAG, "handleSwitchNext");
        if (!PureFilterSettings.getInstance().isModeOn()) {
            return;
        }
        if (mAdapter != null) {
            SwitchFilterController.getInstance().setState(15);
            mAdapter.onPanelHide();
        }
    }

    /**
     * Switches pure-filter mode to 1 while the panel is open. When VIP is not unlocked,
     * showLoading clears the adapter's selection. The soft-input mode is set again because a panel
     * can open without a new resume.
     */
    @Override
    public void showPanel() {
        super.showPanel();
        DataReporter.getInstance().reportPanelShow();
        PureFilterSettings.getInstance().setMode(1);
        if (!PureFilterSettings.getInstance().isVipUnlocked()) {
            showLoading();
        }
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * Mode returns to 0 only for users without the VIP unlock; unlocked users stay in mode 1 after
     * the panel closes.
     */
    @Override
    public void hidePanel() {
        super.hidePanel();
        if (!PureFilterSettings.getInstance().isVipUnlocked()) {
            PureFilterSettings.getInstance().setMode(0);
        }
    }


    /**
     * A null value is ignored, and only the "style_vip_apply_effect" key is acted on. Its value
     * must be a Pair whose Boolean becomes the banner's first argument and whose String becomes
     * its text.
     */
    public void handleKeyValue(@Nullable KeyValue keyValue) {
        if (keyValue == null) {
            return;
        }

        switch (keyValue.getKey()) {
            case "style_vip_apply_effect":
                Pair<Boolean, String> apply = (Pair<Boolean, String>) keyValue.getValue();
                mFreeTrialBanner.update(apply.first, true, apply.second);
                break;
            default:
                break;
        }
    }

    /**
     * Runs from onDestroy and clears the applied effect through the presenter, passing false.
     */
    public void disablePresenter() {
        ((StylePresenter) mPresenter).clearEffect(false);
    }

    /**
     * The effect id is stored through the presenter's addRecord.
     */
    public void selectStyle(Long eid) {
        ((StylePresenter) mPresenter).addRecord(eid);
    }

    // 通过反射取出 Tab 的内部视图并设置宽度
    private View getTabViewWithWidth(TabLayout.Tab tab, int width) {
        // Returns the tab's inner TextView when both reflected fields exist. If "textView" is
        // missing, it returns the tab view itself; if "view" is missing, it returns null. The
        // caller uses the result as the anchor for the badge.
        View textView = null;
        View view;

        try {
            Class<?> c = tab.getClass();
            Field tabView = c.getDeclaredField("view");
            tabView.setAccessible(true);
            view = (View) tabView.get(tab);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return textView;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return textView;
        }

        try {
            if (width > 0) {
                // setMinimumWidth takes pixels, so this minimum is 80 px and is not scaled by
                // density.
                int minWidth = 80;
                view.setMinimumWidth(minWidth);
            }
            Field textView1 = view.getClass().getDeclaredField("textView");
            textView1.setAccessible(true);
            textView = (TextView) textView1.get(view);
            int textPadding = CommonScreenUtils.dpToPx(6f);
            textView.setPadding(textPadding, 0, textPadding, 0);
            // Spreads the requested width across both sides. Example: width 120 with textPadding
            // 18 gives 60 - 18 = 42 px on each side of the tab view.
            int padding = width / 2 - textPadding;
            view.setPadding(padding, 0, padding, 0);

        } catch (NoSuchFieldException e) {
            // Falls back to the whole tab view so a badge can still be attached.
            textView = view;
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            textView = view;
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * Uses the same reflection as getTabViewWithWidth but leaves padding and size untouched. It
     * returns null when the "view" field is missing and the tab view when "textView" is missing.
     */
    public View getTabTextView(TabLayout.Tab tab) {
        View view = null;

        try {
            Class<?> c = tab.getClass();
            Field mView = c.getDeclaredField("view");
            mView.setAccessible(true);
            view = (View) mView.get(tab);

            Field mTextView = view.getClass().getDeclaredField("textView");
            mTextView.setAccessible(true);
            view = (TextView) mTextView.get(view);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public <T> void onListLoaded(SparseArray<List<T>> data) {
        // Effects are stored under key 10 of the sparse array. If that key is absent, get returns
        // null, and null is passed to setData.
        List effects = data.get(10);
        ((StyleAdapter) mAdapter).setData(effects);

        // The selection is restored, and the loading indicator hidden, only when more than one
        // effect arrived.
        if (effects != null && effects.size() > 1) {
            if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
                indicatorView.setVisibility(View.GONE);
            }
            Long selectedId = ((StylePresenter) mPresenter).selectedEffectId;
            // With no effect selected in the presenter, -1 is passed so that no real effect id
            // matches.
            long eid = selectedId == null ? -1L : selectedId;
            mAdapter.selectEffect(eid, false);
        }
    }

    @Override
    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        if (styleTabLayout != null) {
            // Listeners are added, not replaced, so each call adds another callback.
            styleTabLayout.addOnTabSelectedListener(listener);
        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {
        if (faceModeLevelBar != null) {
            faceModeLevelBar.setOnLevelChangeListener(listener);
        }
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        if (styleRadioGroup != null) {
            styleRadioGroup.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The flag goes to the adapter's none-item selection; the method touches no bottom bar.
     */
    @Override
    public void setBottomBarVisible(boolean isVisible) {
        ((StyleAdapter) mAdapter).setNoneSelected(isVisible);
    }

    /**
     * Rebuilds every tab from itemList. When needSelect is false, the tab at the previously
     * selected position is selected again as it is added. When needSelect is true, selection
     * follows the label-change and defaultTabSelected rules further down.
     */
    @Override
    public void showItems(List<EffectGroup> itemList, long eid, boolean needSelect) {
        if (styleTabLayout != null) {
            FuLog.d(TAG, "update tab needSelect=" + needSelect);

            int selected = styleTabLayout.getSelectedTabPosition();

            styleTabLayout.removeAllTabs();
            // The paint measures titles at the tab font size. allSize is an int, so the running
            // total is truncated after each addition.
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.panel_tab_font_size));
            int margin = (int) getResources().getDimension(R.dimen.panel_tab_margin);

            int allSize = 0;
            for (int i = 0; i < itemList.size(); i++) {
                EffectGroup item = itemList.get(i);
                styleTabLayout.addTab(styleTabLayout.newTab().setText(item.getDisplayName()),
                        !needSelect && i == selected);
                allSize += paint.measureText(item.getDisplayName());
            }
            // Example: a 1080 px screen, a 120 px cancel button with 30 px margins and 400 px of
            // text leave 500 px; across four tabs that is 125 px, which replaces the default
            // margin if it is larger.
            float surplusWidth = CommonScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.panel_cancel_btn_size) - getResources().getDimension(R.dimen.panel_cancel_btn_margin) * 2 - allSize;
            float width = surplusWidth / itemList.size();
            if (width > margin) {
                margin = (int) width;
            }
            boolean labelChanged = false;
            // The repository is queried only for positive ids; otherwise labelChanged stays false.
            if (eid > 0) {
                labelChanged = EffectRepository.getInstance().isLabelChanged(eid, true);
            }
            for (int i = 0; i < itemList.size(); i++) {
                TabLayout.Tab tab = styleTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setContentDescription(itemList.get(i).getDisplayName());
                    View textView = getTabViewWithWidth(tab, margin);
                    if (null != textView) {
                        // The badge is keyed by the group's label id and attached to the text
                        // view, or to the fallback view when the text view can't be found.
                        new ReportBadgeView(styleTabLayout.getContext())
                                .bind(textView, String.valueOf(itemList.get(i).getLabelId()), true).setOffset(0f, 2f, true);
                    }
                    if (needSelect) {
                        // On the first selecting pass with no label change, the second tab (index
                        // 1) becomes the default. With fewer than two tabs, nothing is selected
                        // here.
                        if (!labelChanged && i == 1 && !defaultTabSelected) {
                            tab.select();
                        }
                        // The matching tab is selected through the UI handler, so the selection
                        // runs after this loop finishes. The label is then saved as valid, and
                        // defaultTabSelected turns off the index-1 default for later calls.
                        if ((labelChanged || defaultTabSelected) && eid == itemList.get(i).getLabelId()) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tab.select();
                                }
                            });
                            defaultTabSelected = true;
                            EffectRepository.getInstance().saveLabelValid(eid, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (styleRecycler != null) {
            styleRecycler.addOnScrollListener(listener);
        }
    }

    /**
     * The level is treated as a tab index. An index outside the tab list gives null and is
     * ignored, and the selected-tab check avoids firing the selection listeners again.
     */
    @Override
    public void onPanelLevel(int level) {
        if (styleTabLayout != null) {
            TabLayout.Tab tab = styleTabLayout.getTabAt(level);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (styleRecycler != null) {
            // An offset of 0 puts the item at the list's start edge.
            scrollToPositionWithOffset((LinearLayoutManager) styleRecycler.getLayoutManager(), position, 0);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (styleRecycler != null) {
            styleRecycler.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Posting defers the scroll to a later message on the UI handler, after work queued earlier
     * such as adapter updates. A null layout manager is skipped.
     */
    private void scrollToPositionWithOffset(final LinearLayoutManager layoutManager, final int position, final int offset) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            }
        });
    }

    @Override
    public void onPanelEvent(String panelEvent, int isForward, int backDownColor) {
        if (faceModeLevelBar != null) {
            // The level is read under the panel-event key, with 15 as the fallback when nothing is
            // stored.
            int level = EffectLevelStore.getInstance().get(panelEvent, 15);
            faceModeLevelBar.setFaceModelLevel(level);
            // backDownColor is a colour resource id; 0 keeps the current dot colour.
            if (backDownColor != 0) {
                int circleDotColor = ContextCompat.getColor(styleRadioGroup.getContext(), backDownColor);
                faceModeLevelBar.setCircleDotColor(circleDotColor);
            }
        }
    }

    @Override
    public void onPanelOffset(int value) {
        if (faceModeLevelBar != null) {
            faceModeLevelBar.setTextVisible(value);
            // Tips sit above the level bar, so their margin is recomputed whenever the bar's state
            // changes.
            updateTipsMargin();
        }
    }

    @Override
    public void setAdjustBarVisible(boolean isVisible) {
        super.setAdjustBarVisible(isVisible);
        if (faceModeLevelBar != null) {
            if (isVisible) {
                faceModeLevelBar.showBar();
            } else {
                faceModeLevelBar.hideBar();
            }
            updateTipsMargin();
        }
    }

    @Override
    public void onPanelFlag(boolean isShow, int textId) {
        super.onPanelFlag(isShow, textId);
        if (faceModeLevelBar != null) {
            faceModeLevelBar.setTipVisible(isShow, textId);
        }
    }

    @Override
    public void setBannerListener(EffectsButton.EffectsButtonListener listener) {
        if (panelDownButton != null) {
            panelDownButton.setOnClickEffectButtonListener(listener);
        }
    }

    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        if (mRetryText != null) {
            mRetryText.setOnClickListener(listener);
        }
    }

    @Override
    public void showIndicator() {
        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectTab(int position) {

    }

    @Override
    public void setOnSwitchClickListener(View.OnClickListener listener) {
        if (deleteStyleIcon != null) {
            // The listener goes on the layout around the delete icon, so taps anywhere in that
            // area count.
            deleteStyleLayout.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        if (textStyleEdit != null) {
            textStyleEdit.setOnClickListener(listener);
        }
    }

    @Override
    public void updateItem(String category, long eid, String text, String protoData) {
        if (inputTextView != null) {
            // The look info is set first, then the default text from protoData, then the current
            // text.
            inputTextView.setLookInfo(category, eid);
            inputTextView.setDefaultText(protoData);
            inputTextView.setText(text);
        }
    }

    @Override
    public void setOnCancelClickListener(View.OnClickListener listener) {
        if (textStyleEntry != null) {
            textStyleEntry.setOnClickListener(listener);
        }
    }

    public void showDeleteButton() {
        if (deleteStyleIcon != null) {
            deleteStyleIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setProgressVisible(boolean isVisible) {
        if (textStyleEdit != null) {
            // The edit control shows while the flag is true; it is hidden with GONE, so it takes
            // no layout space.
            textStyleEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (textStyleEntry != null) {
            textStyleEntry.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSubListVisible(boolean isVisible) {
        if (faceModeLevelBar != null) {
            // Toggles the level adjust bar; no sub-list view is involved.
            faceModeLevelBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTabVisible(boolean isVisible) {
        if (inputTextView != null) {
            if (isVisible) {
                inputTextView.show();
                // Each time the input opens this way, a "click" report is sent.
                inputTextView.report("click");
            } else {
                inputTextView.hide();
            }
        }

    }

    public void setMaxTextLength(int length) {
        if (inputTextView != null) {
            inputTextView.setMaxLength(length);
        }
    }

    @Override
    public void setSelectedIndex(int itemId) {
        if (styleRadioGroup != null) {
            styleRadioGroup.check(itemId);
        }
    }

    @Override
    public void setBannerListener(StyleInputTextView.TextEditListener listener) {
        if (inputTextView != null) {
            inputTextView.setTextEditListener(listener);
        }
    }

    @Override
    public void showLoading() {
        ((StyleAdapter) mAdapter).clearSelection();
    }

    @Override
    public void setRetryVisibility(int visibility) {
        super.setRetryVisibility(visibility);
        // A retry state also hides the loading indicator.
        if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // Observer callback for the key registered in initViews. The value is cast to KeyValue,
        // and null passes through and is ignored by handleKeyValue.
        handleKeyValue((KeyValue) o);
    }

    @Override
    public void onPanelEventData(String activityAction, Bundle bundle) {
        if (mPresenter != null) {
            mPresenter.handleDeepLink(activityAction, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the applied effect, removes the controller listener for 15 and closes the
        // keyboard monitor, in that order.
        disablePresenter();
        SwitchFilterController.getInstance().removeListener(15);
        if (levelMonitor != null) {
            levelMonitor.close();
        }
    }

    public void showTips() {
        // Returning early while the tips are visible keeps a second delayed hide from being
        // queued.
        if (styleTips.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation toRightScale = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), android.R.anim.fade_in);
        styleTips.startAnimation(toRightScale);
        styleTips.setVisibility(View.VISIBLE);
        // The margin is set only after the label becomes visible, because updateTipsMargin does
        // nothing while it is GONE.
        updateTipsMargin();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tips fade out 1800 ms after they appear.
                hideTips();
            }
        }, 1800);
    }

    private void hideTips() {
        // No visibility check is made here; the fade-out starts and the label goes GONE at once.
        Animation toLeftScale = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), android.R.anim.fade_out);
        styleTips.startAnimation(toLeftScale);
        styleTips.setVisibility(View.GONE);
    }

    @Override
    public void onPanelStateChanged(int state) {
        // Centres the style list using the new panel state.
        smoothCenterOn(styleRecycler, state);
    }

    /**
     * Keeps the tips 11 dp above the panel, plus 50 dp more when the adjust bar is visible.
     * Example at 3x density: a bottom offset of 700 with a 600 px panel gives 100 + 33 + 150 = 283
     * px. An offset at or below 600 gives just 33 (+150).
     */
    private void updateTipsMargin() {
        if (styleTips == null || styleTips.getVisibility() == View.GONE) {
            return;
        }
        int adjustBarHeight = 0;

        if (mAdjustBar != null && mAdjustBar.getVisibility() == View.VISIBLE) {
            adjustBarHeight = CommonScreenUtils.dpToPx(50f);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styleTips.getLayoutParams();
        if (mBottomOffset <= getAdjustBarHeight()) {
            params.bottomMargin = CommonScreenUtils.dpToPx(11f) + adjustBarHeight;
        } else {
            params.bottomMargin = mBottomOffset - getAdjustBarHeight() + CommonScreenUtils.dpToPx(11f) + adjustBarHeight;
        }
        styleTips.setLayoutParams(params);
    }

    @Override
    protected void setBottomOffset(int bottomOffset) {
        super.setBottomOffset(bottomOffset);
        // The offset feeds updateTipsMargin, so the tips move whenever the base class's offset
        // changes.
        updateTipsMargin();
    }

    @Override
    protected int getAdjustBarId() {
        return R.id.adjust_bar_container;
    }

    @Override
    public int getAdjustBarHeight() {
        // Returns the fixed 200 dp panel height in pixels, not a measured view height.
        return panelHeightDp;
    }
}
