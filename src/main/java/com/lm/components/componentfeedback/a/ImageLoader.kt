/*
 * Loader that resolves a URL to a Bitmap, handing it back through BitmapCallback instead of
 * returning it.
 */
package com.lm.components.componentfeedback.a

import android.graphics.Bitmap

interface ImageLoader {

    interface BitmapCallback {
        fun onBitmapLoaded(bitmap: Bitmap)
    }

    fun loadBitmap(url: String, callback: ImageLoader.BitmapCallback)
}
