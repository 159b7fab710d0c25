/*
 * Connects one camera settings panel to the host's module callbacks by forwarding each lifecycle,
 * key, touch and query call to a CameraSettingsPanel built in the constructor. Integer arguments
 * such as 2 and 4 are passed through unchanged to the panel's isTypeSelected and getStatus checks.
 * Several input handlers first check selection type 2. When it is selected they call
 * hideSettingPanelIfShown and consume the event; otherwise they return false or defer to the base
 * class.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.setting.module.panel.BaseSettingModule;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraModeController;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;

public class CameraSettingModule extends BaseSettingModule {

    private CameraSettingsPanel controller;
    private CameraSettingsListener listener;

    /**
     * The panel is created once here and used by every other method, so the view parent must
     * already hold the panel's views.
     */
    public CameraSettingModule(View parent, CameraSettingsListener listener, CameraModeController cameraModeController) {
        controller = new CameraSettingsPanel(parent, listener, cameraModeController);
        this.listener = listener;
    }

    @Override
    public void setActive(boolean active) {
        // The active flag is handed straight to the panel's hide call, so this method does nothing
        // else.
        controller.hideSettingPanelIfShown(active);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys call hideSettingPanelIfShown(true) but fall through to return false, so
            // the key event is not consumed.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                controller.hideSettingPanelIfShown(true);
                break;
            // Back is consumed only while type 2 is selected; otherwise the switch breaks and
            // false lets the host handle it.
            case KeyEvent.KEYCODE_BACK:
                if (controller.isTypeSelected(2)) {
                    controller.hideSettingPanelIfShown(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        controller.hideSettingPanelAnimated();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (visible) controller.showSettingButton(); else controller.hideSettingButton();
    }

    @Override
    public boolean handleBack() {
        // Both branches call hideSettingPanelIfShown(true). The update runs before isShowing(4) is
        // read, so the result reflects the panel state after the call.
        boolean ret = controller.isTypeSelected(2);
        if (ret) {
            controller.hideSettingPanelIfShown(true);
            return true;
        }
        controller.hideSettingPanelIfShown(true);
        // In this branch type 2 was not selected at entry, so the result depends only on type 4.
        return controller.isTypeSelected(4);
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        // A touch-down while type 2 is selected is consumed here and never reaches the base class
        // handling.
        if (controller.isTypeSelected(2)) {
            controller.hideSettingPanelIfShown(true);
            return true;
        }
        return super.onTouchDown(event);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // This mirrors onTouchDown, so a touch sequence that starts or ends while type 2 is
        // selected is consumed on that event.
        if (controller.isTypeSelected(2)) {
            controller.hideSettingPanelIfShown(true);
            return true;
        }
        return super.onTouchUp(event);
    }

    @Override
    public void show() {
        controller.hideSettingPanelIfShown(true);
    }

    @Override
    public boolean isShowing(int delta) {
        // The argument goes to isTypeSelected as is; isPanelShowing is this query fixed to 4.
        return controller.isTypeSelected(delta);
    }

    @Override
    public int getSettingValue(int delta) {
        // The value comes from the panel's getStatus for the same integer key.
        return controller.getStatus(delta);
    }

    @Override
    public void reset() {
        controller.slideBack();
    }

    @Override
    public void setAlphaRatio(float ratio) {
        controller.setSettingButtonAlpha(ratio);
    }

    @Override
    public void updateLayout() {
        controller.showSettingButton();
    }

    @Override
    public void hide() {
        controller.hideSettingPanelIfShown(false);
    }

    @Override
    public void pause() {
        controller.disableSettingButton();
    }

    @Override
    public void resume() {
        controller.enableSettingButton();
    }

    @Override
    public void showPanel() {
        controller.hideSettingPanelIfShown(true);
    }

    @Override
    public boolean isPanelShowing() {
        return controller.isTypeSelected(4);
    }

    @Override
    public void setPanelActive(boolean active) {
        controller.setLightAvailable(active);
    }

    @Override
    public boolean hideOnBack() {
        // Unlike handleBack, this path passes false to the hide call and, when type 2 is not
        // selected, defers to the base class.
        if (isShowing(2)) {
            controller.hideSettingPanelIfShown(false);
            return true;
        }
        return super.hideOnBack();
    }

    @Override
    public boolean hideOnTouch() {
        if (isShowing(2)) {
            controller.hideSettingPanelIfShown(false);
            return true;
        }
        return super.hideOnTouch();
    }

    @Override
    public void onConfigChanged() {
        controller.checkRedPoint();
    }

    @Override
    public void updateIcon(boolean isVideo, boolean isFront) {
        // Only isVideo changes the icon: video mode gets the black variant and anything else gets
        // the default one, whichever camera is active.
        int icon = R.drawable.camera_setting;
        if (isVideo) {
            icon = R.drawable.camera_setting_black;
        }
        // The icon is applied to the panel slot numbered 2.
        controller.setBackgroundRes(2, icon);
    }

    @Override
    public void dismissIfShowing() {
        // Unlike show and showPanel, this hides only when type 2 is selected, and it passes false.
        if (controller.isTypeSelected(2)) {
            controller.hideSettingPanelIfShown(false);
        }
    }

    @Override
    public void onCameraChanged(boolean front) {

    }

    @Override
    public void setEnable(boolean enabled) {
        controller.setLightEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return controller.isTouchEnabled();
    }

    @Override
    public void onPreviewStart() {
        controller.showSettingButton();
    }

    @Override
    public void onPreviewStop() {
        controller.hideSettingButton();
    }

    @Override
    public void onPreviewChanged() {
        controller.checkRedPoint();
    }

    @Override
    public void setAnimated(boolean animate) {
        // The animate flag is forwarded as the panel's HQ enabled state.
        controller.setHqEnabled(animate);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }


}
