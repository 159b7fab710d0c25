/*
 * Offers one shared loader, through the companion's loader, because the constructor is private.
 * Loads into a view go through into(), which reports onStart and then success or failure from a
 * Glide RequestListener. Bitmap loads go to a CustomTarget that passes the bitmap to the caller.
 * Glide.with ties each request to the lifetime of the view or context it is given.
 */
package com.lm.components.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * The app's image loader (urls, files and resources into views, bitmaps for callers), on Glide.
 */
class AppImageLoader private constructor() {

    fun load(view: ImageView, url: String) {
        load(view, url, null)
    }

    fun load(view: ImageView, url: String, callback: ImageLoadCallback?) {
        load(view, url, callback, 0, 0)
    }

    /** A width or height of 0 or less keeps the picture's own size. */
    fun load(view: ImageView, url: String, callback: ImageLoadCallback?, width: Int, height: Int) {
        var request = Glide.with(view).load(url)
        // Both sides must be positive. For example, 300 × 0 keeps the picture's own size.
        if (width > 0 && height > 0) {
            request = request.override(width, height)
        }
        into(request, view, callback)
    }

    fun loadResource(view: ImageView, @DrawableRes resId: Int, callback: ImageLoadCallback?) {
        into(Glide.with(view).load(resId), view, callback)
    }

    fun setPlaceholder(view: ImageView, @DrawableRes resId: Int) {
        // Clearing first cancels any request still running for the view, so a late result cannot
        // replace the placeholder.
        Glide.with(view).clear(view)
        view.setImageResource(resId)
    }

    fun loadBitmap(context: Context, url: String, listener: ImageLoadListener?) {
        // SIZE_ORIGINAL asks Glide for the picture at its own pixel size.
        loadBitmap(context, url, listener, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    /** Asks Glide for a bitmap of width x height (it may hand back another size). */
    fun loadBitmap(context: Context, url: String, listener: ImageLoadListener?, width: Int, height: Int) {
        // A Glide target is not tied to a view, so the listener is the only receiver of the
        // bitmap.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onImageLoaded(url, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onFailed()
            }

            // Nothing is forwarded when Glide clears the target, and the listener is not told.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Fetches the picture into the cache so a later load shows it at once. */
    fun preload(context: Context, url: String) {
        Glide.with(context).load(url).preload()
    }

    private fun into(request: RequestBuilder<Drawable>, view: ImageView, callback: ImageLoadCallback?) {
        // onStart runs at once on the calling thread, before the request is started.
        callback?.onStart()
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
                callback?.onFailure()
                // Returning false lets Glide go on with its own handling and put the error
                // drawable or the image into the view. Returning true would leave the view
                // untouched.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback?.onSuccess()
                return false
            }
        }).into(view)
    }

    companion object {
        @JvmStatic
        val loader = AppImageLoader()
    }
}
