/*
 * Drives the beauty panel's beauty, makeup and body tabs: it loads effect lists for types 1, 11
 * and 2 through the base update stream, hands each list to the panel view, and remembers the item
 * picked on each tab in a SparseArray keyed by tab position. Picking an item goes through
 * onEffectApplied to applyEffect, which reads the item's current and default level into the
 * slider. Slider moves go to applyLevel for live writes and to onFreeze for saves, and each routes
 * to BodyLevelManager, ClarifyLevelManager, BeautyLevelStore or EffectLevelStore depending on the
 * item's kind and the current tab. Further input comes from the FilterViewModel keys observed in
 * onAttach, from deep links, and from face-mode and face-count callbacks, which are registered in
 * onPanelShow and removed in onPanelExit and which gate the body tab's buttons. The listeners
 * share currentTab, currentEffectId, the cached effectState and the network-error flags.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.autotest.EffectMapping;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelEffectItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterSettings;
import com.garreza.beautyplus.report.ReportSession;
import com.garreza.beautyplus.route.RouteInfo;
import com.garreza.beautyplus.route.Router;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.beautyplus.view.fold.listener.GroupExpandListener;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.IEffectParam;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.beauty.BodyLevelManager;
import com.lemon.faceu.common.beauty.ClarifyLevelManager;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.BodyOpenEvent;
import com.lemon.faceu.common.event.RefreshEvent;
import com.lemon.faceu.common.group.ExpandableGroup;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.common.utils.PackageUtils;
import com.lemon.faceu.plugin.camera.detect.BodyDetectTracker;
import com.lemon.faceu.plugin.camera.detect.FaceDetectTracker;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.StringUtils3;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BeautyPresenter extends BasePanelPresenter {
    private static final String TAG = "BeautyPresenter";
    /**
     * Level key under which type 4 items keep their strength inside a BeautyLevelStore state, used
     * instead of the item's own id.
     */
    private static final long DEFAULT_EFFECT_ID = 90001;

    /**
     * Position of the selected tab, set only by tabListener. It starts at 0, and the reporting
     * labels treat 0 as the finetuning tab.
     */
    private Integer currentTab = 0;
    /**
     * Last item applied on each tab, keyed by tab position. A missing entry means nothing has been
     * picked there yet, and on the body tab that leads to loadDefaultEffects.
     */
    private SparseArray<PanelItem> selectedItems = new SparseArray<>();
    private BeautyPanelView panelView;

    /**
     * Id of the BeautyLevelStore state that the face sliders read and write. It is this class's
     * own field, separate from the base field of the same name that onEffectApplied sets, and it
     * is written only by the type 4 branch of applyEffect and by restoreSelection.
     */
    private long currentEffectId;

    /**
     * One-entry cache filled by getEffectState and by the reset dialog. onFreeze passes this
     * object to BeautyLevelStore.saveLevel.
     */
    private BeautyLevelStore.EffectState effectState;
    /**
     * Holds whichever list subscribeUpdates delivered last, whatever its effect type.
     */
    private List<BeautyPanelGroup> resultItems = null;
    /**
     * Copied from PureFilterSettings each time the panel shows. When true, the makeup tab hides
     * the adjust bar and skips the brand tip.
     */
    private boolean pureModeEnabled = false;
    /**
     * Set when a makeup load reports error code 1024 and cleared by any other code. While it is
     * set, entering the makeup tab shows status 4 instead of the list.
     */
    private boolean makeupNetworkError = false;
    /**
     * Same as the makeup flag but for body loads. It also disables the body buttons through
     * refreshFaceState.
     */
    private boolean bodyNetworkError = false;
    /**
     * Last mode reported by BodyDetectTracker. With face count, it decides whether
     * refreshFaceState enables the body buttons.
     */
    private int faceMode = 0;
    private int faceCount = 0;

    /**
     * Registered only while the panel is shown and body is enabled. The mode is always recorded,
     * but the buttons refresh only when the body tab is current.
     */
    private BodyDetectTracker.FaceModeManagerCallback faceModeCallback = new BodyDetectTracker.FaceModeManagerCallback() {
        @Override
        public void onFaceModeChanged(int mode) {
            faceMode = mode;
            if (BeautyConfig.INSTANCE.isBodyEnabled()
                    && currentTab == BeautyFilterFragment.bodyTabIndex) {
                refreshFaceState();
            }
        }
    };
    /**
     * Ignores its arguments and reads the count from the tracker. The count is stored only while
     * the body tab is current and only when it changes, so after leaving and re-entering the body
     * tab, faceCount can hold an older value until the next change is reported.
     */
    private FaceDetectTracker.FaceInfoListener faceCountCallback = new FaceDetectTracker.FaceInfoListener() {
        @Override
        public void onFaceInfo(@Nullable VEFaceAttributeInfo faceAttributeInfo, @Nullable VEFaceDetectInfo faceDetectInfo) {
            int count = FaceDetectTracker.instance.getFaceCount();
            if (BeautyConfig.INSTANCE.isBodyEnabled()
                    && currentTab == BeautyFilterFragment.bodyTabIndex
                    && faceCount != count) {
                faceCount = count;
                refreshFaceState();
            }
        }
    };

    /**
     * Deep-link context passed to the option reporters. handleDeepLink sets it, and fromDeepLink
     * is cleared only when the body tab is selected.
     */
    private String deepLinkSource;
    private boolean fromDeepLink = false;
    private String deepLinkCategory;

    /**
     * True while a group is expanded in the fold list. Combined with the makeup tab, it enables
     * the compare button.
     */
    private boolean itemSelected = false;
    private boolean panelVisible = false;
    /**
     * True only for the duration of the effect button's hidePanel call, so a panel exit reached
     * inside that call skips the put-away-by-screen report.
     */
    private boolean effectClicked = false;

    BeautyPresenter(BeautyPanelView moduleView, FilterViewModel filterViewModel, PanelContext panelContext) {
        super(moduleView, filterViewModel, panelContext);
        // Kept as the concrete view type so the beauty-specific view methods can be called without
        // casts.
        this.panelView = moduleView;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The presenter is registered as the observer for four keys. onChanged forwards each value
        // to onEventReceived, which switches on the same key strings.
        filterViewModel.observe("beauty_group_move_position", this, true);
        filterViewModel.observe("beauty_move_center", this, true);
        filterViewModel.observe("beauty_apply_effect", this, true);
        filterViewModel.observe("style_apply_disable_config", this, true);
    }

    @Override
    protected void bindListeners() {
        // Status 1 is the starting state; tab selection and list loads later move it to 2, 4 or 5.
        panelView.updateStatus(1);
        panelView.setTabSelectedListener(tabListener);
        panelView.setOnLevelChangeListener(levelListener);
        panelView.setTouchListener(touchListener);
        panelView.setBannerListener(effectButtonListener);
        panelView.setBannerListener(bannerListener);
        // The reset listener and this click listener both open the same reset dialog.
        panelView.bindEffectButton(resetListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        // Parameter edits from the view go straight to the panel context without touching any
        // level store.
        panelView.setParamChangeListener((subKey, value) -> notifyParamChanged(subKey, value));
        panelView.addScrollListener(scrollListener);
        panelView.setFoldListener(foldListener);
    }

    private void notifyParamChanged(String subKey, String value) {
        panelContext.changeParam(subKey, value);
    }

    @Override
    protected int[] getEffectTypes() {
        // The types the base model loads. handleDeepLink maps 1 to the beauty tab, 2 to makeup and
        // 11 to body, and subscribeUpdates checks 2 and 11.
        return new int[]{
                1, 11,
                2
        };
    }

    @Override
    protected Disposable subscribeUpdates() {
        // Despite being a filter, this updates the per-module network-error flags as a side
        // effect. effectType 2 is makeup and 11 is body. errorCode 1024 sets the flag and any
        // other code clears it. Results whose items are null are dropped in every case.
        return updateSubject.filter(new Predicate<BasePanelModel.LoadResult>() {
            @Override
            public boolean test(BasePanelModel.LoadResult r) throws Exception {
                boolean valid = true;
                if (r.effectType == 2) {
                    if (r.errorCode == 1024) {
                        FuLog.i(TAG, "makeup network error");
                        makeupNetworkError = true;
                    } else {
                        makeupNetworkError = false;
                        // Status 2 is set only when the makeup tab is the one on screen, so a load
                        // on another tab does not change the view's status.
                        if (currentTab == BeautyFilterFragment.selectedMakeupTab) {
                            panelView.updateStatus(2);
                        }
                    }
                } else if (r.effectType == 11) {
                    if (r.errorCode == 1024) {
                        FuLog.i(TAG, "body network error");
                        bodyNetworkError = true;
                    } else {
                        bodyNetworkError = false;
                        if (BeautyConfig.INSTANCE.isBodyEnabled()
                                && currentTab == BeautyFilterFragment.bodyTabIndex) {
                            panelView.updateStatus(5);
                            // After a successful body load with the body tab open and nothing
                            // picked, the defaults are applied. The call is posted to the main
                            // looper so it runs after the current emission, on the main thread.
                            if (getCurrentItem() == null) {
                                new Handler(Looper.getMainLooper()).post(() -> runLoadDefaultEffects());
                            }
                        }
                    }
                }
                // A result whose error code set a network-error flag still passes when it carries
                // a non-null list.
                return r.items != null ? valid : false;
            }

            private void runLoadDefaultEffects() {
                loadDefaultEffects();
            }
        }).subscribe(new Consumer<BasePanelModel.LoadResult>() {
            @Override
            public void accept(BasePanelModel.LoadResult r) throws Exception {
                // Each emission holds one effect type, so the view gets a single-entry SparseArray
                // keyed by that type.
                SparseArray<List<BeautyPanelGroup>> results = new SparseArray<>(1);
                results.put(r.effectType, r.items);
                panelView.onListLoaded(results);
                resultItems = r.items;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Load errors are only printed; the subscription ends with no retry here.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected BasePanelModel createModel() {
        return new BeautyModel();
    }

    @Override
    protected void onPanelShow() {
        // Only this method writes panelVisible in this class.
        panelVisible = true;
        ReportSession.getInstance().source = "beauty";

        // 子tab不进行刷新，直接使用上次选中的效果，并更新滑动条可见性
        PanelItem currentSelect = selectedItems.get(currentTab);
        // The adjust bar follows the remembered selection. The checks after it can hide the bar
        // again for the beauty tab while loading or for the makeup tab in pure mode, so their
        // order matters.
        if (currentSelect != null && !currentSelect.isNone()) {
            panelView.setAdjustBarVisible(true);
        } else {
            panelView.setAdjustBarVisible(false);
        }

        // 刷新纯净模式tab可见性
        pureModeEnabled = PureFilterSettings.getInstance().isVipUnlocked();
        // The pure-mode flag is refreshed on every show because the VIP state can change while the
        // panel is hidden.
        panelView.setStateAt(pureModeEnabled, currentTab);
        if (currentTab == BeautyFilterFragment.beautyTabIndex && panelView.isLoading()) {
            panelView.setAdjustBarVisible(false);
        }
        if (currentTab == BeautyFilterFragment.selectedMakeupTab) {
            if (pureModeEnabled) {
                panelView.setAdjustBarVisible(false);
            } else {
                showBrandTip();
            }
        }

        if (BeautyConfig.INSTANCE.isBodyEnabled()) {
            // These registrations are undone in onPanelExit under the same isBodyEnabled check.
            BodyDetectTracker.instance.addCallback(faceModeCallback);
            FaceDetectTracker.instance.addListener(faceCountCallback);
            if (currentTab == BeautyFilterFragment.bodyTabIndex) {
                refreshFaceState();
            }
        }
    }

    @Override
    public void onChanged(@androidx.annotation.Nullable Object o) {
        // Expects every observed value to be a KeyValue; any other type makes the cast throw.
        onEventReceived((KeyValue) o);
    }

    @Override
    public void onEventReceived(@androidx.annotation.Nullable KeyValue params) {
        // The base handles the event first. A null event is passed to the base and then ignored
        // here.
        super.onEventReceived(params);
        if (params == null) {
            return;
        }
        String key = params.getKey();
        // The key must not be null, because a String switch on null throws. Each case casts the
        // value: Integer for the two move keys, Long for apply_effect and String for the style
        // config.
        switch (key) {
            case "beauty_move_center":
                panelView.onPanelStateChanged((Integer) params.getValue());
                break;
            case "beauty_group_move_position":
                panelView.scrollToPosition((Integer) params.getValue());
                break;
            case "beauty_apply_effect":
                long effectId = (Long) params.getValue();
                // The effect lookup runs on the io scheduler and the result is applied on the main
                // thread. An id the model cannot find is filtered out, so nothing is applied.
                Observable.just(effectId)
                        .map(new Function<Long, PanelItem>() {
                            @Override
                            public PanelItem apply(Long effectId) throws Exception {
                                return panelModel.findEffect(effectId);
                            }
                        })
                        .filter(new Predicate<PanelItem>() {
                            @Override
                            public boolean test(PanelItem panelItem) throws Exception {
                                return panelItem != null;
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PanelItem>() {
                            private Disposable own;

                            @Override
                            public void onNext(PanelItem item) {
                                onEffectApplied(item);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The Disposable is stored both in the base field and in this
                                // observer, so completion or error disposes this observer's own
                                // subscription even if the base field has since been replaced.
                                disposable = d;
                                own = d;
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
                        });
                break;
            case "style_apply_disable_config":
                // Posted to the main handler because this method can be reached from an observer
                // callback on any thread.
                AsyncExecutor.getMainHandler().post(()-> applyStyleConfig(params));
                break;
            default:
                break;
        }
    }

    /**
     * A picked item's disable config (the beauty groups its effect turns off) is applied to the
     * panel as a style's is.
     */
    private void applyStyleConfigItem(PanelItem item) {
        // Items without effect info or param leave the title as it is.
        if (item.getEffectInfo() != null && item.getEffectInfo().getParam() != null) {
            panelView.setTitle(item.getEffectInfo().getParam().getDisableConfig());
        }
    }

    private void applyStyleConfig(KeyValue params) {
        // The event value is the disable-config string that the view receives as its title.
        panelView.setTitle((String) params.getValue());

        PanelItem currentSelect = selectedItems.get(currentTab);
        // With no selection on the current tab, the adjust bar keeps its current visibility.
        // Otherwise it shows only for a non-none item while the view is not loading.
        if (currentSelect != null) {
            boolean showBar = !currentSelect.isNone() && !panelView.isLoading();
            panelView.setAdjustBarVisible(showBar);
        }
    }

    @Override
    protected void onEffectApplied(PanelItem item) {
        // The panel's last effect (the base's currentEffectId) and the per-tab entry are updated
        // before applying, so anything reached from applyEffect sees the new selection.
        selectItem(item);
        // selectItem comes first, so the base sees the new item before the level store lookups
        // that follow.
        super.currentEffectId = item.getId();
        selectedItems.put(currentTab, item);
        applyEffect(item, false);
        applyAdjustParams(item);
    }

    private void loadDefaultEffects() {
        // Both defaults go through onEffectApplied, so when both exist, the second one ends up
        // stored for the current tab. If only the first exists, it stays selected but is not
        // highlighted, because selectEffect runs only for the second.
        IEffectInfo firstDefaultEffect = BodyEffectProvider.INSTANCE.getFirstDefaultEffect();
        if (firstDefaultEffect != null) {
            onEffectApplied(new PanelEffectItem(firstDefaultEffect));
        }
        IEffectInfo secondDefaultEffect = BodyEffectProvider.INSTANCE.getSecondDefaultEffect();
        if (secondDefaultEffect != null) {
            onEffectApplied(new PanelEffectItem(secondDefaultEffect));
            panelView.selectEffect(11, secondDefaultEffect.getResourceId());
            panelView.onPanelOffset(0);
            // In face mode 1, a BodyOpenEvent is posted after the second default is applied.
            if (faceMode == 1) {
                EventBus.getInstance().post(new BodyOpenEvent(true));
            }
        }
        // Runs whether or not any default exists, so the button state always matches faceMode,
        // faceCount and bodyNetworkError after this call.
        refreshFaceState();
    }

    private void applyEffect(PanelItem item, boolean firstApply) {
        // A null item can come from tab switches when nothing has been picked on the tab; the bar
        // is hidden and no store is read.
        if (item == null) {
            panelView.setAdjustBarVisible(false);
            return;
        }
        if (!item.isNone() && !panelView.isLoading()) {
            panelView.setAdjustBarVisible(true);
        } else {
            panelView.setAdjustBarVisible(false);
        }
        // Resource-based items with type 0 or below read their levels from the body manager (on
        // the body tab), from ClarifyLevelManager (id 90036), or from the smart-beauty state. Every
        // other item uses EffectLevelStore by type.
        if (item.isResourceBased() && item.getType() <= 0) {
            if (BeautyConfig.INSTANCE.isBodyEnabled()
                    && currentTab == BeautyFilterFragment.bodyTabIndex) {
                panelView.onPanelFlag(true, BodyLevelManager.instance.getDefaultValue(item.getId()));
                panelView.onPanelEventValues(null, BodyLevelManager.instance.getLevel(item.getId()), 0);
                panelView.setIsTwoWayMode(BodyLevelManager.instance.isTwoWayMode(item.getId()));
                // For id 90034, a message from a string resource is also shown on the panel.
                if (item.getId() == 90034L) {
                    panelView.onPanelMessage(FuCore.getInstance().getContext().getResources().getString(R.string.str_body_perfect_adjustment));
                }
            } else if (item.getId() == 90036L) {
                int level = ClarifyLevelManager.instance.getLevel();
                panelView.onPanelFlag(true, ClarifyLevelManager.instance.getDefaultValue());
                panelView.onPanelEventValues(null, level, 0);
                panelView.setIsTwoWayMode(false);
            } else {
                // The state is looked up by this class's currentEffectId, with the item's id as
                // the level key. Example: with currentEffectId 7 and item id 90010, the slider
                // shows level 90010 of state 7 from the cache.
                long resId = currentEffectId;
                BeautyLevelStore.EffectState state = getEffectState(resId);
                panelView.onPanelFlag(true, BeautyLevelStore.getDefaultValue(resId, item.getId()));
                panelView.onPanelEventValues(null, state.getLevel(item.getId()), 0);
                panelView.setIsTwoWayMode(BeautyLevelStore.isTwoWayMode(item.getId()));
            }
        } else if (item.getType() == 4) {
            // A type 4 item becomes the state the face sliders edit, so a later resource item on
            // the beauty tab reads its levels from this item's state.
            currentEffectId = item.getId();
            BeautyLevelStore.EffectState state = getEffectState(currentEffectId);
            panelView.onPanelFlag(true, BeautyLevelStore.getDefaultValue((int)currentEffectId, DEFAULT_EFFECT_ID));
            panelView.onPanelEventValues(null, state.getLevel(DEFAULT_EFFECT_ID), 0);
            panelView.setIsTwoWayMode(BeautyLevelStore.isTwoWayMode(DEFAULT_EFFECT_ID));
            // Only the type 4 and store-backed branches notify the context with the effect info;
            // resource-based items reach the context only through level changes.
            panelContext.onItemApplied(item.getEffectInfo());
        } else {
            EffectLevelStore effectLevelStore = EffectLevelStore.getInstance();
            int value = effectLevelStore.get(String.valueOf(item.getId()), item.getType());
            panelView.onPanelFlag(true, effectLevelStore.getDefaultValue(String.valueOf(item.getId()), item.getType()));
            panelView.onPanelEventValues(null, value, 0);
            panelView.setIsTwoWayMode(false);
            panelContext.onItemApplied(item.getEffectInfo());
        }
    }

    private void applyAdjustParams(PanelItem item) {
        // Brand details and the compare button apply only on the makeup tab; calls from other tabs
        // return at once.
        if (currentTab != BeautyFilterFragment.selectedMakeupTab) {
            return;
        }
        if (item != null && item.getEffectInfo() != null && item.getEffectInfo().getParam() != null) {
            IEffectParam param = item.getEffectInfo().getParam();
            panelView.showBeautyInfo(item.getId(),
                    item.getDisplayName(),
                    param.getBrandLogo(),
                    param.getBrandLabel(),
                    param.getBrandApplink(),
                    param.getBrandDeeplink());
            panelView.setCompareEnabled(true);
        }
    }

    private void applyLevel(int level) {
        // Applies to whatever is stored for the current tab. With no selection, the slider's value
        // is dropped.
        PanelItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (item.isResourceBased() && item.getType() <= 0) {
            // 90036 is checked before the body-tab test, so on every tab this id writes to
            // ClarifyLevelManager. applyEffect and onFreeze test the body tab first instead.
            if (item.getId() == 90036L) {
                ClarifyLevelManager.instance.setLevel(level);
                if (panelContext != null) {
                    panelContext.onTypeLevelChanged(0, item.getId());
                }
                return;
            }
            if (BeautyConfig.INSTANCE.isBodyEnabled()
                    && currentTab == BeautyFilterFragment.bodyTabIndex) {
                // Body levels are set here with setLevel and saved with saveLevel in onFreeze.
                BodyLevelManager.instance.setLevel(item.getId(), level);
            } else {
                getEffectState(currentEffectId).setLevel(item.getId(), level);
            }
            if (panelContext != null) {
                panelContext.onEffectLevelChanged(item.getId(), level);
            }
        } else if (item.getType() == 4) {
            // Type 4 items write their single strength under DEFAULT_EFFECT_ID in the current
            // state object. onFreeze later saves that object.
            getEffectState(currentEffectId).setLevel(DEFAULT_EFFECT_ID, level);
            if (panelContext != null) {
                panelContext.onEffectLevelChanged(DEFAULT_EFFECT_ID, level);
            }
        } else {
            // The last argument is false here and true in onFreeze for the same store call.
            EffectLevelStore.getInstance().setLevel(item.getId() + "", item.getType(), level, false);
            if (panelContext != null) {
                panelContext.onTypeLevelChanged(item.getType(), item.getId());
            }
        }
    }

    private BeautyLevelStore.EffectState getEffectState(long resId) {
        // Returns the cached object while the id matches, so repeated slider moves edit one
        // object. Example: with state 7 cached, asking for 7 returns it unchanged, while asking
        // for 9 loads a new state and drops state 7 from the cache.
        if (effectState != null && effectState.getId() == resId) {
            return effectState;
        }
        effectState = BeautyLevelStore.loadState(resId);
        return effectState;
    }

    private PanelItem getCurrentItem() {
        return selectedItems.get(currentTab);
    }

    private boolean handleTouch(MotionEvent event) {
        // Marks the panel context as touching from down until up or cancel. Up also sends a
        // comparison report, body or finetuning depending on the tab.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panelContext.setTouching(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                panelContext.setTouching(false);
                break;
            case MotionEvent.ACTION_UP:
                panelContext.setTouching(false);
                if (isBodyTabActive()) {
                    EffectReporter.reportBodyContrast();
                } else {
                    EffectReporter.reportOriginalComparisonSetting();
                }
            default:
                break;
        }
        // Returns false so the view still receives the touch.
        return false;
    }

    /**
     * The dialog opens first and its open is reported at once. The level changes happen only when
     * the positive button is pressed.
     */
    private void showResetDialog() {

        panelView.showConfirmDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On the body tab, only body levels and type 21 are cleared, and the method
                // returns before any face state is touched.
                if (isBodyTabActive()) {
                    EffectReporter.reportBodyRestorePopup("continue");
                    // 清值美体
                    BodyLevelManager.instance.reset();

                    PanelItem item = getCurrentItem();
                    if (item != null && item.isResourceBased()) {
                        // The slider is reloaded from the manager after the reset, so it shows
                        // whatever level the reset left for this item.
                        panelView.onPanelEventValues(null, BodyLevelManager.instance.getLevel(item.getId()), 0);
                    }
                    if (item != null && item.getType() == 21) {
                        panelView.onPanelEventValues(null, 0, 0);
                    }

                    // The id is left empty and the flag is true for this bulk clear of type 21;
                    // the same form is used below for types 18, 14 and 23.
                    EffectLevelStore.getInstance().setLevel("", 21, 0, true);

                    if (panelContext != null) {
                        if (item != null) {
                            panelContext.onTypeLevelChanged(
                                    21, item.getId());
                        }
                        // Every id BodyLevelManager reports as adjusted is pushed to the context
                        // with its level after the reset.
                        for (Long id : BodyLevelManager.instance.getAdjustedIds()) {
                            long longValue = id;
                            panelContext.onEffectLevelChanged(longValue, BodyLevelManager.instance.getLevel(longValue));
                        }
                    }
                    dialog.cancel();
                    return;
                }
                // The state is loaded fresh rather than taken from the cache, then reset,
                // installed as the cache and saved, so later slider moves edit the reset object.
                BeautyLevelStore.EffectState state = BeautyLevelStore.loadState(currentEffectId);
                state.reset();
                effectState = state;
                BeautyLevelStore.saveState(currentEffectId, state);
                PanelItem item = getCurrentItem();
                if (item != null && (item.isResourceBased() || item.getType() == 4)) {
                    // Type 4 items read the DEFAULT_EFFECT_ID key and resource items read their
                    // own id, matching the keys used in applyEffect.
                    panelView.onPanelEventValues(null, state.getLevel(item.getType() == 4 ? DEFAULT_EFFECT_ID : item.getId()), 0);
                }

                if (panelContext != null) {
                    // Each type cleared below is announced to the context with -1 as the id, since
                    // no single item is meant.
                    panelContext.onTypeLevelChanged(4, currentEffectId);
                }

                EffectLevelStore.getInstance().setLevel("", 18, 0, true);
                if (item != null && item.getType() == 18) {
                    panelView.onPanelEventValues(null, 0, 0);
                }

                if (panelContext != null) {
                    panelContext.onTypeLevelChanged(18, -1L);
                }

                EffectLevelStore.getInstance().setLevel("", 14, 0, true);
                if (item != null && item.getType() == 14) {
                    panelView.onPanelEventValues(null, 0, 0);
                }

                if (panelContext != null) {
                    panelContext.onTypeLevelChanged(14, -1L);
                }

                EffectLevelStore.getInstance().setLevel("", 23, 0, true);
                if (item != null && item.getType() == 23) {
                    panelView.onPanelEventValues(null, 0, 0);
                }
                if (panelContext != null) {
                    panelContext.onTypeLevelChanged(23, -1L);
                }

                // The clarify level is reset as well. The slider goes to 0 only when the current
                // item is 90036, but the context is told about any current item.
                ClarifyLevelManager.instance.reset();
                if (item != null && item.getId() == 90036L) {
                    panelView.onPanelEventValues(null, 0, 0);
                }
                if (item != null && panelContext != null) {
                    panelContext.onTypeLevelChanged(0, item.getId());
                }

                dialog.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Cancelling reports only on the body tab; the face branch sends no cancel report.
                if (isBodyTabActive()) {
                    EffectReporter.reportBodyRestorePopup("cancel");
                }
            }
        });

        if (isBodyTabActive()) {
            EffectReporter.reportBodyRestore();
        } else {
            EffectReporter.reportFinetuningRestore();
        }
    }

    @Override
    protected void onPanelExit() {
        super.onPanelExit();
        // Skipped while the effect button is hiding the panel. Tab 0 maps to "finetuning", the
        // makeup tab to "repair" and any other tab to "body".
        if (!effectClicked) {
            EffectReporter.reportPanelPutawayByScreen(currentTab == 0
                    ? "finetuning"
                    : currentTab == BeautyFilterFragment.selectedMakeupTab
                    ? "repair"
                    : "body");
        }
        if (BeautyConfig.INSTANCE.isBodyEnabled()) {
            BodyDetectTracker.instance.removeCallback(faceModeCallback);
            FaceDetectTracker.instance.removeListener(faceCountCallback);
        }
        // The loading view is hidden and the slider is re-enabled on exit, so neither carries over
        // to the next show.
        panelView.hideLoading();
        panelView.setSliderEnabled(true);
    }

    void restoreSelection() {
        // Restores the type 4 selection into whichever tab is current, as the effect whose state
        // the face sliders set, and refreshes the default-value flag for it.
        Long selectedId = getSelectedId(4);
        PanelItem selected = panelModel.findEffect(selectedId);
        // When no loaded effect matches, the selection and currentEffectId are left unchanged.
        if (selected != null) {
            selectedItems.put(currentTab, selected);
            currentEffectId = selected.getId();
            panelView.onPanelFlag(true, BeautyLevelStore.getDefaultValue(selected.getId(), DEFAULT_EFFECT_ID));
        }
    }

    @Override
    public void handleDeepLink(String tab, Bundle bundle) {
        super.handleDeepLink(tab, bundle);
        // The beauty badge is marked read and a RefreshEvent is posted before any tab or effect is
        // chosen.
        PanelBadgeManager.getInstance().markRead("top_level_beauty", "deeplink");
        EventBus.getInstance().post(new RefreshEvent());

        long selectedResId = SelectedFilterStorage.getInstance().getSelectedIdForType(15);
        // When the stored type 15 selection equals 5000000, the sticker is cleared before the deep
        // link goes on.
        if (selectedResId == 5000000L) {
            panelContext.applySticker(null, true);
        }

        fromDeepLink = true;
        deepLinkCategory = bundle.getString("key_deep_link_category");
        deepLinkSource = bundle.getString("key_deep_link_source_name");

        int tabPos = BeautyFilterFragment.beautyTabIndex;
        int type = 1;
        // Tab must not be null. "makeup" maps to the makeup tab and type 2, "body" to the body tab
        // and type 11, and anything else stays on the beauty tab with type 1.
        switch (tab) {
            case "makeup":
                tabPos = BeautyFilterFragment.selectedMakeupTab;
                type = 2;
                break;
            case "body":
                tabPos = BeautyFilterFragment.bodyTabIndex;
                type = 11;
                break;
            default:
                // 默认为美颜调整
                EffectReporter.reportFinetuningOption(fromDeepLink, deepLinkCategory, deepLinkSource);
                break;
        }
        // The tab is switched before the id is parsed, so a link with no valid id still opens the
        // requested tab.
        panelView.onPanelLevel(tabPos);
        // 选中效果
        String resourceId = bundle.getString("resource_id", "");
        String featureId = bundle.getString("feature_id", "");
        Long mapping = EffectMapping.INSTANCE.parseResourceId(resourceId, featureId);
        if (mapping == null) {
            return;
        }
        // The mapped-resource flag only feeds the report in selectEffectById.
        boolean isMapping = EffectMapping.INSTANCE.isMappedResource(mapping.longValue());
        selectEffectById(mapping, tabPos, type, isMapping);
    }

    private void selectEffectById(Long resId, int tabPos, int type, boolean isMapping) {
        IEffectInfo info;
        // Body ids are looked up in BodyEffectProvider and all others in the shared repository. An
        // unknown id stops here with nothing applied.
        if (tabPos == BeautyFilterFragment.bodyTabIndex) {
            info = BodyEffectProvider.INSTANCE.getEffectById(resId);
        } else {
            info = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(resId);
        }

        if (info == null) {
            return;
        }

        // A makeup pick while VIP pure mode is unlocked clears the sticker and turns pure mode
        // off, so the picked makeup can show.
        if (tabPos == BeautyFilterFragment.selectedMakeupTab
                && PureFilterSettings.getInstance().isVipUnlocked()) {
            panelContext.applySticker(null, true);
            PureFilterSettings.getInstance().setVipUnlocked(false);
        }

        panelView.setStateAt(false, tabPos);
        PanelItem item = new PanelEffectItem(info);
        // The disable config is applied before onEffectApplied. The item is stored under
        // currentTab, the tab the listener last recorded.
        applyStyleConfigItem(item);
        onEffectApplied(item);
        EffectReporter.reportEffectByType(
                item.getType(),
                info.getResourceId(),
                info.getRemarkName(),
                isMapping,
                true,
                deepLinkCategory,
                deepLinkSource);
        // Highlighting in the list comes last, after the effect is applied and reported.
        panelView.selectEffect(type, resId);
    }

    @Override
    public void onPanelPageSelected(int selectedPos, boolean fromSelect) {
        super.onPanelPageSelected(selectedPos, fromSelect);
        // The compare button is on only on the makeup tab with a group expanded.
        panelView.setCompareEnabled(currentTab == BeautyFilterFragment.selectedMakeupTab && itemSelected);
    }

    public void refreshFirstTab() {
        // Only on tab 0 with a type 23 selection, the view gets the item's id as a string along
        // with 0 and -1.
        if (currentTab == 0) {
            PanelItem currentSelect = selectedItems.get(currentTab);
            if (currentSelect != null && currentSelect.getType() == 23) {
                panelView.onPanelEventValues(String.valueOf(currentSelect.getId()), 0, -1);
            }
        }
    }

    private boolean isBodyTabActive() {
        // True only when body is enabled and the body tab is current; the body reporting branches
        // use this.
        return BeautyConfig.INSTANCE.isBodyEnabled()
                && currentTab == BeautyFilterFragment.bodyTabIndex;
    }

    //region == 顶部banner的显示与滑动效果设置手势监听
    private void showBrandTip() {
        // Logs through BrandTipManager and calls showLoading on the view. It is called on makeup
        // entry when pure mode is off, when scrolling stops and when a group expands.
        BrandTipManager.INSTANCE.log("tryShowBrandTip");
        panelView.showLoading();
    }

    private void refreshFaceState() {
        // Example: faceMode 1 with faceCount 1 disables the buttons, faceMode 1 with faceCount 2
        // enables them, and any other mode enables them unless the body list failed with 1024.
        panelView.setButtonsEnabled((faceMode != 1 || faceCount > 1) && !bodyNetworkError);
    }
    //endregion

    //region == 大量的listener
    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // currentTab changes before anything else, so every helper below reads the new tab.
            currentTab = tab.getPosition();
            panelView.setCompareEnabled(currentTab == BeautyFilterFragment.selectedMakeupTab && itemSelected);
            if (currentTab != BeautyFilterFragment.selectedMakeupTab) {
                panelView.hideLoading();
            }
            if (currentTab == BeautyFilterFragment.selectedMakeupTab) {
                EffectReporter.reportRepairOption(fromDeepLink, deepLinkCategory, deepLinkSource);
                // On a makeup load error, the tab is shown as failed with status 4 and re-enabled;
                // returning early skips the setStateAt call at the end.
                if (makeupNetworkError) {
                    panelView.updateStatus(4);
                    panelView.setAdjustBarVisible(false);
                    panelView.setTabEnabled(currentTab, true);
                    return;
                }
                panelView.updateStatus(2);
                if (pureModeEnabled) {
                    panelView.setAdjustBarVisible(false);
                } else {
                    PanelItem currentItem = getCurrentItem();
                    applyEffect(currentItem, true);
                    showBrandTip();
                }
                // After a normal entry, the selected tab is passed to setTabEnabled with false;
                // the error paths pass true instead.
                panelView.setTabEnabled(currentTab, false);
            } else if (BeautyConfig.INSTANCE.isBodyEnabled()
                    && currentTab == BeautyFilterFragment.bodyTabIndex) {
                EffectReporter.reportBodyOption(fromDeepLink, deepLinkCategory, deepLinkSource);
                // Only the body tab clears the deep-link flag, so the beauty and makeup reports
                // keep the deep-link context until then.
                fromDeepLink = false;
                refreshFaceState();
                if (bodyNetworkError) {
                    panelView.updateStatus(4);
                    panelView.setAdjustBarVisible(false);
                    panelView.setTabEnabled(currentTab, true);
                    return;
                }
                panelView.updateStatus(5);
                PanelItem currentSelect = getCurrentItem();
                // The first visit with nothing picked applies the body defaults; later visits
                // reapply the remembered item.
                if (currentSelect == null) {
                    // 无默认选中的情况下,手动触发加载默认效果
                    loadDefaultEffects();
                } else {
                    applyEffect(currentSelect, true);
                }
                panelView.setTabEnabled(currentTab, false);
            } else {
                EffectReporter.reportFinetuningOption(fromDeepLink, deepLinkCategory, deepLinkSource);
                PanelItem currentSelect = getCurrentItem();
                applyEffect(currentSelect, true);
                panelView.setTabEnabled(currentTab, false);
            }
            // Reached only when no network-error return was taken.
            panelView.setStateAt(pureModeEnabled, currentTab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };                     // tab切换监听

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            FuLog.d("BeautyPresenter", "onScrollStateChanged" + newState);
            // When scrolling stops, showBrandTip runs; when dragging starts, the loading view is
            // hidden.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                showBrandTip();
            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                panelView.hideLoading();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private final GroupExpandListener foldListener = new GroupExpandListener() {
        @Override
        public void onGroupExpanded(ExpandableGroup item) {
            // item展开的时候显示 banner，如果是宣传item，上报显示事件
            itemSelected = true;
            // Expects every expanded group to be a BeautyPanelGroup; the cast throws otherwise.
            BeautyPanelGroup beautyPanelGroup = (BeautyPanelGroup) item;
            panelView.hideLoading();
            showBrandTip();
            // The tip name is reported only when the showing tip belongs to this group's item id;
            // otherwise an empty name and false are sent.
            if (BrandTipManager.INSTANCE.isShowing()
                    && BrandTipManager.INSTANCE.getShowingItemId() == beautyPanelGroup.getItemId().longValue()) {
                EffectReporter.reportRepairIconClick(beautyPanelGroup.getId().longValue(), true, BrandTipManager.INSTANCE.getTipName());
            } else {
                EffectReporter.reportRepairIconClick(beautyPanelGroup.getId().longValue(), false, "");
            }
        }

        @Override
        public void onGroupCollapsed(ExpandableGroup item) {
            // Collapsing clears itemSelected and turns compare off on any tab.
            itemSelected = false;
            panelView.setCompareEnabled(false);
        }
    };                   // 进入和退出二级面板

    private FaceModeLevelAdjustBar.OnLevelChangeListener levelListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        @Override
        public void onLevelChanged(int level) {
            // Each live move resets the panel offset, shows the bar and writes the level through
            // applyLevel.
            panelView.onPanelOffset(0);
            panelView.setAdjustBarVisible(true);
            applyLevel(level);
        }

        @Override
        public void onFreeze(int level) {
            // Saves the level at release, using the same item kinds as applyLevel but writing to
            // the stores that persist.
            PanelItem push = getCurrentItem();
            if (push == null) {
                return;
            }
            if (push.isResourceBased() && push.getType() <= 0) {
                if (BeautyConfig.INSTANCE.isBodyEnabled()
                        && currentTab == BeautyFilterFragment.bodyTabIndex) {
                    BodyLevelManager.instance.saveLevel(push.getId(), level);
                } else if (push.getId() == 90036L) {
                    ClarifyLevelManager.instance.setLevel(level);
                } else {
                    BeautyLevelStore.saveLevel(currentEffectId, push.getId(), effectState);
                }
            } else if (push.getType() == 4) {
                // Keyed by the item's own id, which applyEffect also made currentEffectId. The
                // cached effectState is what gets saved.
                BeautyLevelStore.saveLevel(push.getId(),
                        DEFAULT_EFFECT_ID, effectState);
            } else {
                EffectLevelStore.getInstance().setLevel(push.getId() + "", push.getType(), level, true);
                if (panelContext != null) {
                    panelContext.onTypeLevelChanged(push.getType(), push.getId());
                }
            }
        }

        @Override
        public void onLevelFinished() {
            // The loading view is hidden and the slider re-enabled once adjusting ends.
            panelView.hideLoading();
            panelView.setSliderEnabled(true);
        }
    };                  // 调整强度滑条监听

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the slider hides the loading view and re-enables the slider before
            // handleTouch runs.
            panelView.hideLoading();
            panelView.setSliderEnabled(true);
            return handleTouch(event);
        }
    };                       // 滑条点击监听

    private EffectsButton.EffectsButtonListener effectButtonListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            // The flag covers only this call. onPanelExit reads it, so it is reset right after
            // hidePanel returns.
            effectClicked = true;
            hidePanel(currentTab == 0
                    ? "finetuning"
                    : currentTab == BeautyFilterFragment.selectedMakeupTab
                    ? "repair"
                    : "body");
            effectClicked = false;
        }
    };           // 效果按钮点击事件

    private EffectsButton.EffectsButtonListener resetListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            showResetDialog();
        }
    };                 // 重置按钮点击事件

    private final BrandBannerLayout.OnBannerClickListener bannerListener = new BrandBannerLayout.OnBannerClickListener() {
        @Override
        public void onClick(String packageName, String scheme) {
            // The brand's app opens when it is installed; otherwise its link goes to the router.
            if (!StringUtils3.isEmpty(packageName) && PackageUtils.openApp(packageName, FuCore.getInstance().getContext())) {
                return;
            }
            if (!StringUtils3.isEmpty(scheme)) {
                // The scheme is parsed into a route. When the router returns null, nothing
                // happens.
                RouteInfo routeInfo = Router.Companion.getRouter().parseUri(Uri.parse(scheme));
                if (routeInfo != null) {
                    routeInfo.route(null, null, null);
                }
            }
        }
    };                 // 品牌banner点击
    //endregion
}
