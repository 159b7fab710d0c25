/*
 * Adapts AppImageLoader to the feedback component's ImageLoader, passing each loaded bitmap on to
 * the callback.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import android.content.Context
import android.graphics.Bitmap
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.imageload.ImageLoadListener
import com.lm.components.imageload.AppImageLoader

internal class FeedbackImageLoader(private val context: Context) : ImageLoader {

    override fun loadBitmap(url: String, callback: ImageLoader.BitmapCallback) {
        AppImageLoader.loader.loadBitmap(context, url, BitmapLoadCallback(callback))
    }

    /**
     * 图片加载回调，复制位图后交给反馈回调
     */
    class BitmapLoadCallback(private val callback: ImageLoader.BitmapCallback) : ImageLoadListener {
        override fun onFailed() {}

        override fun onImageLoaded(url: String, bitmap: Bitmap) {
            // Bitmap.copy returns a new, immutable ARGB_8888 bitmap, so the callback does not
            // share the loader's bitmap; it can be null if the conversion fails.
            val copy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            callback.onBitmapLoaded(copy)
        }
    }
}
