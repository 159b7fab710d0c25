package com.lemon.faceu.common.device;

import com.lemon.faceu.common.compatibility.DeviceCompat;

/** Whether this device may use the video features: not on devices the weak-device rules mark. */
public final class DeviceSwitch {
    private DeviceSwitch() {
    }

    public static boolean isSupported() {
        return !(DeviceCompat.matchesFirstDeviceRule() || DeviceCompat.matchesSecondDeviceRule()
                || DeviceCompat.matchesThirdDeviceRule() || DeviceCompat.matchesFourthDeviceRule());
    }
}
