/*
 * Supplies the sizes and engine settings a camera recorder works with. The size getters take a
 * VEPreviewRadio so each ratio can get its own sizes, and the hdPreview flag selects between
 * render and output variants. Camera and preview settings are built from a CameraParams, and video
 * encode settings from an Int encode config.
 */
package com.lemon.faceu.plugin.camera

import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings

/**
 * The sizes and settings the camera recorder works with, per preview ratio.
 */
interface CameraRecorderConfig {
    fun getPreviewSize(radio: VEPreviewRadio): VESize
    fun getRenderSize(radio: VEPreviewRadio, hdPreview: Boolean): VESize
    fun getOutputSize(radio: VEPreviewRadio, screenWidth: Int, screenHeight: Int, hdPreview: Boolean): VESize
    fun getCaptureSize(radio: VEPreviewRadio, screenSize: VESize): VESize
    fun getMaxPictureWidth(hdCapture: Boolean): Int
    fun createCameraSettings(previewWidth: Int, previewHeight: Int, cameraParams: CameraParams): VECameraSettings
    fun getVideoEncodeSettings(encodeConfig: Int): VEVideoEncodeSettings
    fun getAudioEncodeSettings(): VEAudioEncodeSettings
    fun getPreviewSettings(cameraParams: CameraParams): VEPreviewSettings
}
