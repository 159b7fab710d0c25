package com.lemon.faceu.common.config

import com.lemon.faceu.common.device.DeviceSwitch

/** Which media the album may offer: videos only where the device may use the video features. */
object MediaSettings {
    @JvmStatic
    fun isVideoEnabled(): Boolean = DeviceSwitch.isSupported()
}
