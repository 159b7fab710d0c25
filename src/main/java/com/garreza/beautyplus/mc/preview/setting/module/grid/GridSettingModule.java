/*
 * Wraps a GridSettingView as a setting module, passing alpha, visibility, click, grid-mode and
 * slide calls straight through. Key, touch and collapse callbacks close the grid panel when its
 * button is selected. Closing clears the button's selected state and hides the panel through
 * setPanelVisibility(View.GONE), which also reports the closed state to the listener. Back and
 * touch consume the event only when they actually closed the panel, while volume keys close it and
 * still hand the event to the base class.
 */
package com.garreza.beautyplus.mc.preview.setting.module.grid;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.beautyplus.mc.preview.setting.module.panel.BaseSettingModule;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraModeController;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;

public class GridSettingModule extends BaseSettingModule {
    /**
     * Built in the constructor; the module holds no other state, so selection and panel visibility
     * live entirely in this view.
     */
    private GridSettingView gridSettingView;

    public GridSettingModule(View parent, CameraSettingsListener listener, CameraModeController controller) {
        gridSettingView = new GridSettingView(parent, listener, controller);
    }

    @Override
    public void setAlpha(float alpha) {
        gridSettingView.setButtonAlpha(alpha);
    }

    @Override
    public void updateBackground(boolean fullscreen, boolean a916Blured) {
        gridSettingView.refreshBackground(fullscreen, a916Blured);
    }

    /**
     * Preview toggling has no effect on the grid button.
     */
    @Override
    public void onPreviewToggled(boolean isEnabled) {

    }

    @Override
    public void disableClick() {
        gridSettingView.setButtonClickable(false);
    }

    @Override
    public void enableClick() {
        gridSettingView.setButtonClickable(true);
    }

    /**
     * Always 0 whatever the bar top is, so this module adds no bottom offset to the layout.
     */
    @Override
    public int getBottomOffset(int a916BarTop) {
        return 0;
    }

    @Override
    public void hideButton() {
        gridSettingView.setButtonVisible(false);
    }

    @Override
    public void showButton() {
        gridSettingView.setButtonVisible(true);
    }

    /**
     * Shutter state has no effect on the grid button.
     */
    @Override
    public void onShutterEnabled(boolean isEnabled) {

    }

    @Override
    public void setGridMode(int mode) {
        gridSettingView.setGridMode(mode);
    }

    /**
     * keyCode is ignored; the answer is simply whether the grid button is currently selected,
     * which is the same as the panel being open.
     */
    @Override
    public boolean isButtonSelected(int keyCode) {
        return gridSettingView.isSelected();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys close the panel even when it is not open, then always fall through to the
        // base handling so the key still does its usual job.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            gridSettingView.setSelected(false);
            gridSettingView.setPanelVisibility(View.GONE);
            return super.onKeyDown(keyCode, event);
        }
        // Back is consumed only when it closes an open panel; otherwise the base class decides
        // what back does.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if (gridSettingView.isSelected()) {
                gridSettingView.setSelected(false);
                gridSettingView.setPanelVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch while the panel is open just closes it and is consumed, so it is not handed to
        // the base handler; touches with the panel closed pass through.
        if (gridSettingView.isSelected()) {
            gridSettingView.setSelected(false);
            gridSettingView.setPanelVisibility(View.GONE);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setButtonVisible(boolean visible) {
        gridSettingView.setButtonVisible(visible);
    }

    @Override
    public void collapseIfSelected() {
        if (gridSettingView.isSelected()) {
            gridSettingView.setSelected(false);
            gridSettingView.setPanelVisibility(View.GONE);
        }
    }

    /**
     * isChangingCamera is ignored, so this behaves exactly like collapseIfSelected.
     */
    @Override
    public void collapseOnChange(boolean isChangingCamera) {
        if (gridSettingView.isSelected()) {
            gridSettingView.setSelected(false);
            gridSettingView.setPanelVisibility(View.GONE);
        }
    }

    /**
     * Camera switches have no effect on the grid button.
     */
    @Override
    public void onCameraSwitched(boolean isFrontCamera) {

    }

    @Override
    public void slideToStart() {
        gridSettingView.slideToStart();
    }

    @Override
    public void slideToEnd() {
        gridSettingView.slideToEnd();
    }
}
