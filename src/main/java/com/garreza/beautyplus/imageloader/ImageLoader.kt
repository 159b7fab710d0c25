/*
 * Declares the image-loading contract the app uses to fill an ImageView from a URL, a file path or
 * an in-memory Bitmap, reached through the shared imageLoader value.
 */
package com.garreza.beautyplus.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes

interface ImageLoader {

    fun loadFromUrl(context: Context, url: String, view: ImageView)

    fun loadFromPath(context: Context, path: String, view: ImageView)

    fun loadWithOptions(
        context: Context,
        url: String?,
        view: ImageView,
        placeholder: Int = 0,
        useCrossFade: Boolean = true
    )

    /**
     * Width, height and radius default to 0 and both callbacks to null, so callers can pass only
     * the placeholder.
     */
    fun loadWithPlaceholder(context: Context, url: String?,
                            @DrawableRes placeholder: Int,
                            view: ImageView,
                            width: Int = 0,
                            height: Int = 0,
                            radius: Int = 0,
                            success: (() -> Unit)? = null,
                            fail: (() -> Unit)? = null,
                            )

    fun displayBitmap(context: Context,mBitmap: Bitmap,view: ImageView)
}
