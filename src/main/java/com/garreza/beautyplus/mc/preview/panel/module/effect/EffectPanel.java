/*
 * Coordinates the camera preview's effect panel. It owns the button-bar controller
 * (FilterBtnManager) and builds the filter fragment module (FilterFragmentManager) lazily,
 * forwarding lifecycle, orientation and visibility calls to whichever of them exists yet. init
 * wires the views and registers the event-bus, body-detect and subscription listeners.
 * setCallbacks marks the panel ready, schedules module creation after three seconds, and replays
 * any deep link that arrived earlier. Until setCallbacks has run, ensureModule refuses to build
 * the module, so routes are parked in pendingRoute and pendingRouteArgs. Listener callbacks post
 * their view work to the main-thread handler, and onDestroy unregisters the listeners that init
 * and setCallbacks added.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingDialog;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingManager;
import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.libgame.view.PenetrateDialog;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.panel.module.FilterFragmentManager;
import com.garreza.beautyplus.mc.preview.panel.module.FirstApplyManager;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockCache;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.EffectUnlockDialog;
import com.garreza.beautyplus.mc.preview.panel.module.effect.unlock.UnlockDialogFactory;
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureWidgetManager;
import com.garreza.beautyplus.mc.preview.panel.module.style.category.StyleCategoryHolder;
import com.garreza.beautyplus.mc.preview.panel.view.EffectPanelListener;
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener;
import com.garreza.beautyplus.operation.panel.listener.OperationListener;
import com.garreza.beautyplus.operation.view.a.TipsManager;
import com.garreza.beautyplus.subscribe.a.RemoveEffectEvent;
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.BodyOpenEvent;
import com.lemon.faceu.common.event.FilterNameEvent;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.plugin.camera.detect.BodyDetectTracker;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.component.api.passport.PassportManager;
import com.lm.component.api.passport.callback.LoginCallback;
import com.lm.components.subscribe.SubscribeListener;
import com.lm.components.subscribe.SubscribeManager;
import com.lm.components.utils.StringUtils2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class EffectPanel implements EffectPanelApi {
    /**
     * Static, so every instance shares it; isGlobalEnabled returns it, and nothing in this class
     * assigns it beyond the false default.
     */
    public static boolean globalEnabled = false;
    EffectPanelListener effectPanelListener;
    PanelStateListener panelStateListener;
    private FragmentActivity activity;
    private View rootView;
    private TextView bodyDetectTipView;
    private  com.garreza.beautyplus.mc.preview.panel.module.effect.FilterBtnManager panelController;
    private  com.garreza.beautyplus.mc.preview.panel.module.FilterFragmentManager filterModule;
    private  com.garreza.beautyplus.mc.preview.panel.module.FirstApplyManager styleModule;
    private CameraBgView cameraBgView;
    private TipsManager operationView;
    private FilterTextView filterNameView;
    private FragmentManager fragmentManager;
    /**
     * A deep link held while the module cannot be built yet; setCallbacks replays it only when the
     * route is non-empty and the bundle is non-null.
     */
    private String pendingRoute;
    private Bundle pendingRouteArgs;
    /**
     * Set by updateOrientation and read by init and ensureModule, so a rotation stored before
     * those calls still reaches the controller and the module.
     */
    private int screenRotation;
    /**
     * Becomes true only in setCallbacks; ensureModule returns false until then.
     */
    private boolean isReady = false;
    /**
     * Handler for the delayed module creation; it is created in setCallbacks, so it is null before
     * that and onDetach checks for this.
     */
    private Handler delayHandler;
    private Runnable dismissRunnable;
    private PenetrateDialog transitionWindow;
    /**
     * View updates from listener callbacks are posted here so they run on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean portraitMode;
    /**
     * Set once the body-detect tip has appeared; after that pluginListener posts nothing and
     * showBodyTip only hides the tip.
     */
    private boolean bodyTipShown = false;
    /**
     * Hides the active fragment's trial banner on the main thread only for result code 0 with a VIP
     * user.
     * Errors are ignored.
     */
    private SubscribeListener vipSubscribeListener = new SubscribeListener() {
        @Override
        public void onSuccess(int i, @Nullable JSONObject jsonObject) {
            if (i != 0) {
                return;
            }

            if (SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser()) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (filterModule != null) {
                            filterModule.hideTrialBanner();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int i, @Nullable JSONObject jsonObject, @NotNull String s) {

        }
    };
    /**
     * On a RemoveEffectEvent that did not come from the album, this undoes each selection whose
     * flag SubscribeDialogState holds. The three checks are independent, so one event can reset
     * several selections. It always returns false.
     */
    private EventListener payEventListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (event instanceof RemoveEffectEvent) {
                boolean fromAlbum = ((RemoveEffectEvent) event).getFromAlbum();
                if (fromAlbum) {
                    return false;
                }

                // State 2 resets the level of type 23 to 0, pushes that value to the listener,
                // resets beauty and deactivates the dialog state.
                if (SubscribeDialogState.instance.hasState(2)) {
                    EffectLevelStore.getInstance().setLevel("", 23, 0, false);
                    if (effectPanelListener != null)
                        effectPanelListener.setEffectState(23, 0L);
                    if (filterModule != null)
                        filterModule.resetBeauty();

                    SubscribeDialogState.instance.setActive(false);
                }

                // State 4 refreshes the style panel and moves the listener to index 15 before
                // clearing state 15.
                if (SubscribeDialogState.instance.hasState(4)) {
                    if (filterModule != null)
                        filterModule.refreshStyle();

                    if (effectPanelListener != null)
                        effectPanelListener.setIndex(15);

                    SubscribeDialogState.instance.clearState(15);
                }

                // State 5 resets the pure filter, moves the listener to index 5 and clears state
                // 5.
                if (SubscribeDialogState.instance.hasState(5)) {
                    if (filterModule != null)
                        filterModule.resetPureFilter();

                    if (effectPanelListener != null)
                        effectPanelListener.setIndex(5);

                    SubscribeDialogState.instance.clearState(5);
                }
            }
            return false;
        }
    };
    /**
     * Posts BodyOpenEvent(true) only when the tracker reports state 1, the tip has not been shown
     * yet, and the selection stored for id 21 is not -1; bodyOpenListener then shows the tip.
     */
    private BodyDetectTracker.PluginListener pluginListener = new BodyDetectTracker.PluginListener() {
        @Override
        public void onStateChanged(int i) {
            if (i != 1 || bodyTipShown || (SelectedFilterStorage.getInstance().getSelectedId(21).longValue() == -1)) {
                return;
            }

            EventBus.getInstance().post(new BodyOpenEvent(true));
        }
    };
    /**
     * Opens the chosen panel and builds the module on first use. If ensureModule fails because
     * setCallbacks has not run, no panel opens, but the PosType handling and the refresh below
     * still run.
     */
    private FilterBtnManager.TypeSelectListener panelTypeListener = new FilterBtnManager.TypeSelectListener() {
        @Override
        public void onTypeSelected(PanelType type) {
            if (filterModule != null) {
                filterModule.showPanel(type);
            } else {
                if (ensureModule()) {
                    filterModule.showPanel(type);
                }
            }

            // For the pose tab: the transition window is shown only while the controller's
            // pos-selected flag is set, and that flag is cleared afterwards. Any open filter panel
            // is also closed, and the click is reported.
            if (type == PanelType.PosType) {
                if (panelController != null && panelController.isPosSelected()) {
                    // Created once and reused on later pose selections.
                    if (transitionWindow == null) {
                        transitionWindow = new PenetrateDialog(activity, "trans_window");
                    }
                    transitionWindow.show();

                    panelController.setPosSelected(false);
                }

                if (filterModule != null && filterModule.hasShownPanel()) {
                    closeFilterModule();
                }

                PostureReporter.reportOptionClick(false, null, null);
            }

            if (panelStateListener != null) {
                panelStateListener.onRefresh();
            }
        }
    };
    /**
     * Does the same as openRoute: it parks the route until the panel is ready, otherwise it hands
     * the route to the module.
     */
    private FilterBtnManager.DeeplinkListener routerListener = new FilterBtnManager.DeeplinkListener() {
        @Override
        public void onDeeplinkRequested(String route, Bundle bundle) {
            if (!ensureModule()) {
                pendingRoute = route;
                pendingRouteArgs = bundle;
                return;
            }

            FuLog.i("URouter", "mFilterFragmentManager != null" + (filterModule != null));
            if (filterModule != null) {
                filterModule.handleDeepLink(route, bundle);
            }
        }
    };
    /**
     * Casts without a type check, so it must only be registered for events that carry a
     * FilterNameEvent. The label text is applied on the main thread.
     */
    EventListener filterSwitchListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            final FilterNameEvent filterEvent = (FilterNameEvent) event;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (filterNameView != null) {
                        // A null or empty label shows the filter name alone.
                        if (TextUtils.isEmpty(filterEvent.label)) {
                            filterNameView.showText(filterEvent.filterName, filterEvent.animate);
                        } else {
                            filterNameView.showTitleAndSubtitle(filterEvent.filterName, filterEvent.label, filterEvent.animate);
                        }
                    }

                }
            });
            return false;
        }
    };

    /**
     * Shows the body-detect tip on the main thread and always returns false.
     */
    private EventListener bodyOpenListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            final BodyOpenEvent bodyEvent = (BodyOpenEvent) event;
            uiHandler.post(() -> showBodyTip(bodyEvent));
            return false;
        }

        private void showBodyTip(BodyOpenEvent bodyEvent) {
            // The tip appears only the first time an opened event arrives and hides 1500 ms later.
            // Any later event, or an event with opened false, hides it at once.
            if (!bodyTipShown && bodyEvent.opened) {
                bodyDetectTipView.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(() -> hideBodyTip(), 1500);
                bodyTipShown = true;
            } else {
                bodyDetectTipView.setVisibility(View.GONE);
            }
        }

        private void hideBodyTip() {
            bodyDetectTipView.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean isLeftPanelShown() {
        return filterModule != null && filterModule.isLeftPanelShown();
    }

    @Override
    public boolean isRightPanelShown() {
        return filterModule != null && filterModule.isRightPanelShown();
    }

    /**
     * Stores the host objects, builds the button controller with the current rotation, looks up
     * the views and registers the listeners that onDestroy later removes.
     */
    @Override
    public void init(FragmentActivity activity, View view, FragmentManager manager) {
        this.activity = activity;
        rootView = view;
        fragmentManager = manager;
        panelController = new FilterBtnManager(view, panelTypeListener);
        panelController.setDeeplinkListener(routerListener);
        panelController.setDisplayMode(screenRotation);
        cameraBgView = view.findViewById(R.id.view_camera_bg);
        filterNameView = view.findViewById(R.id.tv_choose_filter_filter_name);
        bodyDetectTipView = view.findViewById(R.id.tv_body_detect_success_tip);
        EventBus.getInstance().register("FilterSwitchEvent", filterSwitchListener);
        EventBus.getInstance().register("BodyOpenSuccessEvent", bodyOpenListener);
        BodyDetectTracker.instance.addListener(pluginListener);
        SubscribeManager.Companion.getInstance().addListener(vipSubscribeListener);
        // Must follow the findViewById calls, because it sets layout params on filterNameView.
        adjustBaseLine();
        StyleCategoryHolder.INSTANCE.init();
        initOperationView();
    }

    private void initOperationView() {
        operationView = new TipsManager();
        operationView.init(rootView);
    }

    @Override
    public void setCallbacks(EffectPanelListener panelListener, PanelStateListener panelStateListener) {
        styleModule = new FirstApplyManager();
        styleModule.attach(panelListener);
        this.effectPanelListener = panelListener;
        this.panelStateListener = panelStateListener;
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                ensureModule();
            }
        };

        isReady = true;
        // The filter module is built lazily; make sure it exists after a short delay.
        delayHandler = new Handler(Looper.getMainLooper());
        // onDetach removes this runnable.
        delayHandler.postDelayed(dismissRunnable, 3000);
        // Replay a route that arrived before the callbacks were set.
        if (!StringUtils2.isEmpty(pendingRoute) && pendingRouteArgs != null) {
            // isReady is already true here, so openRoute builds the module immediately and handles
            // the route instead of parking it again.
            openRoute(pendingRoute, pendingRouteArgs);
            pendingRoute = null;
            pendingRouteArgs = null;
        }
        // Registered here rather than in init, so RemoveEffectEvent handling starts only once the
        // listeners exist.
        EventBus.getInstance().register(RemoveEffectEvent.Companion.getID(), payEventListener);
    }

    @Override
    public void onResume() {
        if (filterModule != null) {
            filterModule.resumeFragments();
        }
    }

    @Override
    public void onPause() {
        if (filterModule != null) {
            filterModule.pauseFragments();
        }
    }

    /**
     * Hides the panel buttons on start; onStop shows them again.
     */
    @Override
    public void onStart() {
        if (panelController != null) {
            panelController.hideButtons();
        }
    }

    /**
     * The buttons are shown only when no filter panel is open; an open panel keeps them hidden.
     */
    @Override
    public void onStop() {
        if (filterModule != null && filterModule.hasShownPanel()) {
            return;
        }

        if (panelController != null) {
            panelController.showButtons();
        }
    }

    @Override
    public void setIntensity(float alpha) {
        if (panelController != null) {
            panelController.setButtonsAlpha(alpha);
        }
    }

    @Override
    public void showHint() {
        if (panelController != null) {
            panelController.disableButtons();
        }
    }

    @Override
    public void hideHint() {
        if (panelController != null) {
            panelController.enableButtons();
        }
    }

    @Override
    public boolean isModuleShown() {
        if (filterModule != null) {
            return filterModule.hasShownPanel();
        }
        return false;
    }

    @Override
    public void closeFilterModule() {
        if (filterModule != null) {
            filterModule.hidePanel();
        }
    }

    /**
     * Stores rotation and portrait even when nothing exists yet, so a module built later by
     * ensureModule uses the latest values.
     */
    @Override
    public void updateOrientation(int rotation, boolean portrait) {
        screenRotation = rotation;
        portraitMode = portrait;
        if (panelController != null) {
            panelController.setDisplayMode(screenRotation);
        }

        if (filterModule != null) {
            filterModule.updateLayout(screenRotation, cameraBgView.getTargetRectBottomHeight(), portrait);
        }
    }

    /**
     * Returns false only before setCallbacks. Otherwise it builds the module at most once and
     * returns true. For example, the first call after setCallbacks creates the module, and later
     * calls just return true.
     */
    private boolean ensureModule() {
        if (!isReady) {
            return false;
        }

        if (filterModule == null) {
            filterModule = new FilterFragmentManager();
            PostureWidgetManager postureManager = PostureWidgetManager.create(activity, rootView, screenRotation);
            // attach must run before bindPanelInfo. The posture manager is created with the same
            // rotation that the module receives.
            filterModule.attach(panelStateListener, effectPanelListener, activity, rootView, screenRotation, portraitMode, cameraBgView.getTargetRectBottomHeight(), fragmentManager, postureManager);
            postureManager.bindPanelInfo(panelStateListener);
        }

        return true;
    }

    @Override
    public void openRoute(String route, Bundle bundle) {
        if (!ensureModule()) {
            pendingRoute = route;
            pendingRouteArgs = bundle;
            return;
        }

        FuLog.i("URouter", "mFilterFragmentManager != null" + (filterModule != null));
        if (filterModule != null) {
            filterModule.handleDeepLink(route, bundle);
        }
    }

    /**
     * Removing the delayed runnable stops a module from being created after detach if three
     * seconds have not yet passed.
     */
    @Override
    public void onDetach() {
        if (delayHandler != null) {
            delayHandler.removeCallbacks(dismissRunnable);
        }
        if (filterModule != null) {
            filterModule.onDetach();
        }
    }

    /**
     * z goes unchanged to animatePosVisible, while the posture image is hidden when z is false.
     */
    @Override
    public void setPanelHidden(boolean z) {
        if (panelController != null) {
            panelController.animatePosVisible(z);
        }

        if (filterModule != null) {
            filterModule.setPostureImageHidden(!z);
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (filterModule != null) {
            filterModule.setPostureImageHidden(!visible);
        }
    }

    @Override
    public void refreshSelection() {
        if (filterModule != null) {
            filterModule.refreshCurrent();
        }
    }

    @Override
    public void selectTab(PanelType type) {
        if (panelController != null) {
            panelController.showGuideTips(type);
        }
    }

    @Override
    public void clearSelection() {
        if (panelController != null) {
            panelController.hideGuideTips();
        }
    }

    @Override
    public void onDestroy() {
        if (styleModule != null) {
            styleModule.onDestroy();
        }

        SubscribeManager.Companion.getInstance().removeListener(vipSubscribeListener);
        EventBus.getInstance().unregister("FilterSwitchEvent", filterSwitchListener);
        EventBus.getInstance().unregister("BodyOpenSuccessEvent", bodyOpenListener);
        BodyDetectTracker.instance.removeListener(pluginListener);
        EventBus.getInstance().unregister(RemoveEffectEvent.Companion.getID(), payEventListener);
        if (panelController != null) {
            TtSettingsManager.getInstance().removeListener(panelController.settingsListener);
        }
    }

    @Override
    public PanelType getSelectedTab() {
        if (filterModule != null) {
            return filterModule.getShowingType();
        }
        return null;
    }

    /**
     * Returns 0 when the module has not been built.
     */
    @Override
    public int getSelectedIndex() {
        return filterModule != null ? filterModule.getActiveFragmentType() : 0;
    }

    /**
     * The state listener is refreshed only when the pose button is hidden, not when it is shown.
     */
    @Override
    public void setPanelEnabled(boolean visible) {
        if (panelController != null) {
            panelController.setPosVisible(visible);
            if (!visible && panelStateListener != null) {
                panelStateListener.onRefresh();
            }
        }
    }

    /**
     * Returns true when it shows a dialog. A type 1 lock returns true even if activity is null and
     * no dialog appears. A type 2 lock with a logged-in user, any other type, or a missing lock
     * param returns false. The cached lock param is used first, and the repository lookup by
     * resource id is the fallback.
     */
    @Override
    public boolean tryUnlockEffect() {
        if (EffectUnlockCache.isLocked()) {
            LockParam lockParam = EffectUnlockCache.getLockParam();
            if (lockParam == null) {
                lockParam = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(EffectUnlockCache.getResourceId()).getLockParam();
            }

            if (lockParam == null) {
                return false;
            }

            if (lockParam.type() == 2) {
                if (activity != null && !PassportManager.INSTANCE.isLogin(activity)) {
                    showLoginUnlock(activity, lockParam);
                    return true;
                }
            } else if (lockParam.type() == 1) {
                EffectUnlockDialog dialog = UnlockDialogFactory.create(lockParam, EffectUnlockCache.getResourceId());
                if (activity != null) {
                    dialog.show(fragmentManager.beginTransaction(), "unlock");
                    DataReporter.reportUnlock(EffectUnlockCache.getResourceId(), lockParam.type());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Confirming adds a new login callback each time, then starts login. Success reports "1" and
     * unloads the locked effect; session expiry reports "0".
     */
    private void showLoginUnlock(Context ctx, LockParam lockParam) {
        AppSettingDialog appSetDialog = new AppSettingDialog(ctx, AppSettingDialog.AppSettingType.LOOKS_UNLOCK);
        AppSettingManager.INSTANCE.register(appSetDialog, AppSettingDialog.AppSettingType.LOOKS_UNLOCK);
        appSetDialog.setCallback(new AppSettingDialog.AppSettingCallback() {
            @Override
            public void onConfirm(boolean b) {
                if (b) {
                    PassportManager.INSTANCE.addLoginCallback(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            FuLog.d("CrashReport", "onLoginSuccess");
                            DataReporter.reportEvent("sticker_unlock", String.valueOf(1));
                            EffectRepository.getInstance().unloadEffect(EffectUnlockCache.getResourceId());
                        }

                        @Override
                        public void onAccountSessionExpired() {
                            FuLog.d("CrashReport", "onAccountSessionExipired");
                            DataReporter.reportEvent("sticker_unlock", String.valueOf(0));
                        }

                        @Override
                        public void onLogout() {
                            FuLog.d("CrashReport", "onLogout");
                        }
                    });

                    if (activity != null) {
                        PassportManager.INSTANCE.login(activity);
                    }
                }
            }
        });

        appSetDialog.setReportParams(DataReporter.buildParam(EffectUnlockCache.getResourceId(),
                "sticker_unlock"));
        appSetDialog.show();
        DataReporter.reportShow(EffectUnlockCache.getResourceId(),
                "sticker_unlock");
    }

    @Override
    public boolean isGlobalEnabled() {
        return globalEnabled;
    }

    /**
     * Moves the filter-name label only when HeteromorphismUtils reports a bar height h above 0. It
     * sets a wrap-content, horizontally centered position with topMargin = 50 + h + dpToPx(76).
     * For example, with h = 80 and dpToPx(76) = 228, the margin is 358 px.
     */
    private void adjustBaseLine() {
        int h = HeteromorphismUtils.getHeteromorphismBarHeight(FuCore.getInstance().getContext());
        if (h > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.topMargin = 50 + h + CommonScreenUtils.dpToPx(76.0f);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            filterNameView.setLayoutParams(params);
        }
    }

    /**
     * Reads the style id stored for 15 and does nothing unless it matches neither none id.
     * Otherwise it selects that style and applies its look on the main thread.
     */
    public void applyDefaultStyle() {
        final Long styleId = SelectedFilterStorage.getInstance().getSelectedId(15);
        if (styleId != LocalStyleNoneEffectInfo.getInstance().getResourceId()
                && styleId != SelectedFilterStorage.noneId) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    StyleCategoryHolder.INSTANCE.selectStyle(styleId);
                    if (filterModule != null) {
                        filterModule.setStyleLook(styleId);
                    }
                }
            });
        }
    }

    /**
     * No null check: init must have created panelController before this is called, and the same
     * holds for setTabClickListener and setOperationCallback.
     */
    public void refreshPanel() {
        panelController.showFilterAndStyle();
    }

    /**
     * Returns whether the subscribe dialog should show; when it should, the dialog is shown later
     * on the main thread with the type that SubscribeDialogState holds.
     */
    public boolean showVipDialog() {
        boolean should = SubscribeDialogState.instance.shouldShow();
        if (should) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SubscribeDialogState.instance.show(activity, SubscribeDialogState.instance.getDialogType(), false);
                }
            });
        }
        return should;
    }

    public void hideBeautySwitch() {
        if (filterModule != null) {
            filterModule.refreshStyle();
        }
    }

    public void setLevel(int level) {
        if (filterModule != null) {
            filterModule.dispatchEvent(level);
        }
    }

    public void setTabClickListener(View.OnClickListener listener) {
        panelController.setBeautyClickListener(listener);
    }

    public void setOperationCallback(OperationListener callback) {
        panelController.setPendingButton(callback);
    }

    public void selectEffect(Long resourceId) {
        if (filterModule != null) {
            filterModule.applyEffect(resourceId);
        }
    }

    public void setFilterEnabled(boolean flag) {
        if (filterModule != null) {
            filterModule.setBeautyEnabled(flag);
        }
    }

    public void setMaxTextLength(int max) {
        if (filterModule != null) {
            filterModule.setMaxTextLength(max);
        }
    }

    public void setFaceMaskVisible(boolean b) {
        if (filterModule != null) {
            filterModule.setBeautyShown(b);
        }
    }
}
