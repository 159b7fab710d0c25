package com.garreza.beautyplus.mc.preview.setting.module.more;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.setting.module.panel.BaseSettingModule;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraModeController;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;

/**
 * Forwards the BaseSettingModule hooks to a CameraSettingsPanel. The ints passed to isShowing and
 * setIcon are used as the panel defines them.
 */
public class CameraSettingModule extends BaseSettingModule {

    private CameraSettingsPanel controller;
    private CameraSettingsListener listener;

    public CameraSettingModule(View parent, CameraSettingsListener listener, CameraModeController cameraModeController) {
        controller = new CameraSettingsPanel(parent, listener, cameraModeController);
        this.listener = listener;
    }

    @Override
    public void setActive(boolean active) {
        controller.updatePanelState(active);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys call updatePanelState(true) but fall through to return false, so the key
            // event is not consumed.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                controller.updatePanelState(true);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while isShowing(2) holds. Otherwise it is left to the
                // caller.
                if (controller.isShowing(2)) {
                    controller.updatePanelState(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        controller.release();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        controller.setPanelVisible(visible);
    }

    @Override
    public boolean handleBack() {
        // Both branches call updatePanelState(true). The update runs before isShowing(4) is read,
        // so the result reflects the panel state after the call.
        boolean ret = controller.isShowing(2);
        if (ret) {
            controller.updatePanelState(true);
            return true;
        }
        controller.updatePanelState(true);
        return controller.isShowing(4);
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        // While isShowing(2) holds, touch-down and touch-up are consumed here and never reach the
        // base class.
        if (controller.isShowing(2)) {
            controller.updatePanelState(true);
            return true;
        }
        return super.onTouchDown(event);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        if (controller.isShowing(2)) {
            controller.updatePanelState(true);
            return true;
        }
        return super.onTouchUp(event);
    }

    @Override
    public void show() {
        controller.updatePanelState(true);
    }

    @Override
    public boolean isShowing(int delta) {
        return controller.isShowing(delta);
    }

    @Override
    public int getSettingValue(int delta) {
        return controller.getSettingValue(delta);
    }

    @Override
    public void reset() {
        controller.reset();
    }

    @Override
    public void setAlphaRatio(float ratio) {
        controller.setAlphaRatio(ratio);
    }

    @Override
    public void updateLayout() {
        controller.updateLayout();
    }

    @Override
    public void hide() {
        controller.updatePanelState(false);
    }

    @Override
    public void pause() {
        controller.pause();
    }

    @Override
    public void resume() {
        controller.resume();
    }

    @Override
    public void showPanel() {
        controller.updatePanelState(true);
    }

    @Override
    public boolean isPanelShowing() {
        return controller.isShowing(4);
    }

    @Override
    public void setPanelActive(boolean active) {
        controller.setPanelActive(active);
    }

    @Override
    public boolean hideOnBack() {
        // Unlike handleBack, this passes false. It returns true only when the isShowing(2) state
        // was present.
        if (isShowing(2)) {
            controller.updatePanelState(false);
            return true;
        }
        return super.hideOnBack();
    }

    @Override
    public boolean hideOnTouch() {
        if (isShowing(2)) {
            controller.updatePanelState(false);
            return true;
        }
        return super.hideOnTouch();
    }

    @Override
    public void onConfigChanged() {
        controller.onConfigChanged();
    }

    @Override
    public void updateIcon(boolean isVideo, boolean isFront) {
        // Only isVideo picks the icon; isFront has no effect on it.
        int icon = R.drawable.camera_setting;
        if (isVideo) {
            icon = R.drawable.camera_setting_black;
        }
        controller.setIcon(2, icon);
    }

    @Override
    public void dismissIfShowing() {
        if (controller.isShowing(2)) {
            controller.updatePanelState(false);
        }
    }

    @Override
    public void onCameraChanged(boolean front) {

    }

    @Override
    public void setEnable(boolean enabled) {
        controller.setEnable(enabled);
    }

    @Override
    public boolean isEnabled() {
        return controller.isEnabled();
    }

    @Override
    public void onPreviewStart() {
        controller.onPreviewStart();
    }

    @Override
    public void onPreviewStop() {
        controller.onPreviewStop();
    }

    @Override
    public void onPreviewChanged() {
        controller.updatePreviewState();
    }

    @Override
    public void setAnimated(boolean animate) {
        controller.setAnimated(animate);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }


}
