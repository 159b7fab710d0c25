package com.lemon.faceu.plugin.camera.basic.sub

import com.lemon.faceu.plugin.camera.basic.data.CaptureResult

/**
 * Receives one capture: the result (size first, then the picture), then finished or failed.
 */
interface TakePictureListener {
    fun onStateChanged(result: CaptureResult)
    fun onCaptureFinished()
    fun onCaptureFailed()
}
