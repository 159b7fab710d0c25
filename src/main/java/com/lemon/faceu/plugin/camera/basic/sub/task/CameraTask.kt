package com.lemon.faceu.plugin.camera.basic.sub.task

import com.lemon.faceu.common.compatibility.CompatUtils

/**
 * Reads this device's camera compatibility (SvrDeviceInfo) before the camera is used.
 */
class CameraTask : Runnable {
    override fun run() {
        CompatUtils.checkDevice()
    }
}
