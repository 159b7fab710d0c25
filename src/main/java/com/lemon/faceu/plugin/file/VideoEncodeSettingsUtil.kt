/*
 * Builds VEVideoEncodeSettings for MP4 output with remuxing enabled, starting from a source video.
 * The rotated variant reads the file's dimensions through VEUtils.getVideoFileInfo and swaps them
 * for quarter turns. The custom variant takes dimensions and frame rate from the caller with
 * rotation fixed at 0. The watermarked variant builds the rotated settings and then attaches the
 * watermark to them.
 */
package com.lemon.faceu.plugin.file

import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.VEWatermarkParam

object VideoEncodeSettingsUtil {


    fun createRotatedSettings(rotate: Int, inputVideoPath: String): VEVideoEncodeSettings {
        // getVideoFileInfo fills this array. Indexes 0 and 1 are then used as the width and
        // height.
        val videoInfo = IntArray(11)
        VEUtils.getVideoFileInfo(inputVideoPath, videoInfo)
        var builder: VEVideoEncodeSettings.Builder? = null
        builder = VEVideoEncodeSettings.Builder(2).setRotate(rotate).setCompileType(VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4).setEnableRemuxVideo(true)

        when (rotate) {
            // For 90 or 270 degrees width and height swap: a 1920x1080 source rotated 90 is
            // encoded as 1080x1920. Any other angle keeps the source order.
            270, 90 -> builder.setVideoRes(videoInfo[1], videoInfo[0])
            else -> {
                builder.setVideoRes(videoInfo[0], videoInfo[1])
            }
        }
        return builder.build()
    }


    fun createCustomSettings(
            rotate: Int,
            width: Int,
            height: Int,
            fps: Int,
            inputVideoPath: String,
            waterMarkParam: VEWatermarkParam?
    ): VEVideoEncodeSettings {
        val videoInfo = IntArray(11)
        VEUtils.getVideoFileInfo(inputVideoPath, videoInfo)
        var builder: VEVideoEncodeSettings.Builder? = null
        builder = VEVideoEncodeSettings.Builder(2)
        // Rotation is fixed at 0 here, and the output resolution is exactly the given width and
        // height.
        builder.setRotate(0)
                .setWatermarkParam(waterMarkParam)
                .setCompileType(VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4)
                .setEnableRemuxVideo(true)
                .setVideoRes(width, height)
                .setFps(fps)
        return builder.build()
    }

    fun createWatermarkedSettings(rotate: Int, inputVideoPath: String, waterMarkParam: VEWatermarkParam?): VEVideoEncodeSettings {
        val veVideoEncodeSettings = createRotatedSettings(rotate, inputVideoPath)
        // The watermark is applied to the already built settings, not through the builder.
        veVideoEncodeSettings.setWatermark(waterMarkParam)
        return veVideoEncodeSettings
    }
}
