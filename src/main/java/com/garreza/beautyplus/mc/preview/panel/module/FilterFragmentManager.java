/*
 * Keeps one fragment per effect panel type (beauty, pure filter, style, pose) in a map keyed by
 * type and shows them one at a time in the host activity's containers. It does this by toggling
 * each module's visibility flag and committing fragment transactions. attach must run first: it
 * stores the activity, listeners and layout values, subscribes to filter selections passed through
 * SwitchFilterController, and builds the fragments that every later call reads from the map.
 * Opening or closing a panel notifies the PanelStateListener and sends commands to the posture
 * widget, while one shared PanelContext forwards fragment events to the EffectPanelListener. Deep
 * links pick a panel from a type string, report the choice, and act after main-thread delays.
 */
package com.garreza.beautyplus.mc.preview.panel.module;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.albumimport.autotest.EffectMapping;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.libgame.GameFacade;
import com.garreza.beautyplus.libgame.view.PenetrateDialog;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelContext;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.beauty.BeautyFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureFragment;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureSelectInfo;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureWidgetManager;
import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.beautyplus.mc.preview.panel.module.style.StyleFragment;
import com.garreza.beautyplus.mc.preview.panel.view.EffectPanelListener;
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.beauty.BodyLevelManager;
import com.lemon.faceu.common.beauty.ClarifyLevelManager;
import com.lemon.faceu.common.beauty.BeautyLevelStore;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FilterNameEvent;
import com.lemon.faceu.common.storage.EffectLevelStore;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.PostureGameEntity;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.ActivityStack;
import com.lm.components.utils.StringUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFragmentManager {

    private static final String TAG = "FilterFragmentManager";

    /**
     * One module per panel type, holding the fragment, its visibility flag and its container id;
     * created in attach, so methods that check it for null do nothing before then.
     */
    private Map<EffectPanelApi.PanelType, PanelModuleBase> fragmentMap;
    private FragmentActivity activity;
    private FragmentManager mFragmentManager;
    private FilterViewModel viewModel;

    /**
     * Type last opened through showPanel; it keeps its old value after the panel closes, which is
     * why getShowingType pairs it with hasShownPanel.
     */
    private EffectPanelApi.PanelType currentType = EffectPanelApi.PanelType.BeautyType;

    private PanelStateListener panelCallback;
    private EffectPanelListener panelListener;

    /**
     * Layout values handed to each fragment right after creation; orientation is set only in
     * attach, while updateLayout also refreshes screenMode and showCompare.
     */
    private int orientation;
    private int screenMode;
    private boolean showCompare;

    private PostureWidgetManager postureController;
    private View containerView;

    /**
     * Main-looper handler used by showPoseGameTip to show the pose game button and hide it again
     * later.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public void attach(PanelStateListener callback, EffectPanelListener panelListener, @NonNull FragmentActivity activity, @NonNull View containerView,
                       int screenMode, boolean showCompare, int orientation, FragmentManager fragmentManager, PostureWidgetManager postureController) {
        this.screenMode = screenMode;
        this.showCompare = showCompare;
        this.activity = activity;
        this.panelCallback = callback;
        this.panelListener = panelListener;
        this.orientation = orientation;
        this.containerView = containerView;
        this.postureController = postureController;
        // A new map on every attach, so fragments from an earlier attach are no longer tracked.
        fragmentMap = new HashMap<>();
        mFragmentManager = fragmentManager;
        // The subject must exist before subscribeEffects registers it with SwitchFilterController
        // and subscribes to it.
        subject = io.reactivex.subjects.PublishSubject.create();
        subscribeEffects();
        // Panels are built last because createFragment reads the layout fields and
        // postureController set above.
        initPanels();
    }

    public void showPanel(EffectPanelApi.PanelType type) {
        // An already visible panel returns early, so it is not added twice and the listener
        // callbacks are not repeated.
        if (isPanelShown(type)) {
            FuLog.i(TAG, "panel is showed");
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the open panel first clears every visible flag, so the flag set below is the
        // only true one. The deselection is also reported for the old currentType.
        if (hasShownPanel()) {
            checkAndDismissActivePanel();
        }
        // A type missing from the map leaves currentType unchanged and adds no fragment, yet the
        // empty transaction still commits and the callbacks below still fire.
        if (fragmentMap != null && fragmentMap.containsKey(type)) {
            fragmentMap.get(type).panelVisible = true;
            currentType = type;
        }

        if (panelCallback != null) {
            panelCallback.onSelectionChanged(type, true);
        }

        BasePanelFragment panelFragmentCurrent = null;
        if (fragmentMap != null && fragmentMap.containsKey(type)) {
            panelFragmentCurrent = fragmentMap.get(type).panelFragment;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // A fragment not yet attached goes into its own container through replace, which removes
        // whatever that container held. An attached fragment is shown and then told through its
        // own showPanel.
        if (panelFragmentCurrent != null) {
            if (!panelFragmentCurrent.isAttached()) {
                FuLog.i(TAG, "panel not add,execute replace");
                ft.replace(fragmentMap.get(type).containerId, panelFragmentCurrent);
            } else {
                FuLog.i(TAG, "panel has added,execute show");
                ft.show(panelFragmentCurrent);
                panelFragmentCurrent.showPanel();
            }
        }
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state; the change is lost if that state is later restored.
        ft.commitAllowingStateLoss();
        // The listener receives onHide whenever a panel opens, the counterpart of the onShow sent
        // when one closes.
        if (panelCallback != null) {
            panelCallback.onHide();
        }
        // Only the pose panel sends false with the hide-two-icon command; every other type sends
        // true.
        if (type == EffectPanelApi.PanelType.PosType) {
            PostureWidgetManager.executeCmd(postureController, "key_hide_posture_two_icon", false);
        } else {
            PostureWidgetManager.executeCmd(postureController, "key_hide_posture_two_icon", true);
        }
    }

    /**
     * ORs the flags of all modules; false when the map is null or empty.
     */
    public boolean hasShownPanel() {
        boolean shown = false;
        if (fragmentMap != null && !fragmentMap.isEmpty()) {
            for (PanelModuleBase moduleBase : fragmentMap.values()) {
                shown |= moduleBase.panelVisible;
            }
        }
        return shown;
    }

    public void updateLayout(int screenMode, int orientation, boolean showCompare) {
        this.screenMode = screenMode;
        this.showCompare = showCompare;
        // Every fragment gets the new ratio, hidden ones included, so a panel opened later already
        // has the current layout.
        for (PanelModuleBase moduleBase : fragmentMap.values()) {
            moduleBase.panelFragment.onCameraRatioChanged(screenMode, orientation, showCompare);
        }
        if (postureController != null) {
            postureController.applyCameraRatio(screenMode);
        }
    }

    /**
     * Resumes every fragment whether visible or not; does nothing before attach.
     */
    public void resumeFragments() {
        if (fragmentMap == null || fragmentMap.isEmpty()) {
            return;
        }
        for (PanelModuleBase moduleBase : fragmentMap.values()) {
            moduleBase.panelFragment.resumePanel();
        }
    }

    /**
     * Pauses every fragment whether visible or not; does nothing before attach.
     */
    public void pauseFragments() {
        if (fragmentMap == null || fragmentMap.isEmpty()) {
            return;
        }
        for (PanelModuleBase moduleBase : fragmentMap.values()) {
            moduleBase.panelFragment.pausePanel();
        }
    }

    /**
     * Deselection of currentType is reported before the visibility check, even when nothing is
     * open. Returns true only if a panel was visible. Unlike checkAndDismissActivePanel, it also
     * sends the posture command and may show the pose game tip.
     */
    public boolean hidePanel() {

        if (panelCallback != null) {
            panelCallback.onSelectionChanged(currentType, false);
        }
        if (!hasShownPanel()) {
            return false;
        }
        BasePanelFragment panelFragment = getActiveFragment();
        if (panelFragment != null) {
            if (!(panelFragment instanceof PostureFragment)) {
                // The false hide-two-icon command is skipped when the open panel is the posture
                // fragment itself.
                PostureWidgetManager.executeCmd(postureController, "key_hide_posture_two_icon", false);
            }
            // All flags are cleared, not just the active one, so hasShownPanel is false from here
            // on.
            deactivateAll();
            panelFragment.hidePanel();
        }
        if (panelCallback != null) {
            panelCallback.onShow();
        }
        // Runs after the flags are cleared, so getShowingType returns null and the tip's "pose
        // panel not showing" check passes.
        showPoseGameTip();
        return true;
    }

    /**
     * Same closing steps as hidePanel but without the posture command or the game tip; showPanel
     * calls it before switching panels.
     */
    public boolean checkAndDismissActivePanel() {
        if (panelCallback != null) {
            panelCallback.onSelectionChanged(currentType, false);
        }
        if (!hasShownPanel()) {
            return false;
        }
        BasePanelFragment panelFragment = getActiveFragment();
        if (panelFragment != null) {
            deactivateAll();
            panelFragment.hidePanel();
        }
        if (panelCallback != null) {
            panelCallback.onShow();
        }
        return true;
    }

    private void initPanels() {
        // Builds the four panel modules; a type passed twice is skipped the second time because
        // its module already holds a fragment.
        createPanels(EffectPanelApi.PanelType.BeautyType
                , EffectPanelApi.PanelType.PureFilterType
                , EffectPanelApi.PanelType.StyleType
                , EffectPanelApi.PanelType.PosType);
    }

    private void createPanels(EffectPanelApi.PanelType... types) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The ViewModel comes from the activity scope only while its fragment manager is not
        // destroyed. Otherwise viewModel keeps its previous value, possibly null, and the
        // fragments built below receive that value.
        if (!activity.getSupportFragmentManager().isDestroyed()) {
            viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
            viewModel.setLifeCycleOwner(activity);
        }

        for (EffectPanelApi.PanelType type : types) {
            PanelModuleBase panelModule = fragmentMap.get(type);
            if (panelModule != null) {
                // An existing module keeps its fragment and container id. Only a null fragment is
                // rebuilt, and its flag is reset to hidden.
                if (panelModule.panelFragment == null) {
                    panelModule.panelVisible = false;
                    panelModule.panelFragment = createFragment(type);
                }
            } else {
                panelModule = new PanelModuleBase();
                panelModule.panelFragment = createFragment(type);
                panelModule.panelVisible = false;
                panelModule.containerId = containerIdOf(type);
                fragmentMap.put(type, panelModule);
            }
        }
    }

    private int containerIdOf(EffectPanelApi.PanelType type) {
        // -1 is returned for any type without a container here.
        int res = -1;
        switch (type) {
            case BeautyType:
                res = R.id.beauty_container;
                break;
            case PureFilterType:
                res = R.id.filter_container;
                break;
            case StyleType:
                res = R.id.style_container;
                break;
            case PosType:
                res = R.id.pose_container;
                break;
            default:
                break;
        }
        return res;
    }

    private boolean isPanelShown(EffectPanelApi.PanelType type) {
        // False when the map is null, the type is absent or its flag is off.
        return fragmentMap != null && fragmentMap.containsKey(type)
                && fragmentMap.get(type).panelVisible;
    }

    /**
     * Beauty and filter have their buttons left of the shutter, style and pose right of it.
     */
    public boolean isLeftPanelShown() {
        return isPanelShown(EffectPanelApi.PanelType.BeautyType) || isPanelShown(EffectPanelApi.PanelType.PureFilterType);
    }

    public boolean isRightPanelShown() {
        // True when either the style panel or the pose panel is open.
        return isPanelShown(EffectPanelApi.PanelType.StyleType) || isPanelShown(EffectPanelApi.PanelType.PosType);
    }

    private BasePanelFragment createFragment(EffectPanelApi.PanelType type) {
        BasePanelFragment panelFragment = null;
        switch (type) {
            case BeautyType:
                panelFragment = BeautyFilterFragment.newInstance(panelEventListener, viewModel);
                break;
            case PureFilterType:
                panelFragment = PureFilterFragment.newInstance(panelEventListener, viewModel);
                break;
            case StyleType:
                panelFragment = StyleFragment.newInstance(panelEventListener, viewModel);
                break;
            case PosType:
                // The pose fragment is built from postureController, not from the shared listener
                // and ViewModel that the other three receive.
                panelFragment = PostureFragment.create(postureController);
                break;
            default:
                break;
        }
        // Each new fragment gets the stored layout values at once, before it is ever shown.
        panelFragment.onCameraRatioChanged(screenMode, orientation, showCompare);
        return panelFragment;
    }

    private BasePanelFragment getActiveFragment() {
        // Returns the first module with a true flag in HashMap order; showPanel keeps at most one
        // true, so that is the open panel, or null when none is open.
        for (PanelModuleBase panelModule : fragmentMap.values()) {
            if (panelModule.panelVisible) {
                return panelModule.panelFragment;
            }
        }
        return null;
    }

    private void deactivateAll() {
        if (fragmentMap != null) {
            for (PanelModuleBase panelModule : fragmentMap.values()) {
                panelModule.panelVisible = false;
            }
        }
    }

    private void showPostureImage() {
        if (postureController != null) {
            PostureWidgetManager.executeCmd(postureController, "key_show_posture_image", true);
        }
    }

    public void onDetach() {
        // Releases the posture controller's activity, then disposes the filter subscription only
        // if it exists and is still live.
        if (postureController != null) {
            postureController.clearActivity();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setPostureImageHidden(boolean postureImageHidden) {
        // Hiding sends false with the hide-image command. Showing also sends the true
        // hide-two-icon command when a non-pose panel is open, matching what showPanel sent for
        // that panel.
        if (postureImageHidden) {
            PostureWidgetManager.executeCmd(postureController, "key_hide_posture_image", false);
        } else {
            showPostureImage();
            BasePanelFragment panelFragment = getActiveFragment();
            if (panelFragment != null && !(panelFragment instanceof PostureFragment)) {
                PostureWidgetManager.executeCmd(postureController, "key_hide_posture_two_icon", true);
            }
        }
    }

    public void refreshCurrent() {
        // Reopens the last panel type; nothing happens when it is already visible, because
        // showPanel returns early.
        showPanel(currentType);
    }

    public void handleDeepLink(String targetType, Bundle bundle) {
        // The bundle must be non-null here; category and projectName may be null and are passed on
        // to the reporters and logs unchanged.
        String category = bundle.getString("key_deep_link_category");
        String projectName = bundle.getString("key_deep_link_source_name");
        FuLog.d(TAG, "category: " + category + ", projectName: " + projectName);
        EffectPanelApi.PanelType targetPanel;

        // Maps looks to style, filter to pure filter, pose and posegame to pose, and beauty, body
        // and makeup to beauty. Any other string, including null, picks no panel and nothing
        // further happens.
        if ("looks".equals(targetType)) {
            targetPanel = EffectPanelApi.PanelType.StyleType;
        } else if ("filter".equals(targetType)) {
            targetPanel = EffectPanelApi.PanelType.PureFilterType;
        } else if ("pose".equals(targetType) || "posegame".equals(targetType)) {
            targetPanel = EffectPanelApi.PanelType.PosType;
        } else if ("beauty".equals(targetType)
                || "body".equals(targetType) || "makeup".equals(targetType)) {
            targetPanel = EffectPanelApi.PanelType.BeautyType;
        } else {
            targetPanel = null;
        }

        // The pose path posts two tasks on one main-thread handler. At 200 ms it sets the badge
        // source, opens the panel, reports the click and may show a loading dialog. At 400 ms it
        // sends the pose selection, so the panel is already open when that arrives.
        if (targetPanel == EffectPanelApi.PanelType.PosType) {
            FuLog.i(TAG, "start show Posture Fragment");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                PanelBadgeManager.getInstance().setSourceType("top_level_pose", "deeplink");
                showPanel(targetPanel);
                PostureReporter.reportOptionClick(true, category, projectName);

                boolean inGame = false;
                // The top activity counts as a game screen when its short class name contains
                // "Game"; the posegame loading dialog appears only outside such a screen.
                Activity currentActivity = (Activity) ActivityStack.topActivity().get();
                if (currentActivity != null) {
                    ComponentName componentName = currentActivity.getComponentName();
                    String className = componentName.getShortClassName();
                    if (className.contains("Game")) {
                        inGame = true;
                    }
                }
                if ("posegame".equals(targetType) && !inGame) {
                    // A null category is reported to the dialog as "deeplink".
                    PenetrateDialog loadingView = new PenetrateDialog(activity, category == null ? "deeplink" : category);
                    loadingView.show();
                }
            }, 200L);


            handler.postDelayed(() -> {
                // poseId stays 0 when the bundle is null or lacks pose_id.
                long poseId = 0;
                if (bundle != null && bundle.containsKey("pose_id")) {
                    String poseIdStr = bundle.getString("pose_id");
                    poseId = StringUtils2.parseLongSafely(poseIdStr);
                }
                PostureSelectInfo info = new PostureSelectInfo(poseId, 0, category, projectName);
                PostureWidgetManager.executeCmd(postureController,
                        "key_deep_link_posture_select", info);
            }, 400L);

        } else if (targetPanel != null) {
            // Non-pose panels are reported synchronously, before the panel is opened.
            switch (targetPanel) {
                case BeautyType:
                    // is_tips defaults to "n" when the bundle lacks it.
                    EffectReporter.reportBeautyOption(true, category, projectName, bundle.getString("is_tips", "n"));
                    break;
                case PureFilterType:
                    EffectReporter.reportFilterOption(true, category, projectName);
                    break;
                case StyleType:
                    // Only the icon_deeplink category gets the detailed looks report. looks_id is
                    // used before label_id, and with neither key all label and effect fields are
                    // sent empty.
                    if (category != null && category.equals("icon_deeplink")) {
                        StyleEffectProvider provider = EffectRepository.getInstance().getStyleProvider();
                        if (bundle.containsKey("looks_id")) {
                            try {
                                String id = bundle.getString("looks_id");
                                IEffectInfo effectInfo = provider.getEffect(Long.parseLong(id));
                                // Effect name, label id and label name fall back to empty strings
                                // when the provider finds no effect or group. For example,
                                // looks_id "123" reports effect 123 together with its group's
                                // label.
                                String effectName = effectInfo != null ? effectInfo.getRemarkName() : "";
                                EffectGroup labelInfo = provider.findGroupByEffectId(Long.parseLong(id));
                                String labelId = labelInfo != null ? labelInfo.getLabelId() + "" : "";
                                String labelName = labelInfo != null ? labelInfo.getReportName() : "";

                                EffectReporter.reportLooksOptionSelection(true, category, projectName,
                                        labelId,
                                        labelName,
                                        id,
                                        effectName);
                            } catch (Exception e) {
                                // an unparsable id skips the report
                            }
                        } else if (bundle.containsKey("label_id")) {
                            String labelId = bundle.getString("label_id");
                            // 上报label信息
                            try {
                                // A null or non-numeric label_id throws here, so the report below
                                // is skipped.
                                Long id = Long.parseLong(labelId);
                                List<EffectGroup> groupInfoList = provider.getStyleGroups();
                                String labelName = "";
                                if (groupInfoList != null) {
                                    // When no group matches, labelIndex stays 0 and the first
                                    // group's report name is sent. With an empty list, 0 < 0 fails
                                    // and the name stays empty. The original label_id string is
                                    // reported either way.
                                    int labelIndex = 0;
                                    for (int k = 0; k < groupInfoList.size(); k++) {
                                        if (groupInfoList.get(k).getLabelId() == id) {
                                            labelIndex = k;
                                            break;
                                        }
                                    }
                                    if (labelIndex < groupInfoList.size()) {
                                        labelName = groupInfoList.get(labelIndex).getReportName();
                                    }
                                }
                                EffectReporter.reportLooksOptionSelection(true, category, projectName,
                                        labelId,
                                        labelName,
                                        "",
                                        "");
                            } catch (Exception e) {
                                // an unparsable id skips the report
                            }
                        } else {
                            // label_id也没有。
                            EffectReporter.reportLooksOptionSelection(true, category, projectName, "", "",
                                    "",
                                    "");
                        }
                    } else {
                        EffectReporter.reportLooksOption(true, category, projectName);
                    }
                    break;
                default:
                    break;
            }
            // The fragment captured after showPanel gets the type and bundle 800 ms later, even if
            // another panel has been opened in between.
            showPanel(targetPanel);
            BasePanelFragment panelFragment = getActiveFragment();
            if (panelFragment != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panelFragment.onPanelEventData(targetType, bundle);
                    }
                }, 800L);
            }
        }
    }

    /**
     * One listener shared by the beauty, pure filter and style fragments; it forwards their events
     * to panelListener, and most methods skip the call when that listener is null.
     */
    private PanelContext panelEventListener = new PanelContext() {
        @Override
        public void onItemApplied(IEffectInfo effectInfo) {
            if (panelListener != null) {
                panelListener.onEffectSelected(effectInfo);
                panelListener.onEffectApplied(effectInfo);
            }
        }

        @Override
        public void applySticker(IEffectInfo effectInfo, boolean resetFilter) {
            if (panelListener != null) {
                // With resetFilter the listener gets setIndex(15) instead of onEffectSelected;
                // onEffectApplied follows in both cases.
                if (resetFilter) {
                    panelListener.setIndex(15);
                } else {
                    panelListener.onEffectSelected(effectInfo);
                }
                panelListener.onEffectApplied(effectInfo);
            }
        }

        @Override
        public void onTypeLevelChanged(int oprType, long itemId) {
            if (panelListener != null) {
                panelListener.setEffectState(oprType, itemId);
            }
        }

        @Override
        public void onEffectLevelChanged(long itemId, int value) {
            if (panelListener != null) {
                panelListener.onValueChanged(itemId, value);
            }
        }

        @Override
        public void onSwitchChanged(boolean isOpen) {
            if (panelListener != null) {
                panelListener.onSwitchChanged(isOpen);
            }
        }

        @Override
        public void requestClosePanel() {
            // Closing on the fragment's request goes through the state listener's onReset, not
            // through hidePanel.
            if (panelCallback != null) {
                panelCallback.onReset();
            }
        }

        @Override
        public void changeParam(String projectName, String categoryId) {
            panelListener.onCategoryChanged(projectName, categoryId);
        }

        @Override
        public void showTitle(String title) {
            panelListener.showTitle(title);
        }

        @Override
        public void setTouching(boolean isOpen) {
            panelListener.onPanelToggled(isOpen);
        }
    };

    /**
     * Created in attach; the disposable is kept so onDetach can end the subscription.
     */
    private io.reactivex.subjects.PublishSubject<FilterSelection> subject;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Values arrive through the subject registered with SwitchFilterController under keys 5 and 1. Every
     * effect that is found gets reported, but only detail type 5 also reaches the listener and the
     * saved filter. Ids with no effect are ignored.
     */
    private void subscribeEffects() {
        SwitchFilterController.getInstance().registerCallback(5, 1, subject);
        disposable = subject.subscribe(new Consumer<FilterSelection>() {
            @Override
            public void accept(FilterSelection effectSelection) {

                // The id carried by the selection is looked up; isForward decides the event's
                // animate flag in reportFilterChange.
                IEffectInfo effectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(effectSelection.resourceId);
                if (effectInfo != null) {
                    reportFilterChange(3, effectSelection.isForward, R.string.str_filter, effectInfo.getDisplayName());
                    if (effectInfo.getDetailType() == 5) {
                        if (panelListener != null) {
                            panelListener.onEffectSelected(effectInfo);
                        }
                        SelectedFilterStorage.getInstance().selectFilter(effectInfo);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors are only printed. An exception thrown by the first consumer also ends up
                // here, and RxJava then ends this subscription.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * A null name posts nothing. The animate flag is the inverse of forward.
     */
    private void reportFilterChange(int from, boolean forward, int stringRes, String re) {
        if (re == null) {
            return;
        }
        FilterNameEvent e = new FilterNameEvent();
        e.fromType = from;
        e.filterName = re;
        e.animate = !forward;
        // The label text is resolved from the resource id through the context held by FuCore.
        e.label = FuCore.getInstance().getContext().getString(stringRes);
        EventBus.getInstance().post(e);
    }

    public EffectPanelApi.PanelType getShowingType() {
        // Null when no panel is open; otherwise currentType.
        return hasShownPanel() ? currentType : null;
    }

    // Adjust-bar height of the showing panel, 0 when none is shown.
    public int getActiveFragmentType() {
        BasePanelFragment panelFragment = getActiveFragment();
        return panelFragment == null ? 0 : panelFragment.getAdjustBarHeight();
    }

    public void setStyleLook(long id) {
        // The cast relies on createFragment having put a StyleFragment under StyleType. After the
        // look is selected, SwitchFilterController loads the style effects.
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.StyleType)) {
            ((StyleFragment) fragmentMap.get(EffectPanelApi.PanelType.StyleType).panelFragment)
                    .selectStyle(id);
            SwitchFilterController.getInstance().loadStyleEffects();
        }
    }

    public void refreshStyle() {
        // This method and the two reset methods below do nothing before attach and cast the entry
        // to the fragment class createFragment made for that type.
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.StyleType)) {
            ((StyleFragment) fragmentMap.get(EffectPanelApi.PanelType.StyleType).panelFragment)
                    .disablePresenter();
        }
    }

    public void resetPureFilter() {
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.PureFilterType)) {
            ((PureFilterFragment) fragmentMap.get(EffectPanelApi.PanelType.PureFilterType).panelFragment)
                    .clearSelection();
        }
    }

    public void resetBeauty() {
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.BeautyType)) {
            ((BeautyFilterFragment) fragmentMap.get(EffectPanelApi.PanelType.BeautyType).panelFragment)
                    .refreshFirstTab();
        }
    }

    public void showPoseGameTip() {
        // The tip appears only when the pose panel is not showing, GameFacade is ready, the
        // settings entity is enabled and the stored first-show value is 0. The button is then
        // shown at once and hidden 5000 ms later.
        if ((getShowingType() == null || getShowingType() != EffectPanelApi.PanelType.PosType)
                && GameFacade.instance.isReady()) {
            PostureGameEntity entity = TtSettingsManager.getInstance().getSettings(PostureGameEntity.class);
            boolean isFirstShow = PreferenceStore.getInstance().getInt(
                    "users_is_first_show_pose_game_button", 0) == 0;
            if (entity != null && entity.enable() && isFirstShow) {
                uiHandler.post(this::showPoseGameButton);
                uiHandler.postDelayed(this::hidePoseGameButton, 5000);
            }
        }
    }

    private void showPoseGameButton() {
        if (panelCallback != null) {
            panelCallback.setEnabledState(true);
        }
    }

    private void hidePoseGameButton() {
        if (panelCallback != null) {
            panelCallback.setEnabledState(false);
        }
    }

    public void hideTrialBanner() {
        // Does nothing when no panel is open.
        BasePanelFragment panelFragment = getActiveFragment();
        if (panelFragment != null) {
            panelFragment.hideTrialBanner();
        }
    }

    public void dispatchEvent(int effectType) {
        PanelModuleBase moduleBase = null;
        if (fragmentMap != null) {
            // Effect type 15 selects the style module and 5 the pure filter module. The banner is
            // hidden only when that panel is open; any other type is ignored.
            if (effectType == 15 && fragmentMap.containsKey(EffectPanelApi.PanelType.StyleType)) {
                moduleBase = fragmentMap.get(EffectPanelApi.PanelType.StyleType);
            } else if (effectType == 5 && fragmentMap.containsKey(EffectPanelApi.PanelType.PureFilterType)) {
                moduleBase = fragmentMap.get(EffectPanelApi.PanelType.PureFilterType);
            }
        }
        if (moduleBase != null && moduleBase.panelVisible) {
            moduleBase.panelFragment.hideTrialBanner();
        }
    }

    public void applyEffect(Long itemId) {
        // Each branch reads a stored level for the item and usually writes it back; -1 means no
        // level was found, and then no fragment is updated. Unknown ids return at once.
        IEffectInfo effectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(itemId);
        if (effectInfo == null) {
            return;
        }
        int smartResultType = -1;
        // Detail type 4 resolves the level, then applies the stored default for the effect's
        // resource id.
        if (effectInfo.getDetailType() == 4) {
            smartResultType = new BeautyLevelStore.ValueResolver(0).resolve(itemId);
            BeautyLevelStore.applyDefault(effectInfo.getResourceId(), 90001L,
                    new BeautyLevelStore.ValueResolver(0));
        } else if (EffectMapping.INSTANCE.isEffectResource(itemId)) {
            // Item 90036 reads its value from ClarifyLevelManager after load, instead of going
            // through the resolver.
            if (itemId.longValue() == 90036L) {
                ClarifyLevelManager.instance.load();
                smartResultType = ClarifyLevelManager.instance.getLevel();
            } else {
                smartResultType = new BeautyLevelStore.ValueResolver(0).resolve(itemId);
                BeautyLevelStore.saveValue(itemId.intValue(), smartResultType);
            }
        } else if (EffectMapping.INSTANCE.isFeatureResource(itemId)) {
            // Feature resources read the body level and write it back unchanged.
            smartResultType = BodyLevelManager.instance.getLevel(itemId);
            BodyLevelManager.instance.setLevel(itemId, smartResultType);
        } else {
            // Other items use the generic level store keyed by the id string and detail type.
            smartResultType = EffectLevelStore.getInstance().get(itemId.toString(), effectInfo.getDetailType());
            EffectLevelStore.getInstance().setLevel(itemId.toString(), effectInfo.getDetailType(), smartResultType, true);
        }

        if (smartResultType != -1) {
            // The level reaches a fragment only when the open panel is the beauty one; it is
            // passed with the id as a string and 0 as the third argument.
            BasePanelFragment panelFragment = getActiveFragment();
            if (panelFragment != null && panelFragment instanceof BeautyFilterFragment) {
                panelFragment.onPanelEventValues(itemId.toString(), smartResultType, 0);
            }
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        // Inverts the flag: enabled true becomes setBeautyDisabled(false).
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.BeautyType)) {
            ((BeautyFilterFragment) fragmentMap.get(EffectPanelApi.PanelType.BeautyType).panelFragment)
                    .setBeautyDisabled(!enabled);
        }
    }

    public void setMaxTextLength(int mMaxTextLength) {
        // Passes the limit to the style fragment; does nothing before attach.
        if (fragmentMap != null && fragmentMap.containsKey(EffectPanelApi.PanelType.StyleType)){
            PanelModuleBase moduleBase = fragmentMap.get(EffectPanelApi.PanelType.StyleType);
            if (moduleBase != null){
                ((StyleFragment) moduleBase.panelFragment).setMaxTextLength(mMaxTextLength);
            }
        }
    }

    public void setBeautyShown(boolean shown) {
        // Passes the flag to the beauty fragment; does nothing before attach.
        if (fragmentMap!=null && fragmentMap.containsKey(EffectPanelApi.PanelType.BeautyType)){
            PanelModuleBase moduleBase = fragmentMap.get(EffectPanelApi.PanelType.BeautyType);
            if (moduleBase != null){
                ((BeautyFilterFragment)moduleBase.panelFragment).setBeautyShown(shown);
            }
        }
    }
}
