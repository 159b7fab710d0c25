package com.lemon.faceu.common.device

import android.os.Build

/** Whether this device is strong enough for the video features: Android 7 or later, 4 cores or more. */
object DeviceSwitch {
    private const val MIN_CORES = 4

    @JvmStatic
    fun isSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Runtime.getRuntime().availableProcessors() >= MIN_CORES
    }
}
