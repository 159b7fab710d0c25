package com.garreza.beautyplus.mc.preview.setting.module.panel;

/**
 * Callbacks from a settings module to its host. The same listener instance is shared by all three
 * modules in SettingModulesController.
 */
public interface CameraSettingsListener {
    void onPanelStateChanged(boolean isVisible);

    void setSettingPanelShown(boolean isEnable);

    void updateCameraConfig();

    void onSwitchCamera();

    void onClearLongVideo();

    void onStoragePermissionDenied();

    void onGridChanged(int initX, int initY);

    void onOpenGallery(String label);

    void onBackgroundBlurChanged(boolean animation, float alpha);

    void onBlurLevelChanged(float rate);

    void onLightSwitched(boolean isActive);
}
