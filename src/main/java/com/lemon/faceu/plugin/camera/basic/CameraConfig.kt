package com.lemon.faceu.plugin.camera.basic

import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper

/**
 * The camera owner's capture settings, read by CameraHelper before it opens or switches the camera.
 */
interface CameraConfig {
    /** Called before the camera opens or switches. */
    fun prepare() {}

    /** HD capture is on when the experiment forces it and nothing blocks it. */
    fun isHdCapture(): Boolean = HqTakePictureHelper.isHqCaptureForced() && !HqTakePictureHelper.isHqCaptureBlocked()
}
