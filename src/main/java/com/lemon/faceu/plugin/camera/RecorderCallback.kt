/*
 * Receives the outcome of one capture call: a Bitmap or a nullable VEFrame, the capture size, or a
 * failure.
 */
package com.lemon.faceu.plugin.camera

import android.graphics.Bitmap
import com.ss.android.ttve.model.VEFrame

/**
 * Results of one capture.
 */
interface RecorderCallback {
    fun onBitmapCaptured(bitmap: Bitmap, isUseBitmapPool: Boolean)
    fun onFrameCaptured(frame: VEFrame?, i: Int)
    fun onCaptureSize(width: Int, height: Int)
    fun onCaptureFailed()
    fun increaseLight()
}
