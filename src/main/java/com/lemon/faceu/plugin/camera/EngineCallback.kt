package com.lemon.faceu.plugin.camera

import com.ss.android.vesdk.VESize

/**
 * What the camera recorder tells its owner: native set-up done, camera opened or not, first frame,
 * each frame, preview size, algorithm time, and the choice of the picture size.
 */
interface EngineCallback {
    fun onRecorderReady()
    fun onDetectFinish(detectTimeCost: Long)
    fun onCameraOpenSuccess()
    fun onCameraOpenFailed()
    fun onPreviewStarted()
    fun onFrameAvailable()
    fun onPreviewSizeChanged(previewSize: VESize)
    fun selectPictureSize(pictureSizes: List<VESize>, previewSizes: List<VESize>): VESize?
}
