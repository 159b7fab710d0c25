package com.lemon.faceu.plugin.file

import android.graphics.Bitmap
import com.lemon.faceu.common.core.FuCore
import com.ss.android.vesdk.VEWatermarkParam
import java.io.File
import java.io.FileOutputStream

/**
 * Builds the watermark of a video from its picture. The picture is laid out for a frame
 * baseWidth wide and scaled to targetWidth; margin is its distance to the frame's edges.
 */
object WatermarkHelper {

    /**
     * null when there is no picture or it cannot be written; the picture is saved as
     * cacheDir/watermark/watermark.png and named in the param's images.
     */
    fun createWatermarkParam(watermark: Bitmap?, targetWidth: Int, margin: Float, baseWidth: Float,
                             rotation: Int): VEWatermarkParam? {
        if (watermark == null || baseWidth <= 0f) {
            return null
        }
        val scale = targetWidth / baseWidth
        val dir = File(FuCore.getCore().context.cacheDir, "watermark").apply { mkdirs() }
        val file = File(dir, "watermark.png")
        val written = try {
            FileOutputStream(file).use { watermark.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: java.io.IOException) {
            false
        }
        if (!written) {
            return null
        }
        return VEWatermarkParam().apply {
            images = arrayOf(file.absolutePath)
            width = (watermark.width * scale).toInt()
            height = (watermark.height * scale).toInt()
            xOffset = (margin * scale).toInt()
            yOffset = (margin * scale).toInt()
            this.rotation = rotation
        }
    }
}
