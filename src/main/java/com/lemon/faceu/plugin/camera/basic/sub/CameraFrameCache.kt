package com.lemon.faceu.plugin.camera.basic.sub

import android.graphics.Bitmap

/**
 * The watermark the camera stamps on recorded video; none until the page sets one.
 */
object CameraFrameCache {

    private var watermark: Bitmap? = null

    @JvmStatic
    fun getWatermark(): Bitmap? = watermark

    @JvmStatic
    fun setWatermark(bitmap: Bitmap?) {
        watermark = bitmap
    }
}
