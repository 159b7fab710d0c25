/*
 * Contract for auto-saving: set up once, then receive each capture result.
 */
package com.garreza.beautyplus.mc.preview.injection

import com.lemon.faceu.plugin.camera.basic.data.CaptureResult

interface IAutoSavePhotoController {
    fun init()
    fun onCameraResult(cameraResult: CaptureResult)
}
