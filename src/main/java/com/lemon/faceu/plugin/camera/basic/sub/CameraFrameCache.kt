package com.lemon.faceu.plugin.camera.basic.sub

import android.graphics.Bitmap

/**
 * The watermark the camera stamps on recorded video, and the frame overlay laid on saved photos;
 * none until the page sets them.
 */
object CameraFrameCache {

    private var watermark: Bitmap? = null

    private var filterBitmap: Bitmap? = null

    @JvmStatic
    fun getFilterBitmap(): Bitmap? = filterBitmap

    @JvmStatic
    fun setFilterBitmap(bitmap: Bitmap?) {
        filterBitmap = bitmap
    }

    /** Whether a frame overlay is set, so saved photos are combined with it. */
    @JvmStatic
    fun isBeautyEnabled(): Boolean = filterBitmap != null

    @JvmStatic
    fun getWatermark(): Bitmap? = watermark

    @JvmStatic
    fun setWatermark(bitmap: Bitmap?) {
        watermark = bitmap
    }
}
