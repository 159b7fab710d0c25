package com.lemon.faceu.plugin.camera.basic.sub

import android.graphics.Bitmap

/**
 * The watermark the camera stamps on recorded video, and the frame overlay laid on saved photos;
 * none until the page sets them.
 */
object CameraFrameCache {

    private var watermark: Bitmap? = null

    private var filterBitmap: Bitmap? = null

    /** Off while the applied effect keeps no frame overlay; the overlay is then not combined. */
    private var enabled = true

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun getFilterBitmap(): Bitmap? = if (enabled) filterBitmap else null

    @JvmStatic
    fun setFilterBitmap(bitmap: Bitmap?) {
        filterBitmap = bitmap
    }

    /** Whether a frame overlay is set, so saved photos are combined with it. */
    @JvmStatic
    fun isBeautyEnabled(): Boolean = getFilterBitmap() != null

    @JvmStatic
    fun getWatermark(): Bitmap? = watermark

    @JvmStatic
    fun setWatermark(bitmap: Bitmap?) {
        watermark = bitmap
    }
}
