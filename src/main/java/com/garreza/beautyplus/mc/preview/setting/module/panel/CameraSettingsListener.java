package com.garreza.beautyplus.mc.preview.setting.module.panel;

/**
 * Callbacks from a settings module to its host. The same listener instance is shared by all three
 * modules in GameController2.
 */
public interface CameraSettingsListener {
    void onVisibilityChanged(boolean isVisible);

    void onEnableChanged(boolean isEnable);

    void onHide();

    void onShow();

    void onOpen();

    void onClose();

    void onPositionChanged(int initX, int initY);

    void onLabelChanged(String label);

    void onAlphaChanged(boolean animation, float alpha);

    void onScaleChanged(float rate);

    void onActiveChanged(boolean isActive);
}
