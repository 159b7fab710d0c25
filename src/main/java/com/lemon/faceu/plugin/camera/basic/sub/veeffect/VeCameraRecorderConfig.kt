/*
 * Turns a preview ratio into the camera, render, output and capture sizes for the VE recorder, and
 * builds its camera, video, audio and preview settings. The portrait helper shapes every render,
 * output and capture size: fixed ratios derive their height from the width, and full screen uses a
 * height that each caller works out. Camera settings reuse getMaxPictureWidth, so the HD capture
 * switch also caps the picture width.
 */
package com.lemon.faceu.plugin.camera.basic.sub.veeffect

import com.lemon.faceu.plugin.camera.CameraParams
import com.lemon.faceu.plugin.camera.CameraRecorderConfig
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings

/**
 * Sizes for the VE recorder. Camera previews are landscape (4:3 for the 3:4, 1:1 and round
 * ratios, else 16:9); renders and outputs are portrait, 720 wide (1080 for HD preview).
 */
class VeCameraRecorderConfig : CameraRecorderConfig {

    /**
     * 9:16 and full screen are not in this list, so they get the 1280x720 preview.
     */
    private fun isFourThree(radio: VEPreviewRadio) =
            radio == VEPreviewRadio.RADIO_3_4 || radio == VEPreviewRadio.RADIO_1_1 || radio == VEPreviewRadio.RADIO_ROUND

    override fun getPreviewSize(radio: VEPreviewRadio): VESize =
            if (isFourThree(radio)) VESize(1280, 960) else VESize(1280, 720)

    /**
     * Heights use integer division. Width 720 gives 960 at 3:4 and 1280 at 9:16, and width 1080 at
     * 9:16 gives 1920.
     */
    private fun portrait(radio: VEPreviewRadio, width: Int, fullHeight: Int): VESize = when (radio) {
        VEPreviewRadio.RADIO_3_4 -> VESize(width, width * 4 / 3)
        VEPreviewRadio.RADIO_1_1, VEPreviewRadio.RADIO_ROUND -> VESize(width, width)
        VEPreviewRadio.RADIO_9_16 -> VESize(width, width * 16 / 9)
        else -> VESize(width, fullHeight)
    }

    override fun getRenderSize(radio: VEPreviewRadio, hdPreview: Boolean): VESize {
        val width = if (hdPreview) 1080 else 720
        // Full screen here is always 16:9: 720 gives 1280 and 1080 gives 1920, whatever the
        // screen.
        return portrait(radio, width, width * 16 / 9)
    }

    override fun getOutputSize(radio: VEPreviewRadio, screenWidth: Int, screenHeight: Int, hdPreview: Boolean): VESize {
        val width = if (hdPreview) 1080 else 720
        // Full screen follows the screen's shape: a 1080x2340 screen at width 720 gives
        // 720*2340/1080 = 1560. A zero screen width falls back to 16:9 instead of dividing by
        // zero.
        val fullHeight = if (screenWidth > 0) width * screenHeight / screenWidth else width * 16 / 9
        return portrait(radio, width, fullHeight)
    }

    override fun getCaptureSize(radio: VEPreviewRadio, screenSize: VESize): VESize {
        // Capture width is at most 1080 and shrinks on narrower screens: a 720x1600 screen gives
        // width 720 and a full-screen height of 1600.
        val width = minOf(1080, screenSize.width)
        val fullHeight = if (screenSize.width > 0) width * screenSize.height / screenSize.width else width * 16 / 9
        return portrait(radio, width, fullHeight)
    }

    override fun getMaxPictureWidth(hdCapture: Boolean): Int = if (hdCapture) 4000 else 1920

    override fun createCameraSettings(previewWidth: Int, previewHeight: Int, cameraParams: CameraParams): VECameraSettings =
            VECameraSettings.Builder()
                    .setPreviewSize(previewWidth, previewHeight)
                    .setCameraFacing(if (cameraParams.frontCamera) VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
                    else VECameraSettings.CAMERA_FACING_ID.FACING_BACK)
                    .setCameraType(if (cameraParams.useCameraV2) VECameraSettings.CAMERA_TYPE.TYPE2 else VECameraSettings.CAMERA_TYPE.TYPE1)
                    .setEnableZsl(cameraParams.enableZsl)
                    .setMaxWidth(getMaxPictureWidth(cameraParams.hdCapture))
                    .build()

    override fun getVideoEncodeSettings(encodeConfig: Int): VEVideoEncodeSettings {
        // Config 1 selects 1080x1920, and any other value selects 720x1280. Both encode at 30 fps
        // in hardware.
        val size = if (encodeConfig == 1) VESize(1080, 1920) else VESize(720, 1280)
        return VEVideoEncodeSettings.Builder(1)
                .setVideoRes(size.width, size.height)
                .setFps(30)
                .setHwEnc(true)
                .build()
    }

    override fun getAudioEncodeSettings(): VEAudioEncodeSettings = VEAudioEncodeSettings.Builder().Build()

    override fun getPreviewSettings(cameraParams: CameraParams): VEPreviewSettings =
            VEPreviewSettings.Builder()
                    .optFirstFrame(true)
                    .build()
}
