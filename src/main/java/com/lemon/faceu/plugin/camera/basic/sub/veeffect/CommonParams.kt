package com.lemon.faceu.plugin.camera.basic.sub.veeffect

import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.diff.AppConfig

/**
 * The app's common request parameters, read when made.
 */
class CommonParams {
    val deviceId: String = DeviceCompat.getDeviceId() ?: ""
    val accessKey: String = ACCESS_KEY
    val appVersion: String = DeviceCompat.getVersionName() ?: ""
    val channel: String = DeviceCompat.getChannel() ?: ""
    val region: String = DeviceCompat.getRegion() ?: ""
    val appId: String = AppConfig.getAid().toString()

    companion object {
        /** Same placeholder key as the effect platform's. */
        private const val ACCESS_KEY = "YOUR_ACCESS_KEY"
    }
}
