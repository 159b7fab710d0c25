/*
 * Declares the lifecycle, input, visibility and state-setting surface that
 * SettingModulesController implements and forwards to its modules, and that BaseSettingModule
 * fills with no-op defaults.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Settings section contract. For the boolean input and back handlers, true means the event was
 * consumed; SettingModulesController stops offering it to later modules.
 */
public interface SettingModule {
    /**
     * Per the contract above, true stops the controller from offering the key to the grid module.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onTouchDown(MotionEvent event);

    boolean onTouchUp(MotionEvent event);

    void release();

    void hide();

    void pause();

    void resume();

    /**
     * Only the camera module is asked, so only its result decides whether back was consumed.
     */
    boolean handleBack();

    void show();

    void resetState();

    void reset();

    void updateLayout();

    boolean isPanelShowing();

    void showPanel();

    boolean hideOnBack();

    boolean hideOnTouch();

    void onConfigChanged();

    void setShown(boolean isShow);

    void refreshIcon();

    /**
     * 设置是否启用该模块
      * @param enable
     */
    void setEnable(boolean enable);

    /**
     * 设置Content透明度
     * @param rate
     */
    void setAlphaRatio(float rate);

    /**
     * UI状态
     * @param state
     */
    void setPanelState(int state);

    /**
     * 设置是否启用
     */
    void setEnabledState(boolean isEnable);

    void onCameraChanged(boolean enable);

    void setAnimated(boolean isAnimated);

    /**
     * 设置Panel可见性
     */
    void setPanelVisible(boolean isVisible);

    void setPanelActive(boolean isActive);

    void setActive(boolean isActive);

    void setButtonVisible(boolean isVisible);

    /**
     * settingType takes the BaseSettingModule TYPE_ ids; the controller compares it against
     * TYPE_EXPOSURE to pick a module.
     */
    boolean isShowing(int settingType);

    void onFocusChanged(boolean hasFocus);

    void updateIcon(boolean isPanelActive, boolean isEnable);

    /**
     * Takes a boxed Boolean, so null can be passed; the no-op default ignores it.
     */
    void setSelectedFlag(Boolean isSelected);

    void setGridMode(int mode);

    /**
     * Takes the same TYPE_ ids as isShowing.
     */
    int getSettingValue(int SettingType);

    void onDestroy();

    /**
     * Unlike the other queries, the default implementation answers true.
     */
    boolean isEnabled();

    void setLabel(String label);

    void onPreviewStop();

    void onPreviewStart();

    void onPreviewChanged();

    void onAttach();
}
