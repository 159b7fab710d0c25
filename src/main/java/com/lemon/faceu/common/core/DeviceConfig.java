package com.lemon.faceu.common.core;

/**
 * Per-device display overrides. Hiding the navigation bar is otherwise decided by the screen's
 * shape; no device in this build is forced to hide it.
 */
public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static boolean forceHideNavigation() {
        return false;
    }
}
