package com.lemon.faceu.plugin.camera.basic.data

import android.graphics.Bitmap

/**
 * Keeps the last captured picture so it outlives the page that took it.
 */
object CaptureBitmapHolder {
    var captured: Bitmap? = null
        private set

    @JvmStatic
    fun setBitmap(bitmap: Bitmap) {
        captured = bitmap
    }
}
