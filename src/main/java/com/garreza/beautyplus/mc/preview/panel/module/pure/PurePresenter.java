/*
 * Drives the filter panel. It feeds PureModel's load results into the list and the category tabs,
 * applies selected filters, and keeps the tabs and the scrolled list in step. Tab and scroll sync
 * use the shared flags suppressScroll and tabSyncEnabled: code that moves the list or selects a
 * tab programmatically sets them first, so the other listener does not echo the change back. Deep
 * links set deepLinkPending, deepLinkCategory and deepLinkSource, and the first category report
 * afterwards uses and clears them. Effects are looked up on the io scheduler and applied on the
 * main thread.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.garreza.beautyplus.mc.preview.panel.module.SwitchFilterController;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelView2;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleItemDecoration;
import com.garreza.beautyplus.report.ReportSession;
import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.event.RefreshEvent;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PurePresenter extends BasePanelPresenter {
    private static final String TAG = "PurePresenter";
    /**
     * When false, updateCategories gets -1 instead of the provider's selected group; only a label
     * deep link turns it off.
     */
    private boolean useSelectedCategory = true;
    /**
     * Set by deep links; the next multi-item list load then passes scrollToGroup=false and clears
     * the flag.
     */
    private boolean needsInitialScroll = false;
    private boolean deepLinkPending;
    /**
     * onPanelExit reads this flag. It is true only while hidePanel runs from the banner button, so
     * the screen-putaway report is skipped only when the exit happens inside that call.
     */
    private boolean closedByButton;
    private String deepLinkCategory;
    private String deepLinkSource;

    PurePresenter(PanelView2 panelView2, FilterViewModel viewModel, PanelContext panelContext) {
        super(panelView2, viewModel, panelContext);

        deepLinkPending = false;
        deepLinkCategory = null;
        deepLinkSource = null;
    }

    private FaceModeLevelAdjustBar.OnLevelChangeListener levelListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        @Override
        public void onLevelChanged(int level) {
            // A finished level change is stored as complete, and the panel offset is reset to 0.
            applyLevel(level, false);
            panelView.onPanelOffset(0);
        }

        @Override
        public void onFreeze(int i) {
            // A frozen level is stored with the incompleted flag set.
            applyLevel(i, true);
        }

        @Override
        public void onLevelFinished() {
        }
    };

    private EffectsButton.EffectsButtonListener effectButtonListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            closedByButton = true;
            hidePanel("filter");
            closedByButton = false;
        }
    };

    @Override
    protected void bindListeners() {
        panelView.setOnLevelChangeListener(levelListener);
        panelView.setBannerListener(effectButtonListener);
        ((PureView) panelView).setRetryClickListener(itemListener);
        panelView.addScrollListener(new ScrollListener());
        ((PureView) panelView).setTabSelectedListener(new PurePresenter.TabSelectedListener());
        ((PureView) panelView).addItemDecoration(itemDecoration);
    }

    /**
     * While true, ScrollListener ignores scroll-state changes until the list goes idle; set before
     * a programmatic move to the centre.
     */
    private boolean suppressScroll = false;
    /**
     * Cleared around programmatic tab updates so that TabSelectedListener reports the selection
     * without scrolling the list back; the listener sets it true again itself.
     */
    private boolean tabSyncEnabled = true;
    /**
     * -1 means the next tab selection counts as entering the panel (isEnterType); onPanelShow
     * resets it to -1.
     */
    private int lastSelectedTab = -1;

    @Override
    protected void onAttach() {
        super.onAttach();
        // Both keys are posted by this presenter and handled in onEventReceived.
        filterViewModel.observe("pure_move_center", this, true);
        filterViewModel.observe("pure_apply_effect", this, true);
    }

    @Override
    protected void onPanelShow() {
        defaultSelected = true;

        ReportSession.getInstance().currentPanel = "filter";
        SwitchFilterController.getInstance().setState(5);

        // VIP-unlocked path: it skips the base show logic, hides the adjust bar, centres in full
        // mode and selects the first group's tab.
        if (PureFilterSettings.getInstance().isVipUnlocked()) {
            panelView.setAdjustBarVisible(false);
            ((PureView) panelView).scrollToCenter(true);
            lastSelectedTab = -1;
            updateTab(0);
            filterViewModel.put("filter_vip_apply_effect", new Pair<>(false, null));
        } else {
            super.onPanelShow();

            // A result of -1 means there is nothing to centre; otherwise the position goes out as
            // pure_move_center, which onEventReceived turns into a list move and tab sync.
            int pos = ((PureView) panelView).scrollToCenter(false);
            if (pos != -1) {
                lastSelectedTab = -1;
                filterViewModel.put("pure_move_center", pos);
            }

            long firstLookId = SelectedFilterStorage.getInstance()
                    .getSelectedId(5);
            // If the stored selection for type 5 is a look known to VipConfigManager, it posts
            // (true, remark name) and returns early, so the (false, null) post below is skipped.
            if (firstLookId > 0 && VipConfigManager.INSTANCE.hasLooks(firstLookId))
            {
                PanelItem panelItem = panelModel.findEffect(firstLookId);
                if (panelItem != null)
                {
                    String subscriptionId = panelItem.getRemarkName();
                    filterViewModel.put("filter_vip_apply_effect", new Pair<>(true, subscriptionId));
                    return;
                }
            }
        }

        filterViewModel.put("filter_vip_apply_effect", new Pair<>(false, null));
    }

    @Override
    protected BasePanelModel createModel() {
        return new PureModel();
    }

    @Override
    protected int[] getEffectTypes() {
        return new int[]{3};
    }

    @Override
    protected Disposable subscribeUpdates() {
        return updateSubject.filter(new Predicate<BasePanelModel.LoadResult>() {
            @Override
            public boolean test(BasePanelModel.LoadResult result) throws Exception {
                // Side effect inside the filter: retry visibility is set for every result, with
                // View.VISIBLE (0) for error 1024 and View.GONE (8) otherwise. Only results with a
                // non-null item list reach the subscriber.
                if (result != null) {
                    if (result.errorCode == 1024) {
                        panelView.setRetryVisibility(0);
                    } else {
                        panelView.setRetryVisibility(8);
                    }
                }
                return result != null && result.items != null;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePanelModel.LoadResult>() {
                    @Override
                    public void accept(BasePanelModel.LoadResult result) throws Exception {
                        FuLog.d(TAG, "accept update result");
                        // The list is keyed by the result's effect type, which is 3, the only type
                        // getEffectTypes returns.
                        SparseArray<List<PanelItem>> datas = new SparseArray<>(1);
                        datas.put(result.effectType, result.items);
                        panelView.onListLoaded(datas);

                        // Tabs are rebuilt only for results with more than one item, so the
                        // single-item results from onEffectUpdate leave them as they are.
                        if (result.items.size() > 1) {
                            ((PureView) panelView).updateCategories(((PureModel) panelModel).getCategories(),
                                    useSelectedCategory ? ((PureModel) panelModel).getSelectedCategoryId() : -1,
                                    !needsInitialScroll);
                            needsInitialScroll = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onChanged(@androidx.annotation.Nullable Object event) {
        // Every observed value is cast to KeyValue; any other type would throw here.
        onEventReceived((KeyValue) event);
    }

    @Override
    public void onEventReceived(@androidx.annotation.Nullable KeyValue event) {
        super.onEventReceived(event);
        if (event == null) {
            return;
        }
        switch (event.getKey()) {
            case "pure_move_center": {
                int pos = (int) event.getValue();
                // suppressScroll is set before the move so that the scroll callbacks it triggers
                // do not re-sync the tab from an intermediate first-visible position.
                suppressScroll = true;
                panelView.onPanelStateChanged(pos);
                tabSyncEnabled = false;
                updateTab(pos);
                tabSyncEnabled = true;
                break;
            }
            case "pure_apply_effect": {
                final FilterSelection update = (FilterSelection) event.getValue();

                // Resolves the PanelItem on the io scheduler, then applies it on the main thread;
                // a null from findEffect would fail the stream and reach onError.
                Observable.just(update.resourceId.longValue())
                        .map(new Function<Long, PanelItem>() {
                            @Override
                            public PanelItem apply(Long effectInfo) throws Exception {
                                return panelModel.findEffect(effectInfo);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PanelItem>() {
                            private Disposable own;

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept in the shared field, which a newer event replaces. own
                                // lets onError and onComplete dispose only this subscription.
                                disposable = d;
                                own = d;
                            }

                            private void applyEffect(PanelItem item) {
                                IEffectInfo af = EffectRepository.getInstance()
                                        .getEffectInfoFinder()
                                        .getEffectById(item.getId());
                                // The tip is shown only when the effect info is found and the
                                // effect is neither touchable nor has an action.
                                if (af != null && !af.isTouchable() && !af.hasAction()) {
                                    showEffectTip(3, update.isForward, R.string.str_filter, item.getDisplayName());
                                }
                                onEffectApplied(item);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                disposeSafely(own);
                            }

                            @Override
                            public void onComplete() {
                                disposeSafely(own);
                            }

                            @Override
                            public void onNext(PanelItem item) {
                                applyEffect(item);
                            }
                        });
                break;
            }
        }
    }

    @Override
    protected void onEffectApplied(PanelItem effectInfo) {
        super.onEffectApplied(effectInfo);
        // A filter replaces any applied sticker or style: the sticker is cleared and style
        // reporting is reset, and only when a panel context exists.
        if (panelContext != null) {
            panelContext.applySticker(null, true);

            DataReporter.getInstance().setStyleApplied(3, false);
            DataReporter.getInstance().setCurrentStyle(null);
        }

        filterViewModel.put("style_move_to_original", 0);

        //选择滤镜的时候将vip选中的样式置空
        PureFilterSettings.getInstance().setVipUnlocked(false);

        // Restores the slider to the level stored for this effect id and type.
        panelView.onPanelFlag(true, EffectLevelStore.getInstance().get(String.valueOf(effectInfo.getId()), effectInfo.getType()));
        panelView.onPanelEvent(String.valueOf(effectInfo.getId()), 0, 0);
        // Records lock details for a locked effect. For an unlocked one, only the flag is cleared
        // and the earlier lock parameter and resource id stay cached.
        if (effectInfo.isLocked()) {
            EffectUnlockCache.setLocked(true);
            EffectUnlockCache.setLockParam(effectInfo.getEffectInfo().getLockParam());
            EffectUnlockCache.setResourceId(effectInfo.getId());
        } else {
            EffectUnlockCache.setLocked(false);
        }
    }

    /**
     * Highlights the positions where a new group starts (see PureModel.isCategoryHeader), and
     * never when the model is absent.
     */
    private StyleItemDecoration itemDecoration = new StyleItemDecoration(false, false) {
        @Override
        public boolean isHighlighted(int position, @Nullable Object data) {
            return panelModel != null ? ((PureModel) panelModel).isCategoryHeader(position) : false;
        }
    };

    public void updateDecoration(int pos) {
        if (itemDecoration != null) {
            // Positions 0 and 3 switch the decoration to full-screen; any other value switches it
            // off.
            itemDecoration.applyFullScreen(pos == 0 || pos == 3);
        }
    }

    private void applyLevel(int level, boolean incompleted) {
        // The level is stored under the current effect id with type 5, then the panel context is
        // told that type 5 changed.
        EffectLevelStore.getInstance().setLevel(currentEffectId + "", 5, level, incompleted);
        panelContext.onTypeLevelChanged(5, currentEffectId);
    }

    @Override
    protected void onPanelExit() {
        super.onPanelExit();
        if (!closedByButton) {
            EffectReporter.reportPanelPutawayByScreen("filter");
        }
    }

    @Override
    public void handleDeepLink(String key, Bundle bundle) {
        if ("filter".equals(key)) {
            PanelBadgeManager.getInstance().setSourceType(String.valueOf(5), "deeplink");
            // A label deep link selects the group whose label id matches, or group 0 if none does.
            // A non-numeric label or a null group list throws before any flag changes, and the
            // exception is swallowed.
            if (bundle.containsKey("label_id")) {
                String labelIdStr = bundle.getString("label_id");
                try {
                    Long labelId = Long.parseLong(labelIdStr);
                    List<EffectGroup> groups = ((PureModel) panelModel).getCategories();
                    int pos = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getLabelId() == labelId) {
                            pos = i;
                            break;
                        }
                    }
                    deepLinkPending = true;
                    needsInitialScroll = true;
                    useSelectedCategory = false;

                    deepLinkCategory = bundle.getString("key_deep_link_category");
                    deepLinkSource = bundle.getString("key_deep_link_source_name");

                    ((PureView) panelView).onPanelLevel(pos);
                } catch (Exception e) {
                }
            }
            // A non-numeric filter id returns at once, so the RefreshEvent at the end is not
            // posted.
            if (bundle.containsKey("filter_id")) {
                String resourceId = bundle.getString("filter_id");
                Long id = 0L;
                try {
                    id = Long.parseLong(resourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                PanelItem bh = panelModel.findEffect(id);
                if (bh != null) {
                    // When label_id was present, the flags are already set; also note this path
                    // leaves useSelectedCategory unchanged.
                    if (!bundle.containsKey("label_id")) {
                        deepLinkPending = true;
                        needsInitialScroll = true;
                    }

                    deepLinkCategory = bundle.getString("key_deep_link_category");
                    deepLinkSource = bundle.getString("key_deep_link_source_name");

                    selectItem(bh);
                    onEffectApplied(bh);
                    EffectReporter.reportFilter(bh.getId(), bh.getRemarkName(), true,
                            bundle.getString("key_deep_link_category"),
                            bundle.getString("key_deep_link_source_name"), false);
                    SwitchFilterController.getInstance().setState(5);
                    ((PureView) panelView).scrollToCenter(false);
                    panelView.selectEffect(3, id);
                }
            }
            // Posted for every "filter" deep link that gets here, whether or not a group or filter
            // matched.
            EventBus.getInstance().post(new RefreshEvent());
        }
    }

    @Override
    protected void reportVisibleRange(int firstPos, int lastPos) {
        super.reportVisibleRange(firstPos, lastPos);

        // Widens the reported range by one at either end when it stops just short. With 10
        // effects, firstPos 1 and lastPos 8, start becomes 0, and 8+1 == 9 makes end 9, so
        // subList(0, 10) is reported. end is then capped at the last index.
        List<IEffectInfo> list = EffectRepository.getInstance().getFilterProvider().getEffectList();
        if (list != null && list.size() > firstPos) {
            int start = firstPos;
            int end = lastPos;
            if (firstPos == 1) {
                start = 0;
            }
            if (lastPos + 1 == list.size() - 1) {
                end = list.size() - 1;
            }
            end = Math.min(end, list.size() - 1);

            DataReporter.getInstance().reportFilterExpose(list.subList(start, end + 1), false);
        }
    }

    private class ScrollListener extends PanelScrollLsn {
        private long lastScrollTime = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State changes within 200 ms of the last handled one are dropped. lastScrollTime
            // advances only when a tab sync actually runs.
            if (System.currentTimeMillis() - lastScrollTime > 200L) {
                if (suppressScroll) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        suppressScroll = false;
                    }
                    return;
                }
                // Selects the tab for the first visible item, with tabSyncEnabled cleared so the
                // tab listener does not scroll the list back.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition();

                tabSyncEnabled = false;
                updateTab(pos);
                tabSyncEnabled = true;
                lastScrollTime = System.currentTimeMillis();
            }
        }
    }

    private void updateTab(int pos) {
        // Positions past the last item, or with no groups loaded, map to -1 and leave the tab
        // unchanged.
        int tabIndex = ((PureModel) panelModel).getCategoryIndexForPosition(pos);
        if (tabIndex >= 0) {
            ((PureView) panelView).onPanelLevel(tabIndex);
        }
    }

    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int tabPos = tab.getPosition();
            boolean isEnterType = lastSelectedTab == -1;
            lastSelectedTab = tabPos;
            List<EffectGroup> groups = ((PureModel) panelModel).getCategories();
            // The badge is cleared only when the tab index is within the current group list.
            if (groups.size() > tabPos) {
                PanelBadgeManager.getInstance().clear(String.valueOf(groups.get(tabPos).getLabelId()));
            }

            // Selection caused by code (scroll sync or a centre move): it re-enables sync, reports
            // with the flag true and does not scroll. Here groups.get(tabPos) runs without the
            // size check used above.
            if (!tabSyncEnabled) {
                tabSyncEnabled = true;

                EffectGroup category = groups.get(tabPos);
                EffectReporter.reportFilterCategorySelection(category.getReportName(), category.getLabelId() + "",
                        deepLinkPending, deepLinkCategory, isEnterType, true, deepLinkSource);
                deepLinkPending = false;

                return;
            }

            // A user tap scrolls the list to the group's first flat position; -1 (bad index or no
            // groups) skips both the scroll and the report.
            int pos = ((PureModel) panelModel).getEffectPositionForCategory(tabPos);
            if (pos >= 0) {
                ((PureView) panelView).scrollToPosition(pos);

                EffectGroup category = groups.get(tabPos);
                EffectReporter.reportFilterCategorySelection(category.getReportName(), category.getLabelId() + "",
                        deepLinkPending, deepLinkCategory, isEnterType, false, deepLinkSource);
                // Deep-link attribution is sent once, with the first category report after the
                // link, then cleared.
                deepLinkPending = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
