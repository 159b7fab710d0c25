package com.lemon.faceu.common.compatibility

import android.os.Build

/**
 * Fills SvrDeviceInfo from the device: Camera2 on Android 9 and later, HD preview and the largest
 * picture sizes and HQ capture on high-performance CPUs; the others count as low devices.
 */
object CompatibilityInit {

    @JvmStatic
    fun init() {
        val cameraInfo = SvrDeviceInfo.sCameraInfo
        cameraInfo.supportCameraV2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        val highPerformance = CompatUtils.isHighPerformanceCpu()
        cameraInfo.enableHdPreview = highPerformance
        cameraInfo.pictureSizeLevel = if (highPerformance) 1 else 0
        SvrDeviceInfo.sPerformanceInfo.isLowDevice = !highPerformance
        SvrDeviceInfo.hqLevel = if (highPerformance) 1 else 0
        SvrDeviceInfo.hqTakePictureSupport = if (highPerformance) 1 else 0
    }
}
