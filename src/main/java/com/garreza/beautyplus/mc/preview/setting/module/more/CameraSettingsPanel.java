/*
 * Drives the camera's quick-settings panel. At construction it builds toggle buttons from a view
 * holder and restores each one from PreferenceStore. Each click writes the new value back and
 * reports it through ReportManager, and where needed it also tells the camera through
 * CameraSettingsListener or EventBus. Whether the panel is open is kept as the selected state of
 * the setting button: showing and hiding flip that state and run a scale-and-fade animation
 * pivoted under the button, and after the show animation a banner ad may load off the UI thread. A
 * shared guide-tip view is tagged with the toggle that opened it and is closed by a timer, while a
 * separate ValueAnimator slides the setting button and its arrow sideways.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity;
import com.garreza.beautyplus.datareport.common.GuideLineStatusHolder;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.diff.StoreInfo;
import com.garreza.beautyplus.libadbanner.AdItem;
import com.garreza.beautyplus.libadbanner.AdViewHolder;
import com.garreza.beautyplus.libadbanner.BannerAdHelper;
import com.garreza.beautyplus.libadbanner.BannerAdHelper.BannerAdSession;
import com.garreza.beautyplus.libadbanner.BannerAdHelper.ClickRefer;
import com.garreza.beautyplus.libadbanner.sdk.AdSdk;
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags;
import com.garreza.beautyplus.mc.preview.setting.module.panel.AutoHideTimer;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraModeController;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;
import com.garreza.beautyplus.mc.preview.setting.module.blur.BlurSettings;
import com.garreza.beautyplus.tips.SettingTipsHelper;
import com.garreza.beautyplus.uimodule.view.ButtonStatusIterator;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.EffectsButton.EffectsButtonListener;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.events.CameraSettingChangedEvent;
import com.lemon.faceu.common.events.GuideLineEvent;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.SettingBannerAdSwitch;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.sdk.event.EventBus;
import com.lm.components.subscribe.SubscribeManager;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.ClickUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 相机设置面板模块。
 * 功能：
 * 1.设置面板的显示隐藏；
 * 2.控制动画的显示执行；
 * 3.打开通关设置activity；
 * 4.打开各种图片设置层动画 等等。
 */

public class CameraSettingsPanel {
    /**
     * Values stored as the tag of guideTips, naming the toggle whose tip is showing, so
     * hideGuideTips only hides a tip that belongs to the caller.
     */
    private static final int TAG_HQ = 1;
    private static final int TAG_AUTO_SAVE = 2;
    private static final int TAG_FLASH = 3;
    /**
     * String values passed to ReportManager as event parameters; the open/close pairs and
     * DELAY_VALUE_CLOSE share the same literal text.
     */
    public static final String VALUE_OPEN = "open";
    public static final String VALUE_CLOSE = "close";
    public static final String SWITCH_OPEN = "open";
    public static final String SWITCH_CLOSE = "close";
    public static final String KEY_ACTION = "action";
    public static final String EVENT_DELAY_TAKE_OPTION = "click_action_delay_take_option";
    public static final String EVENT_GUIDE_LINE_OPTION = "click_action_guide_line_option";
    public static final String EVENT_FLASH_OPTION = "click_action_flash_option";
    public static final String EVENT_TOUCHING_SCREEN_OPTION = "click_action_touching_screen_option";
    public static final String EVENT_CAMERA_SETTING_OPTION = "click_camera_setting_option";
    private static final String EVENT_DEFINITION_SETTING = "click_definition_setting";
    private static final String KEY_CLICK = "click";
    private static final String VALUE_YES = "yes";
    private static final String VALUE_NO = "no";
    public static final String DELAY_VALUE_7S = "7s";
    public static final String DELAY_VALUE_3S = "3s";
    public static final String DELAY_VALUE_CLOSE = "close";
    public static final int DELAY_MODE_7S = 7;
    public static final int DELAY_MODE_3S = 3;
    public static final int DELAY_MODE_OFF = 0;

    /**
     * Holds every view the panel touches; most helpers below check it for null before use, and
     * many public methods read it directly.
     */
    private SettingViewHolder viewHolder;
    /**
     * Camera-side callbacks: config refresh after HQ changes, light switching, and the panel
     * shown/hidden state.
     */
    private CameraSettingsListener cameraListener;
    /**
     * Used only to dismiss another mode's popup when the settings panel is about to open.
     */
    private CameraModeController modeController;
    /**
     * Fade animations for guideTips, loaded from resources on first use and then reused on every
     * later call.
     */
    private Animation fastFadeInAnim;
    private Animation fastFadeOutAnim;
    /**
     * The banner ad session kept while the panel is open; it is set only by
     * keepOrCancelBannerAdSession and released and cleared whenever the panel hides.
     */
    private BannerAdSession bannerAdSession = null;

    /**
     * 辅助计算滑入滑出动画位移的距离。
     */
    private int slideDistance = 0;

    /**
     * animation 执行状态，true表示往屏幕右侧滑出，false表示在向原位置移动。
     */
    private boolean slideOut = false;

    /**
     * 构造函数。
     *
     * @param modeController 模式控制器，用于和其他功能模块通信
     */
    public CameraSettingsPanel(View rootView, CameraSettingsListener listener, CameraModeController modeController) {
        // The view holder must exist before init, because init and setupButtons read its views
        // right away.
        viewHolder = new SettingViewHolder(rootView);
        this.cameraListener = listener;
        this.modeController = modeController;
        init();
    }

    /**
     * Created in init with a 2500 delay; on timeout it fades the guide tip out, whichever toggle
     * showed it.
     */
    private AutoHideTimer autoHideTimer;           // 自动隐藏计时器
    /**
     * Built once in init and reused by both slideOut and slideBack; the slideOut flag chooses the
     * direction on each run.
     */
    private ValueAnimator slideAnimator;
    /**
     * Snaps both views to the exact end position of the current direction, so rounding in the last
     * update frame leaves no offset.
     */
    AnimatorListenerAdapter mAnimLsnAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Out ends at slideDistance, back ends at 0; the same flag drives the update listener.
            if (slideOut) {
                viewHolder.settingButton.setTranslationX(slideDistance);
                viewHolder.settingArrow.setTranslationX(slideDistance);
            } else {
                viewHolder.settingButton.setTranslationX(0);
                viewHolder.settingArrow.setTranslationX(0);
            }
        }
    };
    /**
     * Maps the animated fraction to a translation shared by the setting button and its arrow.
     */
    ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Example with slideDistance 73 and fraction 0.25: value is 18.25 when sliding out, or
            // 73 - 18.25 = 54.75 when sliding back, so the back run goes from slideDistance down
            // to 0.
            float value = (float) (animation.getAnimatedValue()) * slideDistance;
            if (slideOut == false) {
                value = slideDistance - value;
            }
            viewHolder.settingButton.setTranslationX(value);
            viewHolder.settingArrow.setTranslationX(value);
        }
    };
    /**
     * Whether a light mode can be offered; set through setLightAvailable and passed to the light
     * layout by updateLightSupport.
     */
    private boolean lightAvailable;

    /**
     * Runs once from the constructor. Listeners, padding and button states come first, then the
     * slide animator is built, and the arrow position waits until the first layout gives the
     * button a real position.
     */
    private void init() {
        // The light switch uses the same listener that setLightEnabled calls directly, so a user
        // click and a programmatic enable both report and notify the camera in the same way.
        viewHolder.switchLightLayout.setSwitchLightClickLsn(lightClickListener);
        adjustActionToolPadding();
        setupButtons();   // 初始化各个按钮

        // guide tips auto hide timer
        autoHideTimer = new AutoHideTimer(autoHideCallback, 2500);

        //动画实现。
        int panelDistance = CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(65);
        //支持时按屏幕宽度计算设置按钮的平移距离
        if(McFeatureFlags.INSTANCE.isSlideEnabled()) {
            // Example: a 1080 px wide screen at density 3 gives 1080 - 195 = 885, so the distance
            // is 885 / 12 = 73, or 885 / 20 = 44 when blur is available. With the feature flag off
            // it stays 0, and slideOut and slideBack then do nothing.
            slideDistance = panelDistance / 12;
            if (BlurSettings.INSTANCE.isBlurAvailable()) {
                slideDistance = panelDistance / 20;
            }
        }
        // With a single value, the animated fraction runs up to 1 and the update listener scales
        // it by slideDistance.
        slideAnimator = ValueAnimator.ofFloat(1f);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        // The end listener fixes the final position after a run finishes or is cancelled.
        slideAnimator.addListener(mAnimLsnAdapter);

        //获取锚点位置，设定箭头位置
        viewHolder.settingButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // getLeft is 0 until the button is laid out; the listener removes itself
                        // only after a positive left, so it keeps running on every layout pass
                        // until then.
                        if (viewHolder.settingButton.getLeft() > 0) {
                            adjustArrowMargin();
                            viewHolder.settingButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Splits the free width of the action tool row evenly around four 58dp buttons, after 10dp
     * margins on each side.
     */
    private void adjustActionToolPadding() {
        int buttonWidth = CommonScreenUtils.dpToPx(58f);
        // Example at 1080 px and density 3: (1080 - 60 - 4 * 174) / 5 / 2 = 324 / 5 / 2 = 32 px on
        // each side, using integer division at each step.
        int padding = (CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(10)*2 - 4 * buttonWidth) / 5 / 2;
        viewHolder.actionTool.setPadding(padding, 0, padding, 0);
    }

    // 按钮设置设置
    private void setupButtons() {
        // Icon order matches the status index: index 0 has no delay, then the 3s icon, then the 7s
        // icon. The saved status is read back as an index into this list.
        ArrayList<Integer> timeLapseIcons = new ArrayList<Integer>() {{
            add(R.drawable.ic_no_timelaps);
            add(R.drawable.ic_timelapse_3s);
            add(R.drawable.ic_timelapse_7s);
        }};

        // The iterator steps the time-lapse button through these icons; the click listener below
        // only reads the resulting status.
        ButtonStatusIterator timeButtonIterator = new ButtonStatusIterator(viewHolder.timeLapseButton, timeLapseIcons);
        viewHolder.timeLapseButton.setStatusIteraor(timeButtonIterator);

        // Effect buttons go through the view holder's listener wiring, while the HQ and auto-save
        // buttons below use plain click listeners with their own fast-click guards.
        setButtonListener(viewHolder.touchButton, touchClickListener);
        setButtonListener(viewHolder.timeLapseButton, timeLapseClickListener);
        setButtonListener(viewHolder.settingButton, settingClickListener);
        setButtonListener(viewHolder.compositionButton, compositionClickListener);
        // The HQ selected state is restored from preference 20171, the same key setHqEnabled
        // writes and showSettingPanel re-reads.
        viewHolder.hqButton.setOnClickListener(hqClickListener);

        int hqPos = PreferenceStore.getInstance().getInt(20171, 0);
        viewHolder.hqButton.setSelected(hqPos == 1);

        viewHolder.autoSaveButton.setOnClickListener(autoSaveClickListener);
        // When no value is saved, auto-save starts selected only if StoreInfo marks auto-save as
        // the default.
        int selected = PreferenceStore.getInstance().getInt("sys.auto.save.selected", (StoreInfo.Companion.isAutoSaveDefault() ? 1 : 0));
        viewHolder.autoSaveButton.setSelected(selected == 1);
        // Each toggle and its label are set to the same state so they stay in step; the click
        // listeners later toggle both together.
        boolean bTouch = PreferenceStore.getInstance().getInt(20092, 0) == 1;
        boolean bComposition = PreferenceStore.getInstance().getInt("sys_camera_composition", 0) == 1;
        setViewSelected(viewHolder.touchButton, bTouch);
        setViewSelected(viewHolder.touchLabel, bTouch);
        setViewSelected(viewHolder.compositionButton, bComposition);
        setViewSelected(viewHolder.compositionLabel, bComposition);

        // Restores the saved time-lapse status index, and the label is highlighted for any status
        // other than 0.
        int delaySetting = PreferenceStore.getInstance().getInt(20093, DELAY_MODE_OFF);
        viewHolder.timeLapseButton.initStatus(delaySetting);
        setViewSelected(viewHolder.timeLapseLabel, delaySetting != DELAY_MODE_OFF);

        // The panel always starts closed, and the setting button's selected state is the open flag
        // that the other methods test.
        setViewSelected(viewHolder.settingButton, false);
        setViewVisibility(viewHolder.settingPanel, View.GONE);

        //设置App设置按钮的点击事件
        setButtonListener(viewHolder.settingsButton, appSettingsListener);
        // Forces the app-settings entry to be fully visible and clickable whatever the layout file
        // says.
        viewHolder.settingsButton.setAlpha(1.0f);
        viewHolder.settingsButton.setClickable(true);

        adjustBaseLine();   // 首页滑出设置面板时的 圆心 baseline 兼容
        updateHideOptions();// 隐藏一些配置
        updateLightSupport();

        // The feedback red point is shown when its preference is 1; the app-settings click sets
        // that preference back to 0 and hides the dot.
        int showSettingRp = PreferenceStore.getInstance().getInt("users_feedback_red_point_camera", 0);
        if (showSettingRp == 1) {
            viewHolder.redPoint.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 一些根据实际情况隐藏的配置
    ///////////////////////////////////////////////////////////////////////////

    private void updateHideOptions() {
        // 不支持或已关闭高清拍摄时隐藏该选项
        boolean bHqClosed = PreferenceStore.getInstance().getInt("sys.hqtakepicture.close", 0) == 1;

        // The HQ row is hidden when the device reports no HQ support or HQ has been closed through
        // preference. Nothing here shows it again, so once hidden it stays hidden for this panel.
        if (SvrDeviceInfo.INSTANCE.hqTakePictureSupport == 0 || bHqClosed) {
            viewHolder.hqContent.setVisibility(View.GONE);
        }

        // 屏蔽自动保存选项
        int disableAutoSave = PreferenceStore.getInstance().getInt("sys.disable.auto.save", 0);
        // Runs again on every panel show, so a flag written after construction takes effect the
        // next time the panel opens.
        if (disableAutoSave == 1) {
            viewHolder.autoSaveContent.setVisibility(View.GONE);
            // Clears the stored choice as well as the button, so a former "on" selection is not
            // kept while the option is hidden.
            PreferenceStore.getInstance().setInt("sys.auto.save.selected", 0);
            viewHolder.autoSaveButton.setSelected(false);
        }
    }

    /**
     * 根据 lightAvailable 更新补光/闪光灯的支持状态
     */
    private void updateLightSupport() {
        // Called at setup, on every panel show and whenever light availability changes.
        boolean bHqClosed = PreferenceStore.getInstance().getInt("sys.hqtakepicture.close", 0) == 1;
        // Both outcomes of this check pass lightAvailable as the first argument and true as the
        // second to the light layout.
        if (SvrDeviceInfo.INSTANCE.hqTakePictureSupport == 0 || bHqClosed || PreferenceStore.getInstance().getInt(20171, 0) == 0) {
            if (lightAvailable) {
                viewHolder.switchLightLayout.setLightSupport(true, true);
            } else {
                viewHolder.switchLightLayout.setLightSupport(false, true);
            }
        } else {
            if (lightAvailable) {
                viewHolder.switchLightLayout.setLightSupport(true, true);
            } else {
                viewHolder.switchLightLayout.setLightSupport(false, true);
            }
        }


    }

    /**
     * 根据异形屏高度调整设置面板的上边距
     */
    private void adjustBaseLine() {
        // A positive value means the screen has a notch or cutout bar of that height; with 0 the
        // layout's own params are kept.
        int nHeteroHeight = HeteromorphismUtils.getHeteromorphismBarHeight(getContext());
        if (nHeteroHeight > 0) {
            // The new params carry only width, height and top margin, so they replace any other
            // layout rules the panel had.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Example at density 3 with a 90 px bar: 165 + 45 = 210 px top margin.
            layoutParams.topMargin = CommonScreenUtils.dpToPx(55) + nHeteroHeight / 2;
            viewHolder.settingPanel.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置高清拍摄开关
     */
    public void setHqEnabled(boolean hqEnabled) {
        // Public entry point, also used by the HQ click listener; the button state is set first,
        // then preferences, then the camera config.
        viewHolder.hqButton.setSelected(hqEnabled);
        if (hqEnabled) {
            // set preference first then notify other component
            PreferenceStore.getInstance().setInt(20171, 1);
            // 记录用户工作中选择高清拍摄
            PreferenceStore.getInstance().setInt(20229, 1);
            // The flush happens before updateCameraConfig, so the camera side reads the stored HQ
            // value when it refreshes.
            PreferenceStore.getInstance().flush();

            // 更新相机中配置
            cameraListener.updateCameraConfig();

            // 显示提示界面功能
            viewHolder.guideTips.setText(FuCore.getInstance().getContext().getString(R.string.str_hq_open_tips));
            viewHolder.guideTips.setTag(TAG_HQ);
            showGuideTipsAnimated();
            autoHideTimer.start();

        } else {
            // The disable path also records 20229 = 1 and writes 20171 = 0 before the config
            // refresh, but it does not flush.
            PreferenceStore.getInstance().setInt(20229, 1);
            PreferenceStore.getInstance().setInt(20171, 0);
            cameraListener.updateCameraConfig();

            // When HQ turns off, preference 20190 is reset to 0 if it was 1.
            boolean bFlash = PreferenceStore.getInstance().getInt(20190, 0) == 1;
            if (bFlash) {
                PreferenceStore.getInstance().setInt(20190, 0);
            }

            // Hides the tip only if it is the HQ tip; a tip from another toggle stays up.
            hideGuideTips(TAG_HQ);
        }
    }

    /**
     * 关闭指定header的提示文字。
     *
     * @param tag 类型
     */
    private void hideGuideTips(int tag) {
        // A missing or non-Integer tag counts as a mismatch, so the call returns without stopping
        // the timer.
        Object tmp = viewHolder.guideTips.getTag();
        if (tmp == null || !(tmp instanceof Integer) || ((Integer) tmp).intValue() != tag) {
            return;
        }

        // Stops the timer as well, so a later timeout cannot fade out a tip that another toggle
        // shows afterwards.
        hideGuideTipsAnimated();
        autoHideTimer.stop();
    }

    /**
     * 显示设置面板。
     */
    void showSettingPanel() {
        // Any earlier ad view is hidden before the panel animates in; a new ad may be requested
        // only after the show animation ends.
        hideBannerAdView();

        // 清除原动画
        viewHolder.settingPanel.clearAnimation();
        // 创建显示动画
        Animation showAnimation = createShowAnimation();
        // 添加动画结束监听器
        showAnimation.setAnimationListener(createShowAnimationListener());
        // 显示面板
        setViewVisibility(viewHolder.settingPanel, View.VISIBLE);
        // 设置面板开始动画
        viewHolder.settingPanel.startAnimation(showAnimation);
        // 更新相关隐藏设置
        updateHideOptions();
        updateLightSupport();

        // Re-reads the HQ preference, since setHqEnabled or other code may have changed it while
        // the panel was closed.
        int hqtakePicture = PreferenceStore.getInstance().getInt(20171, 0);
        viewHolder.hqButton.setSelected(hqtakePicture == 1);


        // Posted on every show with no payload, after the options have been refreshed.
        CameraSettingChangedEvent event = new CameraSettingChangedEvent();
        EventBus.getInstance().post(event);
        // The camera is told last, once the panel is visible and its state has been synced.
        cameraListener.setSettingPanelShown(true);
    }

    void hideSettingPanel(boolean isAnimation) {
        if (isAnimation) {
            viewHolder.settingPanel.clearAnimation();
            Animation hideAnimation = createHideAnimation();
            // 先隐藏，再执行动画
            setViewVisibility(viewHolder.settingPanel, View.GONE);
            // This path does not check whether the panel is open, unlike hideSettingPanelIfShown;
            // it is only called from the setting button's click listener.
            viewHolder.settingPanel.startAnimation(hideAnimation);
        } else {
            // With no animation the panel is simply set to GONE.
            setViewVisibility(viewHolder.settingPanel, View.GONE);
        }

        // 隐藏提示
        hideGuideTipsAnimated();
        // Cancels the pending auto-hide, since the tip has already been faded out.
        autoHideTimer.stop();
        setViewSelected(viewHolder.settingButton, false);

        // Releases and cancels a kept banner session, then clears the field so
        // keepOrCancelBannerAdSession can keep the next one.
        if (bannerAdSession != null) {
            bannerAdSession.release(viewHolder.settingPanel.getContext());
            bannerAdSession.cancel();
            bannerAdSession = null;
        }

        cameraListener.setSettingPanelShown(false);
    }

    /**
     * 隐藏按钮面板。
     */
    public void hideSettingPanelIfShown(boolean isAnimation) {
        // Does nothing unless the panel is open, so it is safe to call on any outside event.
        // Otherwise it does the same work as hideSettingPanel.
        if (isViewSelected(viewHolder.settingButton)) {
            if (isAnimation) {
                viewHolder.settingPanel.clearAnimation();
                Animation hideAnimation = createHideAnimation();
                // 先隐藏，再执行动画
                setViewVisibility(viewHolder.settingPanel, View.GONE);
                viewHolder.settingPanel.startAnimation(hideAnimation);
                setViewSelected(viewHolder.settingButton, false);
            } else {
                setViewVisibility(viewHolder.settingPanel, View.GONE);
                setViewSelected(viewHolder.settingButton, false);
            }

            // 隐藏提示
            hideGuideTipsAnimated();
            autoHideTimer.stop();

            // The same banner clean-up as in hideSettingPanel, keeping the session field null
            // whenever the panel is closed.
            if (bannerAdSession != null) {
                bannerAdSession.release(viewHolder.settingPanel.getContext());
                bannerAdSession.cancel();
                bannerAdSession = null;
            }

            cameraListener.setSettingPanelShown(false);
        }
    }


    /**
     * 设置按钮点击事件。
     */
    private EffectsButtonListener settingClickListener = new EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            // Marks the setting tip as seen on every click, whether the panel opens or closes.
            PreferenceStore.getInstance().setInt("sys_camera_setting_tips", 1);
            SettingTipsHelper.onSettingClicked();
            boolean isSelected = isViewSelected(viewHolder.settingButton);
            // Another mode's popup is dismissed only when the panel is about to open.
            if (!isSelected) {
                modeController.dismissIfShowing();
            }
            // Flips the open flag first; the branch below then reads the new state to choose
            // between show and hide.
            setViewSelected(viewHolder.settingButton, !isSelected);

            // 弹出设置界面
            if (isViewSelected(viewHolder.settingButton)) {
                showSettingPanel();
            } else {
                hideSettingPanel(true);
            }
        }
    };

    /**
     * 触摸拍照按钮点击事件。
     */
    private EffectsButtonListener touchClickListener = new EffectsButtonListener() {

        @Override
        public void onClickEffectButton() {
            // Button and label flip together, and the new state is saved to preference 20092 as 1
            // or 0.
            boolean selected = isViewSelected(viewHolder.touchButton);
            setViewSelected(viewHolder.touchButton, !selected);
            setViewSelected(viewHolder.touchLabel, !selected);

            int enable = isViewSelected(viewHolder.touchButton) ? 1 : 0;
            PreferenceStore.getInstance().setInt(20092, enable);

            // The button's tag alternates between null and a new Object on every click.
            if (viewHolder.touchButton.getTag() != null) {
                viewHolder.touchButton.setTag(null);
            } else {
                viewHolder.touchButton.setTag(new Object());
            }

            // Reports "open" when the saved value is 1 and "close" when it is 0.
            ReportManager.report(EVENT_TOUCHING_SCREEN_OPTION, KEY_ACTION, enable != 0 ? SWITCH_OPEN : SWITCH_CLOSE);

        }
    };

    /**
     * Maps the time-lapse button's status index to a report string: 0 gives "close", 1 gives "3s",
     * 2 gives "7s", and any other value falls back to "close".
     */
    private String getDelayValue(int delayMode) {
        String value = DELAY_VALUE_CLOSE;
        switch (delayMode) {
            case DELAY_MODE_OFF:
                value = DELAY_VALUE_CLOSE;
                break;
            case 1:
                value = DELAY_VALUE_3S;
                break;
            case 2:
                value = DELAY_VALUE_7S;
                break;
        }
        return value;
    }

    /**
     * 定时拍照点击事件。
     */
    private EffectsButtonListener timeLapseClickListener = new EffectsButtonListener() {

        @Override
        public void onClickEffectButton() {
            boolean isSelected = isViewSelected(viewHolder.timeLapseButton);

            // Reads the status the button's iterator already holds for this click and saves it to
            // preference 20093 right away with a flush.
            int delayMode = viewHolder.timeLapseButton.readStatus();
            PreferenceStore.getInstance().setInt(20093, delayMode);
            PreferenceStore.getInstance().flush();
            // The label is highlighted for any non-zero status.
            setViewSelected(viewHolder.timeLapseLabel, delayMode != 0);

            ReportManager.report(EVENT_DELAY_TAKE_OPTION, KEY_ACTION, getDelayValue(delayMode));
        }
    };


    // 补光开关引导
    private EffectsButtonListener lightClickListener = new EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            // Reads the mode the light layout holds after the click; any mode other than LIGHT_OFF
            // counts as open.
            SwitchLightLayout.LightMode lightMode = viewHolder.switchLightLayout.getCurStatusMode();
            boolean isOpen = lightMode != SwitchLightLayout.LightMode.LIGHT_OFF;
            cameraListener.onLightSwitched(isOpen);
            //上报用人感知
            ReportManager.report(EVENT_FLASH_OPTION, KEY_ACTION, isOpen ? SWITCH_OPEN : SWITCH_CLOSE);

            // The tip is skipped when HQ is on, or when preference 20001 is 1 (its default when
            // unset); the camera notification and report above still happen in those cases.
            int isHqTakePictureState = PreferenceStore.getInstance().getInt(20171, 0);
            boolean bHqOpen = isHqTakePictureState == 1;
            int isSetFlashPicturePopup = PreferenceStore.getInstance().getInt(20001, 1);
            boolean bShowFlashPoup = isSetFlashPicturePopup == 1;

            if (bShowFlashPoup || bHqOpen) {
                return;
            }

            // Turning the light on shows the flash tip and starts the auto-hide; turning it off
            // hides the tip only if the flash tip is the one showing.
            if (isOpen) {
                viewHolder.guideTips.setText(FuCore.getInstance().getContext().getString(R.string.str_guide_flash_tips));
                viewHolder.guideTips.setTag(TAG_FLASH);
                showGuideTipsAnimated();
                autoHideTimer.start();
            } else {
                hideGuideTips(TAG_FLASH);
            }
        }
    };

    private EffectsButtonListener compositionClickListener = new EffectsButtonListener() {

        @Override
        public void onClickEffectButton() {
            // Holds the new state: button and label both get it, and it is saved as 1 or 0 and
            // flushed.
            boolean selected = !isViewSelected(viewHolder.compositionButton);
            setViewSelected(viewHolder.compositionButton, selected);
            setViewSelected(viewHolder.compositionLabel, selected);

            int enable = (!selected ? 0 : 1);
            PreferenceStore.getInstance().setInt("sys_camera_composition", enable);
            PreferenceStore.getInstance().flush();
            // Other components receive the new guide-line state through EventBus; the same
            // "open"/"close" string is also kept in GuideLineStatusHolder.
            EventBus.getInstance().post(new GuideLineEvent(selected));
            String value = selected ? SWITCH_OPEN : SWITCH_CLOSE;
            ReportManager.report(EVENT_GUIDE_LINE_OPTION, KEY_ACTION, value);
            GuideLineStatusHolder.getInstance().guideLineStatus = value;
        }
    };

    // 自动保存点击事件
    private View.OnClickListener autoSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks within 300 of the previous one are ignored, so a double tap cannot flip the
            // setting twice.
            if (ClickUtils.isFastClick(300)) {
                return;
            }

            // The tip and report are handled first, then the button is toggled and the value saved
            // and flushed.
            boolean isSelect = isViewSelected(viewHolder.autoSaveButton);
            boolean selected = !isSelect;
            if (selected) {
                viewHolder.guideTips.setText(FuCore.getInstance().getContext().getString(R.string.str_auto_save_guide_tips));
                viewHolder.guideTips.setTag(TAG_AUTO_SAVE);
                showGuideTipsAnimated();

                autoHideTimer.start();

                // This report uses literal "on"/"off" values instead of the shared open/close
                // constants.
                ReportManager.report("click_auto_save_picture_setting", "click", "on");
            } else {
                hideGuideTips(TAG_AUTO_SAVE);
                ReportManager.report("click_auto_save_picture_setting", "click", "off");
            }

            // Saved under the same key that setupButtons reads and updateHideOptions forces to 0.
            viewHolder.autoSaveButton.setSelected(selected);
            int check = selected ? 1 : 0;
            PreferenceStore.getInstance().setInt("sys.auto.save.selected", check);
            PreferenceStore.getInstance().flush();
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 高清摄影
    ///////////////////////////////////////////////////////////////////////////

    private View.OnClickListener hqClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A longer 800 guard here, since each accepted click refreshes the camera config
            // through setHqEnabled.
            if (ClickUtils.isFastClick(800)) {
                return;
            }

            // The new state is the opposite of the button's current state; setHqEnabled updates
            // both the button and the preferences.
            boolean newHqState = !isViewSelected(viewHolder.hqButton);
            setHqEnabled(newHqState);
            // 埋点上报
            ReportManager.report(EVENT_DEFINITION_SETTING, KEY_CLICK, newHqState ? VALUE_YES : VALUE_NO);
        }
    };

    // auto hide timer callback

    private AutoHideTimer.AutoHideTimerCallback autoHideCallback = new AutoHideTimer.AutoHideTimerCallback() {
        @Override
        public void onTimeout() {
            // Fades out whichever tip is showing, without checking its tag.
            hideGuideTipsAnimated();
        }
    };

    private EffectsButtonListener appSettingsListener = new EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            // 相机设置快捷入口点击上报
            ReportManager.report(EVENT_CAMERA_SETTING_OPTION);
            // Sets preference 20156 to 1 and clears the feedback red point, both in storage and on
            // screen, before opening the settings screen.
            Context context = FuCore.getInstance().getContext();
            PreferenceStore.getInstance().setInt(20156, 1);
            PreferenceStore.getInstance().setInt("users_feedback_red_point_camera", 0);
            viewHolder.redPoint.setVisibility(View.GONE);

            Intent toSettings = new Intent(context, AppSettingsActivity.class);
            // The new-task flag lets startActivity work when the context is not an Activity.
            toSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toSettings);
        }
    };

    /**
     * Answers for a numeric type code: 1 is any light on, 2 the panel open, 3 the time-lapse
     * button, 4 touch capture, 6 flash only, 7 soft light only, 8 the composition grid. Any other
     * code returns false.
     */
    public boolean isTypeSelected(int hideType) {
        switch (hideType) {
            case 1:
                return isFlashLightOn() || isSoftLightOn();
            case 2:
                return isViewSelected(viewHolder.settingButton);
            case 4:
                return isViewSelected(viewHolder.touchButton);
            case 8:
                return isViewSelected(viewHolder.compositionButton);
            case 3:
                return isViewSelected(viewHolder.timeLapseButton);
            case 6:
                return isFlashLightOn();
            case 7:
                return isSoftLightOn();

            default:
                return false;
        }

    }

    /**
     * Fixed to false, so the offset and animation-resource helpers below always take their
     * non-offset branch.
     */
    private boolean shouldUseOffsetAnim() {
        return false;
    }

    private Context getContext() {
        return FuCore.getInstance().getContext();
    }

    /**
     * With shouldUseOffsetAnim false this always returns the 27dp value.
     */
    private int getContentOffset() {
        return (shouldUseOffsetAnim() ? CommonScreenUtils.dpToPx(102) : CommonScreenUtils.dpToPx(27));
    }

    private int getShowAnimRes() {
        return shouldUseOffsetAnim() ? R.anim.anim_setting_content_show_offset
                : R.anim.anim_setting_content_show;
    }

    private Animation createShowAnimation() {
        //根据设置按钮位置计算锚点
        float pivotX = (float) (viewHolder.settingButton.getLeft() + CommonScreenUtils.dpToPx(22.5f) + (slideOut ? slideDistance : 0)) / CommonScreenUtils.getScreenWidth();
        // Grows from zero to full size with the pivot's x set as a fraction of the panel width and
        // its y at the parent's top, so the panel opens out from just under the setting button.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // The fade runs together with the scale, and the set's 150 duration applies to both.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(150);
        return animationSet;
    }

    private Animation createHideAnimation() {
        //根据设置按钮位置计算锚点
        float pivotX = (float) (viewHolder.settingButton.getLeft() + CommonScreenUtils.dpToPx(22.5f) + (slideOut ? slideDistance : 0)) / CommonScreenUtils.getScreenWidth();
        // Mirrors the show animation, shrinking toward the same pivot. Example: a button left of
        // 900 px plus 67 px over a 1080 px screen gives a pivot of about 0.895, or 1040 / 1080 ≈
        // 0.963 when slid out by 73.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(150);
        return animationSet;
    }

    private int getHideAnimRes() {
        return shouldUseOffsetAnim() ? R.anim.anim_setting_content_hide_offset
                : R.anim.anim_setting_content_hide;
    }

    /**
     * Only type 3, the time-lapse button, has a status; any other type throws
     * IllegalArgumentException.
     */
    public int getStatus(int type) {
        if (type == 3) {
            return viewHolder.timeLapseButton.getStatus();
        } else {
            throw new IllegalArgumentException("type " + type + " not support getStatus!");
        }
    }

    public void hideSettingButton() {
        setViewVisibility(viewHolder.settingButton, View.GONE);
    }

    public void setSettingButtonAlpha(float alpha) {
        setAlpha(viewHolder.settingButton, alpha);
    }

    public void showSettingButton() {
        setViewVisibility(viewHolder.settingButton, View.VISIBLE);
    }

    /**
     * Only makes the button unclickable and dims its label to 0.3; the button itself keeps its
     * alpha and selected state.
     */
    public void disableSettingButton() {
        viewHolder.settingButton.setClickable(false);
        viewHolder.settingLabel.setAlpha(0.3f);
    }

    public void enableSettingButton() {
        viewHolder.settingButton.setClickable(true);
        viewHolder.settingLabel.setAlpha(1.0f);
    }

    /**
     * Refreshes the light layout on every call, but resets the light to off only when availability
     * actually changes.
     */
    public void setLightAvailable(boolean lightAvailable) {
        boolean changed = this.lightAvailable != lightAvailable;
        this.lightAvailable = lightAvailable;
        updateLightSupport();
        // 可用状态变化时关闭补光
        if (changed) {
            // Forcing LIGHT_OFF keeps the light from staying on in a mode that has just become
            // unavailable or newly available.
            viewHolder.switchLightLayout.setStatusMode(SwitchLightLayout.LightMode.LIGHT_OFF);
        }
    }

    public void hideSettingPanelAnimated() {
        hideSettingPanelIfShown(true);
    }

    public void checkRedPoint() {
        PreferenceStore.getInstance().getInt("sys_chat_setting_user_experience_point", 1);
        PreferenceStore.getInstance().getInt(20156, 1);
    }

    /**
     * These wrappers skip the call when viewHolder is null; isViewSelected returns false in that
     * case, which also makes the panel count as closed.
     */
    private void setButtonListener(EffectsButton button, EffectsButtonListener listener) {
        if (viewHolder != null) {
            viewHolder.setButtonListener(button, listener);
        }
    }

    private void setAlpha(View view, float alpha) {
        if (viewHolder != null) {
            viewHolder.setAlpha(view, alpha);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (viewHolder != null) {
            viewHolder.setVisibility(view, visibility);
        }
    }

    private void setViewSelected(View view, boolean selected) {
        if (viewHolder != null) {
            viewHolder.setSelected(view, selected);
        }
    }

    private boolean isViewSelected(View view) {
        return viewHolder != null && viewHolder.isViewSelected(view);
    }

    private boolean isSoftLightOn() {
        return viewHolder.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightMode.SOFT_LIGHT_ON;
    }

    private boolean isFlashLightOn() {
        return viewHolder.switchLightLayout.getCurStatusMode() == SwitchLightLayout.LightMode.FLASH_LIGHT_ON;
    }



    /**
     * Returns null when there is no view holder.
     */
    private View findViewById(@IdRes int id) {
        return viewHolder != null ? viewHolder.findViewById(id) : null;
    }

    public void setBackgroundRes(int type, int bgResId) {
        // Type codes match isTypeSelected for 2, 3 and 4; type 1 and any other code change
        // nothing.
        switch (type) {
            case 2:
                viewHolder.settingButton.setBackgroundResource(bgResId);
                break;
            case 4:
                viewHolder.touchButton.setBackgroundResource(bgResId);
                break;
            case 3:
                viewHolder.timeLapseButton.setBackgroundResource(bgResId);
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    private void applyHqSelection(int selected) {
        HqTakePictureHelper.updateHqSelection(selected);
    }

    private void applyHqSetting(int selected) {
        HqTakePictureHelper.updateHqSetting(selected);
    }

    private void applyHqStatus(int selected) {
        HqTakePictureHelper.updateHqStatus(selected);
    }

    private void hideGuideTipsAnimated() {
        // Fades the tip out only if it is not already GONE; the view becomes GONE when the fade
        // ends, not when it starts.
        if (viewHolder == null || viewHolder.guideTips == null) {
            return;
        }
        // The animation is loaded once and cached in fastFadeOutAnim.
        if (fastFadeOutAnim == null) {
            fastFadeOutAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.fast_faded_out);
        }

        // The listener is set again on each call; it re-checks the view holder because the
        // animation ends some time after this call.
        fastFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewHolder == null || viewHolder.guideTips == null) {
                    return;
                }
                viewHolder.guideTips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (viewHolder.guideTips.getVisibility() != View.GONE) {
            viewHolder.guideTips.clearAnimation();
            viewHolder.guideTips.startAnimation(fastFadeOutAnim);
        }
    }

    private void showGuideTipsAnimated() {
        // Loaded once and cached in fastFadeInAnim, before the null check below.
        if (fastFadeInAnim == null) {
            fastFadeInAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.fast_faded_in);
        }

        if (viewHolder == null || viewHolder.guideTips == null) {
            return;
        }

        // Clearing first cancels a fade-out in progress, so its end callback does not set GONE
        // over the tip that is now being shown.
        viewHolder.guideTips.clearAnimation();
        viewHolder.guideTips.startAnimation(fastFadeInAnim);
        viewHolder.guideTips.setVisibility(View.VISIBLE);
    }

    public void setTouchDisabled(boolean disabled) {
        viewHolder.touchButton.setEnabled(!disabled);
        viewHolder.touchLabel.setEnabled(!disabled);
    }

    public boolean isTouchEnabled() {
        return viewHolder.touchButton.isEnabled();
    }

    public void slideBack() {
        // A slideDistance of 0 means sliding is disabled or not yet computed, so both slide
        // methods return without animating.
        if (slideDistance == 0)
            return;

        // The direction flag is set before the animator is cancelled and restarted, so every
        // listener of this run reads the new direction.
        slideOut = false;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    public void slideOut() {
        if (slideDistance == 0)
            return;

        // The pivot of the show and hide animations adds slideDistance while this flag is true, so
        // the panel still opens from under the moved button.
        slideOut = true;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    private void adjustArrowMargin(){
        // Places the arrow 15.5dp right of the setting button's left edge; it is called once, from
        // the first layout pass with a positive left.
        int leftMargin = viewHolder.settingButton.getLeft() + CommonScreenUtils.dpToPx(15.5f);
        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) viewHolder.settingArrow.getLayoutParams();
        arrowLp.leftMargin = leftMargin;
        viewHolder.settingArrow.setLayoutParams(arrowLp);
    }

    public void showRedPoint(){
        if (viewHolder.redPoint.getVisibility() != View.VISIBLE){
            viewHolder.redPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The light mode saved when the light switch is disabled, restored when it is enabled again;
     * it starts as LIGHT_OFF.
     */
    private SwitchLightLayout.LightMode lightMode = SwitchLightLayout.LightMode.LIGHT_OFF;

    void setLightEnabled(boolean enabled) {
        // Disabling makes the switch unclickable and dims it to half alpha.
        viewHolder.switchLightLayout.setClickable(enabled);
        viewHolder.switchLightLayout.setAlpha(enabled ? 1f : 0.5f);
        if (enabled) {
            viewHolder.switchLightLayout.setStatusMode(lightMode);
        } else {
            // Keeps the current mode before forcing the light off, so a later enable brings back
            // the user's choice.
            lightMode = viewHolder.switchLightLayout.getCurStatusMode();
            viewHolder.switchLightLayout.setStatusMode(SwitchLightLayout.LightMode.LIGHT_OFF);
        }
        // Invoked directly after the mode change so the camera listener and the report see the new
        // light state, as if the user had clicked.
        lightClickListener.onClickEffectButton();
    }

    private void showBannerAdIfNeeded() {
        //判断是否需显示广告
        SettingBannerAdSwitch adSwitch = TtSettingsManager.getInstance().getSettings(SettingBannerAdSwitch.class);
        // Ads load only when the remote setting is present and equals 1 and the ad SDK has been
        // initialized.
        boolean isEnable = adSwitch != null && adSwitch.getSetting_banner_ad_enable() == 1 && AdSdk.isInitialized();
        if (!isEnable) {
            return;
        }

        //判断是否为会员
        if (SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser()) {
            return;
        }

        // Names which part of the ad view was clicked, for the banner helper; any view id not
        // listed here reports as "blank".
        ClickRefer clickRefer = new ClickRefer() {
            @Override
            @NotNull
            public String getReferName(@NotNull View view) {
                switch (view.getId()) {
                    case R.id.ad_progress_button:
                        return "button";
                    case R.id.ad_description:
                        return "name";
                    case R.id.ad_thumbnail_click:
                        return "video_image";
                    case R.id.ad_title:
                        return "title";
                }
                return "blank";
            }
        };

        //在非UI线程进行广告的获取
        AsyncExecutor.execute(() -> {
            // Runs in the background through AsyncExecutor; the session it creates is handed back
            // to the UI thread before being kept.
            loadBannerAd(clickRefer);
        }, "showBannerAd");
    }

    private void loadBannerAd(ClickRefer clickRefer) {
        SettingAdBanner adBanner = new SettingAdBanner();
        // "photo_setting" is the placement name passed to the banner helper for this panel.
        final BannerAdHelper bannerHelper = new BannerAdHelper(clickRefer, adBanner, "photo_setting");
        final BannerAdSession session = bannerHelper.createBanner(viewHolder.settingPanel.getContext(), new Function1<AdItem, AdViewHolder>() {
            @Override
            public AdViewHolder invoke(AdItem adItem) {
                // The lambda parameter shadows the field, so the panel's own holder is reached
                // through CameraSettingsPanel.this; the ad view is created inside settingContent.
                AdViewHolder viewHolder = bannerHelper.createView(CameraSettingsPanel.this.viewHolder.settingContent, adItem, null);
                return viewHolder;
            }
        });
        // Posting to the panel moves the keep-or-cancel decision onto the UI thread, where it sees
        // the current open state and session field.
        viewHolder.settingPanel.post(() -> keepOrCancelBannerAdSession(session));
    }

    private void keepOrCancelBannerAdSession(BannerAdSession session) {
        // Keeps the session only if none is held and the panel is still open. Otherwise, for
        // example when the panel closed while loading or a second load finished, the new session
        // is released and cancelled.
        if (bannerAdSession == null && isViewSelected(viewHolder.settingButton)) {
            bannerAdSession = session;
        } else {
            session.release(viewHolder.settingPanel.getContext());
            session.cancel();
        }
    }


    /**
     * 隐藏广告位
     */
    private void hideBannerAdView() {
        // Looks the ad view up by id each time, since it is created inside settingContent only
        // after a banner loads.
        View adView = viewHolder.findViewById(R.id.ad_banner_view_id);
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Ad loading is tied to the end of the show animation, so the request starts only after the
     * panel has fully opened.
     */
    private Animation.AnimationListener createShowAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showBannerAdIfNeeded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }
}
