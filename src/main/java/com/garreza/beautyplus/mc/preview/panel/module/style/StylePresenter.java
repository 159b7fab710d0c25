/*
 * Drives the looks panel: it turns keyed events from the shared FilterViewModel into style
 * selection, list scrolling and tab changes, applies the chosen style through the panel context,
 * and stores intensity levels per style. Data flows from onAttach's four subscriptions into
 * onEventReceived, and an applied effect goes through onEffectApplied, which updates the view, the
 * unlock cache, the VIP pair and the text-style state together. Tab and list stay in step through
 * shared flags: tabSyncEnabled, isScrollingToTab and skipTabCallback mark tab or scroll changes
 * the presenter made itself, so the other listener does not react to them. Deep links set
 * fromDeepLink, deepLinkApplyPending and defaultSelection, which the next list update and the next
 * tab report consume.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.SwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.garreza.beautyplus.mc.preview.panel.module.style.text.StyleInputTextView;
import com.garreza.beautyplus.mc.preview.panel.module.style.text.StyleTextCache;
import com.garreza.beautyplus.mc.preview.panel.module.style.category.StyleCategoryHolder;
import com.garreza.beautyplus.report.ReportSession;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.RefreshEvent;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Relies on the base fields panelView, panelModel, filterViewModel, panelContext and
 * currentEffectId; panelView is cast to StyleView and StyleFragment, and panelModel to the
 * StyleListProvider built by createModel, so a view of another type makes those casts throw.
 */
public class StylePresenter extends BasePanelPresenter {
    private static final String TAG = "StylePresenter";

    /**
     * Picks the prefix for level and event keys ("Sytle_Makeup" for radio_beauty, "Sytle_Filter"
     * for any other id) and the tint (filter_color only for radio_filter, app_color otherwise).
     */
    private int checkedRadioId = R.id.radio_beauty;

    /**
     * Cleared after the first tab report that carries it, so only one category report is tagged as
     * coming from a deep link.
     */
    private boolean fromDeepLink = false;
    /**
     * While true, the next list update with more than one item passes false as the last showItems
     * argument, then clears it.
     */
    private boolean deepLinkApplyPending = false;
    /**
     * Set to false by a label_id deep link, after which showItems receives -1 instead of the
     * model's current id; nothing in this class sets it back.
     */
    private boolean defaultSelection = true;

    private boolean isSpecialCategory = false;
    private String deepLinkCategory = null;
    private String deepLinkSourceName = null;

    /**
     * Holds the stableId of the last applied selection, or the id of a deep-linked item that is
     * not type 30; clearEffect sets it to null.
     */
    protected Long selectedEffectId = -1L;

    /**
     * True while the applied style is a text effect; it decides whether restoring the checked
     * state shows the sub list and whether onPanelShow re-enters the unselected state.
     */
    private boolean isTextStyleActive = false;
    /**
     * True between showUnselectedState and restoreCheckedState.
     */
    private boolean isDefaultStateShown = false;

    private boolean looksActive = false;
    private boolean openingLooks = false;

    /**
     * Dragging stores the level with noInterrupt false and resets the panel offset to 0; a freeze
     * stores the same level with noInterrupt true.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        @Override
        public void onLevelChanged(int progress) {
            applyLevel(progress, false);
            panelView.onPanelOffset(0);
        }

        @Override
        public void onFreeze(int progress) {
            applyLevel(progress, true);
        }

        @Override
        public void onLevelFinished() {
        }
    };

    /**
     * checkedRadioId is updated before getStyleKey runs, so the key uses the new prefix: with
     * currentEffectId 123, checking radio_filter sends "Sytle_Filter123" with filter_color.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A cleared group reports -1, which is ignored so checkedRadioId keeps a real radio
            // id.
            if (checkedId == -1) {
                return;
            }
            checkedRadioId = checkedId;
            String key = getStyleKey();
            int tintId = checkedId == R.id.radio_filter ? R.color.filter_color : R.color.app_color;
            panelView.onPanelEvent(key, 0, tintId);
            // Leaving the unselected state on a radio switch shows the sub list only when a text
            // style is active.
            if (isDefaultStateShown) {
                restoreCheckedState(isTextStyleActive);
            }
            // The looks-button report is sent only when the current effect is found in the model.
            PanelItem item = panelModel.findEffect(currentEffectId);
            if (item != null) {
                boolean isFilter = checkedId == R.id.radio_filter;
                EffectReporter.reportLooksButton(isFilter, item.getId(), item.getRemarkName());
            }
        }
    };

    private EffectsButton.EffectsButtonListener looksButtonListener = () -> openLooksPage();

    /**
     * Set to false around tab changes made by code; when onTabSelected sees it false, it sets it
     * back to true, reports, and does not scroll the list.
     */
    private boolean tabSyncEnabled = true;

    /**
     * Set before a centered scroll so the scroll listener does not recompute the tab; only an idle
     * scroll state clears it.
     */
    private boolean isScrollingToTab = false;

    /**
     * Stays -1 until the first accepted tab selection; it marks a first click in reports and is
     * the target when the empty usual tab is rejected.
     */
    private int selectedTabIndex = -1;

    /**
     * Swallows exactly one onTabSelected, the one caused by jumping back from the empty usual tab.
     */
    private boolean skipTabCallback = false;

    /**
     * Marks list positions that the model reports as group headers; before the model exists, no
     * position is marked.
     */
    private StyleItemDecoration itemDecoration = new StyleItemDecoration(false, false) {
        @Override
        public boolean isHighlighted(int position, @org.jetbrains.annotations.Nullable Object model) {
            if (panelModel != null) {
                return ((StyleListProvider) panelModel).isHeaderPosition(position);
            }
            return false;
        }
    };

    /**
     * Reset clears the effect and reports it, unlike the none button, which only shows the
     * unselected state.
     */
    private View.OnClickListener resetClickListener = v -> onResetClick(v);

    private View.OnClickListener noneClickListener = v -> onNoneClick(v);

    private View.OnClickListener editClickListener = v -> onEditClick(v);

    /**
     * Setting text updates the panel context only; confirming also saves the text under
     * currentEffectId, which is where onEffectApplied reads it back when that style is applied
     * again.
     */
    private StyleInputTextView.TextEditListener inputTextListener = new StyleInputTextView.TextEditListener() {
        @Override
        public void onTextSet(@NotNull String text) {
            panelContext.setStyleText(text);
        }

        @Override
        public void onTextConfirmed(@NotNull String text) {
            panelContext.setStyleText(text);
            StyleTextCache.INSTANCE.saveText(currentEffectId, text);
        }

        @Override
        public void onEditShow() {
            panelContext.setTextEditing(true);
        }

        @Override
        public void onEditHide() {
            panelContext.setTextEditing(false);
        }
    };

    /**
     * Values posted on the observed keys are cast to KeyValue, so they must be KeyValue or null.
     */
    @Override
    public void onChanged(@Nullable Object o) {
        onEventReceived((KeyValue) o);
    }

    StylePresenter(StyleView panelView, FilterViewModel viewModel, PanelContext panelContext) {
        super(panelView, viewModel, panelContext);
    }

    /**
     * Types 0 and 3 switch the decoration to full screen; every other type switches it off.
     */
    public void setCategoryType(int type) {
        isSpecialCategory = type == 0 || type == 3;
        if (itemDecoration != null) {
            itemDecoration.applyFullScreen(isSpecialCategory);
        }
    }

    /**
     * Starts with currentEffectId 5000000L, the id onEffectApplied treats as the none style. The
     * four observed keys are the ones onEventReceived handles.
     */
    @Override
    protected void onAttach() {
        super.onAttach();
        currentEffectId = 5000000L;
        filterViewModel.observe("style_apply_effect", this, true);
        filterViewModel.observe("style_move_to_original", this, true);
        filterViewModel.observe("style_group_move_position", this, true);
        filterViewModel.observe("style_move_center", this, true);
    }

    /**
     * The scroll and tab listeners are new instances that share this presenter's tab flags; both
     * setBannerListener calls register different listener types.
     */
    @Override
    protected void bindListeners() {
        StyleView styleView = (StyleView) panelView;
        styleView.setOnLevelChangeListener(levelChangeListener);
        styleView.setOnCheckedChangeListener(checkedChangeListener);
        styleView.setBannerListener(looksButtonListener);
        styleView.setRetryClickListener(itemListener);
        styleView.addScrollListener(new ScrollTabSyncListener());
        styleView.setOnTabSelectedListener(new TabSelectionListener());
        styleView.addItemDecoration(itemDecoration);
        styleView.setOnSwitchClickListener(resetClickListener);
        styleView.setOnCancelClickListener(noneClickListener);
        styleView.setOnConfirmClickListener(editClickListener);
        styleView.setBannerListener(inputTextListener);
    }

    @Override
    protected BasePanelModel createModel() {
        return new StyleListProvider();
    }

    /**
     * The base class sees each event first; keys without a case are ignored.
     */
    @Override
    public void onEventReceived(@Nullable KeyValue keyValue) {
        super.onEventReceived(keyValue);
        if (keyValue == null) {
            return;
        }
        switch (keyValue.getKey()) {
            // The tab is derived from the centered position while tabSyncEnabled is false, so
            // selecting it does not scroll the list back to the group start.
            case "style_move_center": {
                int position = (int) keyValue.getValue();
                isScrollingToTab = true;
                panelView.onPanelStateChanged(position);
                tabSyncEnabled = false;
                updateTab(position);
                tabSyncEnabled = true;
                break;
            }
            // The item is looked up by resourceId, while stableId is kept as the selection; the
            // style tab counts as selected only when the two ids differ.
            case "style_apply_effect": {
                FilterSelection filterSelection = (FilterSelection) keyValue.getValue();
                long id = filterSelection.resourceId;
                selectedEffectId = filterSelection.stableId;
                SelectedFilterStorage.getInstance().setStyleTabSelected(!filterSelection.resourceId.equals(filterSelection.stableId));
                PanelItem item = panelModel.findEffect(id);
                if (item != null) {
                    IEffectInfo effectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(item.getId());
                    // The tip is shown only for effects that are neither touchable nor have an
                    // action.
                    if (effectInfo != null && !effectInfo.isTouchable() && !effectInfo.hasAction()) {
                        showEffectTip(10, filterSelection.isForward, R.string.style_title, item.getDisplayName());
                    }
                    // An effect with no disable config writes an empty string, so the previous
                    // style's config does not stay in the view model.
                    if (effectInfo != null) {
                        String disableConfig = effectInfo.getDisableConfig();
                        if (!TextUtils.isEmpty(disableConfig)) {
                            filterViewModel.put("style_apply_disable_config", disableConfig);
                        } else {
                            filterViewModel.put("style_apply_disable_config", "");
                        }
                    }
                    // An id missing from the model applies nothing and reports nothing.
                    onEffectApplied(item);
                    DataReporter.getInstance().reportEffectApply(item.getEffectInfo());
                }
                break;
            }
            case "style_move_to_original": {
                if (panelView != null) {
                    panelView.onPanelStateChanged(0);
                }
                break;
            }
            case "style_group_move_position": {
                ((StyleView) panelView).scrollToPosition((Integer) keyValue.getValue());
                break;
            }
        }
    }

    @Override
    protected int[] getEffectTypes() {
        // Only effect type 10 is loaded, matching getLoadResult(10) and selectEffect(10, ...)
        // below.
        return new int[]{10};
    }

    @Override
    protected Disposable subscribeUpdates() {
        // Results without items are dropped by handleUpdateResult before they reach the main
        // thread, so the view only sees lists that exist.
        return updateSubject.filter(this::handleUpdateResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePanelModel.LoadResult>() {
                    @Override
                    public void accept(BasePanelModel.LoadResult result) throws Exception {
                        FuLog.d(TAG, "accept update result");
                        // Wraps the result in a one-entry SparseArray keyed by its effect type,
                        // the shape onListLoaded takes.
                        SparseArray<List<PanelItem>> panelItems = new SparseArray<>(1);
                        panelItems.put(result.effectType, result.items);
                        panelView.onListLoaded(panelItems);
                        ((StyleFragment) panelView).showDeleteButton();
                        // Lists of zero or one item skip showItems and leave deepLinkApplyPending
                        // set. After a label deep link, the first larger list is shown with -1 and
                        // false; later lists with the current id and true.
                        if (result.items.size() > 1) {
                            ((StyleView) panelView).showItems(((StyleListProvider) panelModel).getGroupsWithUsual(), defaultSelection ? ((StyleListProvider) panelModel).getCurrentId() : -1L, !deepLinkApplyPending);
                            deepLinkApplyPending = false;
                        }
                    }
                });
    }

    /**
     * Sets retry visibility as a side effect even for results it drops: error code 1024 shows
     * retry, any other code hides it; it returns true only when the result and its items are
     * non-null.
     */
    private boolean handleUpdateResult(BasePanelModel.LoadResult result) throws Exception {
        boolean hasEffect = false;

        if (result != null) {
            if (result.errorCode == 1024) {
                panelView.setRetryVisibility(View.VISIBLE);
            } else {
                panelView.setRetryVisibility(View.GONE);
            }
        }
        if (result != null && result.items != null) {
            hasEffect = true;
        }
        return hasEffect;
    }

    /**
     * Id 5000000L is the none style: it is reported as a look, hides the adjust bar and clears the
     * VIP unlock; any other id marks looks state 2, shows the bar and sets the unlock.
     */
    @Override
    protected void onEffectApplied(PanelItem panelItem) {
        selectItem(panelItem);
        boolean isNoneStyle = panelItem.getId() == 5000000L;
        if (isNoneStyle) {
            EffectReporter.reportLooks(panelItem.getId(), panelItem.getRemarkName(), true, false);
        } else {
            DataReporter.getInstance().updateLooksState(2, false);
        }
        panelView.setAdjustBarVisible(!isNoneStyle);
        PureFilterSettings.getInstance().setVipUnlocked(!isNoneStyle);
        currentEffectId = panelItem.getId();
        final EffectLevelStore effectLevelStore = EffectLevelStore.getInstance();
        // The default level is looked up by the id as a string and the item type.
        panelView.onPanelFlag(true, effectLevelStore.getDefaultValue(String.valueOf(panelItem.getId()), panelItem.getType()));
        int tintId = checkedRadioId == R.id.radio_filter ? R.color.filter_color : R.color.app_color;
        // Builds the same prefix-plus-id key as getStyleKey.
        panelView.onPanelEvent(getCategoryName() + currentEffectId, 0, tintId);
        panelContext.applySticker(panelItem.getEffectInfo(), isNoneStyle);
        // Locked items store their lock parameters and resource id; unlocked real styles clear the
        // lock; the none style leaves the cache as it was.
        if (panelItem.isLocked()) {
            EffectUnlockCache.setLocked(true);
            EffectUnlockCache.setLockParam(panelItem.getEffectInfo().getLockParam());
            EffectUnlockCache.setResourceId(panelItem.getId());
        } else if (!isNoneStyle) {
            EffectUnlockCache.setLocked(false);
        }
        // Posts a Pair of whether the id has looks and the remark name, so observers get both in
        // one value.
        if (VipConfigManager.INSTANCE.hasLooks(panelItem.getId())) {
            filterViewModel.put("style_vip_apply_effect", new Pair<>(true, panelItem.getRemarkName()));
        } else {
            filterViewModel.put("style_vip_apply_effect", new Pair<>(false, panelItem.getRemarkName()));
        }
        // Text styles load the saved text and the text parameters into the item and show the
        // unselected state; other styles set the text state to "0" and restore the checked state
        // without the sub list.
        if (StyleTextCache.INSTANCE.isTextEffect(panelItem.getEffectInfo())) {
            ((StyleView) panelView).updateItem(panelItem.getDisplayName(), panelItem.getId(), StyleTextCache.INSTANCE.getSavedText(panelItem.getId()), StyleTextCache.INSTANCE.getTextParam(panelItem.getEffectInfo()));
            isTextStyleActive = true;
            showUnselectedState();
        } else {
            StyleTextCache.INSTANCE.setTextState("0");
            isTextStyleActive = false;
            restoreCheckedState(false);
        }
    }

    /**
     * Unlike applying the none style, this sets currentEffectId to -1, selectedEffectId to null
     * and applies a null sticker; reportEffect controls only the looks report, while looks state 4
     * and the apply report are sent every time.
     */
    protected void clearEffect(boolean reportEffect) {
        SelectedFilterStorage.getInstance().selectStyleNone();
        IEffectInfo effectInfo = LocalStyleNoneEffectInfo.getInstance();
        if (reportEffect) {
            EffectReporter.reportLooks(effectInfo.getResourceId(), effectInfo.getRemarkName(), false, false);
        }
        ((StyleView) panelView).showLoading();
        panelView.setAdjustBarVisible(false);
        PureFilterSettings.getInstance().setVipUnlocked(false);
        currentEffectId = -1L;
        selectedEffectId = null;
        panelContext.applySticker(null, true);
        DataReporter.getInstance().updateLooksState(4, false);
        DataReporter.getInstance().reportEffectApply(effectInfo);
    }

    protected String getReportKey() {
        return getCategoryName();
    }

    /**
     * With radio_beauty checked and currentEffectId 42, the level is stored under "Sytle_Makeup42"
     * with type 15, and the panel context is told of type 15 for id 42.
     */
    private void applyLevel(int level, boolean noInterrupt) {
        String category = checkedRadioId == R.id.radio_beauty ?
                "Sytle_Makeup" : "Sytle_Filter";
        FuLog.i(TAG, category);
        EffectLevelStore.getInstance().setLevel(category + currentEffectId, 15, level, noInterrupt);
        panelContext.onTypeLevelChanged(15, currentEffectId);
    }

    private String getStyleKey() {
        return getCategoryName() + currentEffectId;
    }

    private String getCategoryName() {
        return checkedRadioId == R.id.radio_beauty ?
                "Sytle_Makeup" : "Sytle_Filter";
    }

    private void openLooksPage() {
        // openingLooks is true only while hidePanel runs, so an exit triggered by it skips the
        // put-away report.
        openingLooks = true;
        hidePanel("looks");
        // Reset right after hidePanel returns, so later exits still send the put-away report.
        openingLooks = false;
    }

    /**
     * The VIP unlock flag, set after a real style is applied and cleared by the none style or
     * clearEffect, decides whether the base show runs with the bottom bar hidden or is skipped
     * with the adjust bar hidden and the bottom bar shown.
     */
    @Override
    protected void onPanelShow() {
        looksActive = true;
        ReportSession.getInstance().currentPanel = "looks";
        SwitchFilterController.getInstance().setState(15);

        if (PureFilterSettings.getInstance().isVipUnlocked()) {
            super.onPanelShow();
            ((StyleView) panelView).setBottomBarVisible(false);
            if (isTextStyleActive && isDefaultStateShown) {
                showUnselectedState();
            }
        } else {
            panelView.setAdjustBarVisible(false);
            ((StyleView) panelView).setBottomBarVisible(true);
        }
    }

    @Override
    protected void onPanelExit() {
        super.onPanelExit();
        if (!openingLooks) {
            EffectReporter.reportPanelPutawayByScreen("looks");
        }
    }

    /**
     * Only the "looks" module is handled. With label ids [7, 12, 30] in the usual-inclusive
     * groups, label_id "12" selects tab 1; an unmatched id selects tab 0; a value that fails to
     * parse sets no flags and moves no tab.
     */
    @Override
    public void handleDeepLink(String module, Bundle bundle) {
        if ("looks".equals(module)) {
            DataReporter.getInstance().onDeepLinkEnter();
            PanelBadgeManager.getInstance().setSourceType(String.valueOf(15), "deeplink");
            if (bundle.containsKey("label_id")) {
                String id = bundle.getString("label_id");
                int tabIndex = 0;
                try {
                    long labelId = Long.parseLong(id);
                    List<EffectGroup> labels = ((StyleListProvider) panelModel).getGroupsWithUsual();
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).getLabelId() == labelId) {
                            tabIndex = i;
                            break;
                        }
                    }
                    fromDeepLink = true;
                    deepLinkApplyPending = true;
                    defaultSelection = false;
                    deepLinkCategory = bundle.getString("key_deep_link_category");
                    deepLinkSourceName = bundle.getString("key_deep_link_source_name");
                    ((StyleView) panelView).onPanelLevel(tabIndex);
                } catch (Exception e) {
                }
            }
            // A looks_id that fails to parse ends the method, whether or not a label was handled.
            if (bundle.containsKey("looks_id")) {
                String id = bundle.getString("looks_id");
                long itemId = 0L;
                try {
                    itemId = Long.parseLong(id);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                PanelItem item = panelModel.findEffect(itemId);
                if (item != null) {
                    // When label_id was given, its block has already set the deep-link flags, so
                    // only its category and source are refreshed here.
                    if (!bundle.containsKey("label_id")) {
                        fromDeepLink = true;
                        deepLinkApplyPending = true;
                    }
                    deepLinkCategory = bundle.getString("key_deep_link_category");
                    deepLinkSourceName = bundle.getString("key_deep_link_source_name");
                    selectItem(item);
                    DataReporter.getInstance().updateLooksState(2, false);
                    onEffectApplied(item);
                    DataReporter.getInstance().reportEffectApply(item.getEffectInfo());
                    // Items of type 30 are applied and reported but do not become selectedEffectId
                    // and post no RefreshEvent.
                    if (item.getType() != 30) {
                        selectedEffectId = item.getId();
                        EventBus.getInstance().post(new RefreshEvent());
                    }
                    EffectReporter.reportLooksWithSource(item.getId(), item.getRemarkName(), true, deepLinkCategory, deepLinkSourceName, false);
                    SwitchFilterController.getInstance().setState(15);
                    ((StyleView) panelView).setBottomBarVisible(false);
                    panelView.selectEffect(10, itemId);
                }
            }
        }
    }

    /**
     * The usual tab at index 0 with no entries in StyleCategoryHolder is rejected, with tips shown
     * and a report sent; other tabs either report a selection made by code or scroll the list to
     * the group's start.
     */
    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (skipTabCallback) {
                skipTabCallback = false;
                return;
            }
            int index = tab.getPosition();
            if (index == 0 && StyleCategoryHolder.INSTANCE.getList().size() == 0) {
                ((StyleFragment) panelView).showTips();
                EffectReporter.reportLooksCategorySelection(
                        FuCore.getInstance().getContext().getString(R.string.str_style_usual_tab),
                        StyleCategoryHolder.INSTANCE.getUsualGroupId() + "", false, null, false, false, deepLinkSourceName);
                if (selectedTabIndex != -1) {
                    // jump back to the previously selected tab
                    skipTabCallback = true;
                    // Posting to the main looper defers the jump until this callback returns;
                    // skipTabCallback then swallows the callback the jump triggers. With no
                    // earlier tab, no jump is made.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((StyleView) panelView).onPanelLevel(selectedTabIndex);
                        }
                    });
                }
                return;
            }
            // Read before selectedTabIndex is overwritten, so only the first accepted selection
            // reports as a first click.
            boolean isFirstTimeToClick = selectedTabIndex == -1;
            selectedTabIndex = index;
            skipTabCallback = false;
            List<EffectGroup> groups = ((StyleListProvider) panelModel).getGroupsWithUsual();
            if (groups.size() > index) {
                PanelBadgeManager.getInstance().clear(String.valueOf(groups.get(index).getLabelId()));
            }
            // The tab was moved by code, so the list is already in place; only the report is sent,
            // marked with true.
            if (!tabSyncEnabled) {
                tabSyncEnabled = true;
                EffectGroup group = groups.get(index);
                EffectReporter.reportLooksCategorySelection(group.getReportName(),
                        group.getLabelId() + "", fromDeepLink, deepLinkCategory, isFirstTimeToClick, true, deepLinkSourceName);
                fromDeepLink = false;
                return;
            }
            // A negative group start skips both the scroll and the report, leaving fromDeepLink
            // set for the next selection.
            int position = ((StyleListProvider) panelModel).getGroupStartPosition(index);
            if (position >= 0) {
                ((StyleView) panelView).scrollToPosition(position);
                EffectGroup group = groups.get(index);
                EffectReporter.reportLooksCategorySelection(group.getReportName(),
                        group.getLabelId() + "", fromDeepLink, deepLinkCategory, isFirstTimeToClick, false, deepLinkSourceName);
                fromDeepLink = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * State changes within 200 ms of the last sync are ignored; with a sync at 1000 ms, a change
     * at 1150 is skipped and one at 1250 syncs. Because the time check comes first, an idle state
     * inside that window does not clear isScrollingToTab.
     */
    private class ScrollTabSyncListener extends PanelScrollLsn {
        private long lastScrollTime = 0L;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (System.currentTimeMillis() - lastScrollTime > 200) {
                if (isScrollingToTab) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isScrollingToTab = false;
                    }
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // tabSyncEnabled is false while the tab follows the first visible item, so
                // selecting it does not scroll the list.
                tabSyncEnabled = false;
                updateTab(firstItemPosition);
                tabSyncEnabled = true;
                lastScrollTime = System.currentTimeMillis();
            }
        }
    }

    private void updateTab(int position) {
        // Maps a list position to its group index; a negative index leaves the tab unchanged.
        int tabIndex = ((StyleListProvider) panelModel).getGroupIndexOfItem(position);
        if (tabIndex >= 0) {
            ((StyleView) panelView).onPanelLevel(tabIndex);
        }
    }

    /**
     * Refreshes the usual group with the id and pushes the type-10 list straight to the view,
     * without the update filter or showItems; it does nothing before the model exists.
     */
    public void addRecord(Long id) {
        if (panelModel != null) {
            ((StyleListProvider) panelModel).refreshUsual(id);
            BasePanelModel.LoadResult result = ((StyleListProvider) panelModel).getLoadResult(10);
            SparseArray<List<PanelItem>> panelItems = new SparseArray<>(1);
            panelItems.put(result.effectType, result.items);
            panelView.onListLoaded(panelItems);
            FuLog.d(TAG, "addStyleRecord update result");
        }
    }

    private void onResetClick(View view) {
        clearEffect(true);
    }

    private void onNoneClick(View view) {
        showUnselectedState();
    }

    private void onEditClick(View view) {
        ((StyleView) panelView).setTabVisible(true);
    }

    @Override
    protected void reportVisibleRange(int firstPosition, int lastPosition) {
        BasePanelModel.LoadResult result = ((StyleListProvider) panelModel).getLoadResult(10);
        List<PanelItem> list = result.items;
        if (list != null && list.size() > lastPosition) {
            // With 10 items, first 1 and last 7, the range is items 0 to 7; with first 3 and last
            // 8, the end shifts to the list's last index, giving items 3 to 9.
            List<IEffectInfo> reportList = toEffectInfoList(list.subList(firstPosition == 1 ? 0 : firstPosition, (lastPosition + 1 == list.size() - 1 ? list.size() - 1 : lastPosition) + 1));
            if (reportList != null) {
                DataReporter.getInstance().reportStyleExpose(reportList, false);
            }
        }
    }

    /**
     * Clears the selection with -1, shows the progress view, hides the empty view and the sub
     * list.
     */
    private void showUnselectedState() {
        ((StyleView) panelView).setSelectedIndex(-1);
        ((StyleView) panelView).setProgressVisible(true);
        ((StyleView) panelView).setEmptyVisible(false);
        ((StyleView) panelView).setSubListVisible(false);
        isDefaultStateShown = true;
    }

    /**
     * Reverses showUnselectedState and passes checkedRadioId as the selected index; the sub list
     * follows showSeekBar.
     */
    private void restoreCheckedState(boolean showSeekBar) {
        isDefaultStateShown = false;
        ((StyleView) panelView).setProgressVisible(false);
        ((StyleView) panelView).setEmptyVisible(true);
        ((StyleView) panelView).setSelectedIndex(checkedRadioId);
        ((StyleView) panelView).setSubListVisible(showSeekBar);
    }
}
