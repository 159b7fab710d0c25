/*
 * Builds the camera and grid modules from child views of one layout, and the other controller from
 * the layout itself, all sharing the caller's listener, then presents them as a single
 * SettingModule. Each call is forwarded to a fixed subset of the three. Boolean input calls are
 * chained with ||, so a later module sees an event only when the camera module returns false. Two
 * EventBus listeners are registered in the constructor and unregistered in onDestroy; their work
 * runs through a main-looper Handler. The constructor also shifts the tool bar when the device
 * reports a positive heteromorphism bar height.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.mc.preview.setting.module.blur.OtherSettingController;
import com.garreza.beautyplus.mc.preview.setting.module.grid.GridSettingModule;
import com.garreza.beautyplus.mc.preview.setting.module.more.CameraSettingModule;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;

/**
 * Aggregates the camera, grid and other setting controllers behind one SettingModule. Most calls go
 * only to the camera module; the fan-out differs per method.
 */
public class SettingModulesController implements SettingModule, CameraModeController {

    /**
     * The camera and grid modules are handed this controller at construction, so they can call
     * back into it.
     */
    private CameraSettingModule cameraSettingModule;
    private GridSettingModule gridSettingModule;
    /**
     * Built from the whole layout rather than a child view. It receives the alpha, click, label,
     * icon, panel-state and focus calls.
     */
    private OtherSettingController otherSettingController;
    /**
     * Main-looper handler that defers setActive and the device-update refresh onto the UI thread.
     */
    private Handler mUiHandler;


    private EventListener hideContentListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // setActive posts its work itself, so this listener does not post again.
            setActive(true);
            return false;
        }
    };
    /**
     * The preference is read when the posted task runs, not when the event arrives, so the value
     * stored at that moment is the one applied.
     */
    private EventListener updateDeviceListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPanelActive(isGridEnabled());
                }
            });
            return false;
        }
    };

    /**
     * All three modules are built before the listeners are registered on the last two lines, so an
     * event can only reach a controller whose fields are set.
     */
    public SettingModulesController(View layout, final CameraSettingsListener listener) {
        cameraSettingModule = new CameraSettingModule(layout.findViewById(R.id.rl_camera_setting_content), listener, this);
        gridSettingModule = new GridSettingModule(layout.findViewById(R.id.rl_multi_grid_content), listener, this);
        otherSettingController = new OtherSettingController(layout, listener);
        mUiHandler = new Handler(Looper.getMainLooper());
        adjustForHeteromorphism(layout);
        EventBus.getInstance().register("HideSettingContentEvent", hideContentListener);
        EventBus.getInstance().register("UpdateDeviceInfoEvent", updateDeviceListener);
    }

    /**
     * Short-circuit: when the camera module returns true, the grid module never sees the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return cameraSettingModule.onKeyDown(keyCode, event)
                || gridSettingModule.onKeyDown(keyCode, event);
    }

    @Override
    public void release() {
        cameraSettingModule.release();
    }

    @Override
    public void setPanelVisible(boolean isVisible) {
        cameraSettingModule.setPanelVisible(isVisible);
    }

    @Override
    public void onPreviewChanged() {
        cameraSettingModule.onPreviewChanged();
    }

    /**
     * Preview start and stop are not forwarded to any module.
     */
    @Override
    public void onPreviewStart() {
        //Do nothing;
    }

    @Override
    public void onPreviewStop() {
        //Do nothing;
    }

    @Override
    public void onAttach() {
        cameraSettingModule.onAttach();
    }

    @Override
    public boolean handleBack() {
        return cameraSettingModule.handleBack();
    }

    /**
     * Only the camera module sees touch-down, while touch-up also reaches the grid module when the
     * camera module returns false.
     */
    @Override
    public boolean onTouchDown(MotionEvent ev) {
        return cameraSettingModule.onTouchDown(ev);
    }

    @Override
    public boolean onTouchUp(MotionEvent ev) {
        return cameraSettingModule.onTouchUp(ev) || gridSettingModule.onTouchUp(ev);
    }

    @Override
    public void resetState() {
        cameraSettingModule.resetState();
    }

    @Override
    public void show() {
        cameraSettingModule.show();
    }

    @Override
    public boolean isShowing(int settingType) {
        if (settingType == BaseSettingModule.TYPE_EXPOSURE) {
            return gridSettingModule.isShowing(settingType);
        }
        return cameraSettingModule.isShowing(settingType);
    }

    /**
     * Unlike isShowing, every type, TYPE_EXPOSURE included, is answered by the camera module.
     */
    @Override
    public int getSettingValue(int settingType) {
        return cameraSettingModule.getSettingValue(settingType);
    }

    @Override
    public void reset() {
        cameraSettingModule.reset();
        gridSettingModule.reset();
        otherSettingController.reset();
    }

    /**
     * The same rate goes to all three modules; the other controller takes it through setAlpha.
     */
    @Override
    public void setAlphaRatio(float rate) {
        cameraSettingModule.setAlphaRatio(rate);
        gridSettingModule.setAlphaRatio(rate);
        otherSettingController.setAlpha(rate);
    }

    @Override
    public void updateLayout() {
        cameraSettingModule.updateLayout();
        gridSettingModule.updateLayout();
        // The other controller has no updateLayout here; it is asked to show its button instead.
        otherSettingController.showButton();
    }

    /**
     * Only the camera module is hidden. The other controller is told onPageReady, and the grid
     * module is left as it is.
     */
    @Override
    public void hide() {
        cameraSettingModule.hide();
        otherSettingController.onPageReady();
    }

    /**
     * Paired with resume: grid and other-controller clicks are disabled here and re-enabled there,
     * so a pause with no matching resume leaves them unclickable.
     */
    @Override
    public void pause() {
        cameraSettingModule.pause();
        gridSettingModule.disableClick();
        otherSettingController.disableClick();
    }

    @Override
    public void resume() {
        cameraSettingModule.resume();
        gridSettingModule.enableClick();
        otherSettingController.enableClick();
    }

    @Override
    public boolean isPanelShowing() {
        return cameraSettingModule.isPanelShowing();
    }

    @Override
    public void showPanel() {
        cameraSettingModule.showPanel();
    }

    @Override
    public boolean hideOnBack() {
        return cameraSettingModule.hideOnBack();
    }

    @Override
    public boolean hideOnTouch() {
        return cameraSettingModule.hideOnTouch();
    }

    /**
     * Runs at once, unlike setActive. The device-update listener posts to the UI thread before
     * calling it.
     */
    @Override
    public void setPanelActive(final boolean isActive) {
        cameraSettingModule.setPanelActive(isActive);
    }

    /**
     * Posted even when called on the main thread, so the camera and grid state changes after this
     * method returns. isActive is final so the Runnable can capture it.
     */
    @Override
    public void setActive(final boolean isActive) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraSettingModule.setActive(isActive);
                gridSettingModule.collapseOnChange(isActive);
            }
        });
    }

    @Override
    public void setGridMode(int mode) {
        gridSettingModule.setGridMode(mode);
    }

    @Override
    public void setButtonVisible(boolean isVisible) {
        gridSettingModule.setButtonVisible(isVisible);
    }

    /**
     * Both flags reach all three modules, but the other controller and the grid module take them
     * as updateBackground arguments.
     */
    @Override
    public void updateIcon(boolean isPanelActive, boolean isEnable) {
        cameraSettingModule.updateIcon(isPanelActive, isEnable);
        otherSettingController.updateBackground(isPanelActive, isEnable);
        gridSettingModule.updateBackground(isPanelActive, isEnable);
    }

    @Override
    public void onConfigChanged() {
        cameraSettingModule.onConfigChanged();
    }

    /**
     * setShown, setPanelState, setEnabledState, setLabel, refreshIcon and setSelectedFlag go only
     * to the other controller.
     */
    @Override
    public void setShown(boolean isShow) {
        otherSettingController.setShown(isShow);
    }

    @Override
    public void setPanelState(int state) {
        otherSettingController.setPanelState(state);
    }

    @Override
    public void setEnabledState(boolean isEnable) {
        otherSettingController.setEnabledState(isEnable);
    }

    /**
     * Forwarded as onPreviewToggled. dismissIfShowing calls this with false.
     */
    @Override
    public void onCameraChanged(boolean enable) {
        otherSettingController.onPreviewToggled(enable);
    }

    @Override
    public void setAnimated(boolean isAnimated) {
        cameraSettingModule.setAnimated(isAnimated);
    }

    /**
     * Fans out to all three modules and the guide manager. markStyleShown runs on every call,
     * whether or not any panel was open.
     */
    @Override
    public void dismissIfShowing() {
        cameraSettingModule.dismissIfShowing();
        gridSettingModule.collapseIfSelected();
        onCameraChanged(false);
        UserGuideManager.INSTANCE.markStyleShown();
    }

    @Override
    public void setEnable(boolean enable) {
        cameraSettingModule.setEnable(enable);
    }

    /**
     * Unregisters the same names and listener instances used in the constructor. Without this
     * call, both listeners stay registered with the EventBus.
     */
    @Override
    public void onDestroy() {
        cameraSettingModule.onDestroy();
        gridSettingModule.onDestroy();
        otherSettingController.onDestroy();
        EventBus.getInstance().unregister("HideSettingContentEvent", hideContentListener);
        EventBus.getInstance().unregister("UpdateDeviceInfoEvent", updateDeviceListener);
    }

    @Override
    public void setLabel(String label) {
        otherSettingController.setLabel(label);
    }

    // 配置项 20001 为 1 时视为启用
    private boolean isGridEnabled() {
        // Any stored value other than 1 counts as disabled.
        return PreferenceStore.getInstance().getInt(20001, 1) == 1;
    }

    @Override
    public void refreshIcon() {
        otherSettingController.refreshIcon();
    }

    @Override
    public boolean isEnabled() {
        return cameraSettingModule.isEnabled();
    }

    @Override
    public void setSelectedFlag(Boolean isSelected) {
        otherSettingController.setSelectedFlag(isSelected);
    }

    /**
     * Does nothing when the bar height is zero or negative. Otherwise the base line view is shown
     * with the full width (-1 is MATCH_PARENT) and a height equal to the bar, and the tool bar is
     * pulled up by 45% of the bar height.
     */
    private void adjustForHeteromorphism(View layout) {
        int barHeight = HeteromorphismUtils.getHeteromorphismBarHeight(FuCore.getInstance().getContext());
        if (barHeight > 0) {
            View baseLine = layout.findViewById(R.id.view_base_line);
            baseLine.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(-1, barHeight);
            baseLine.setLayoutParams(params);
            View toolBar = layout.findViewById(R.id.rl_camera_tool);
            // The cast requires rl_camera_tool to have RelativeLayout.LayoutParams; any other
            // params type throws ClassCastException.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            // Example: a bar height of 81 gives -36.45, which the int cast truncates toward zero
            // to a top margin of -36.
            relativeParams.topMargin = (int) (-0.45f * barHeight);
            toolBar.setLayoutParams(relativeParams);
        }
    }

    /**
     * Focus changes reach only the other controller, as onCameraSwitched.
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        otherSettingController.onCameraSwitched(hasFocus);
    }
}
