package com.lemon.faceu.common.core;

import com.lemon.faceu.common.device.DeviceInfo;

/** Per-device display choices: the navigation bar is hidden on devices that show a software one. */
public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static boolean forceHideNavigation() {
        return DeviceInfo.hasNavigationBar();
    }
}
