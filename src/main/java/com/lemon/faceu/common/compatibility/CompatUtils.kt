package com.lemon.faceu.common.compatibility

import android.os.Build

/**
 * Device compatibility switches for the camera: what the device-info rules (SvrDeviceInfo) and the
 * locally stored switches say about CPU class, soft rendering, preview pausing and picture capture.
 */
object CompatUtils {

    @Volatile
    private var checked = false

    /** Fills SvrDeviceInfo from the device once; later calls do nothing. */
    @JvmStatic
    fun checkDevice() {
        if (checked) {
            return
        }
        checked = true
        CompatibilityInit.init()
    }

    /** At least 6 cores and a 64-bit ABI. */
    @JvmStatic
    fun isHighPerformanceCpu(): Boolean {
        return Runtime.getRuntime().availableProcessors() >= 6 && Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    }

    @JvmStatic
    fun shouldUpdateImageBeforeTakePicture(): Boolean {
        return SvrDeviceInfo.sCompatInfo.updateImageBeforeTakePicture
    }

    @JvmStatic
    fun useCompatMode(): Boolean {
        return SvrDeviceInfo.sCompatInfo.compatMode
    }

    @JvmStatic
    fun shouldForceSoftRender(): Boolean {
        return SvrDeviceInfo.sCompatInfo.forceSoftRender
    }

    /** Pausing only the preview (instead of the whole camera) needs Android 7 or later. */
    @JvmStatic
    fun supportsPreviewPause(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !SvrDeviceInfo.sCompatInfo.disablePreviewPause
    }
}
