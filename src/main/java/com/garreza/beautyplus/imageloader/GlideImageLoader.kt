/*
 * Every method builds a Glide request tied to the given context and ends with into(view). Glide
 * treats the ImageView as the target, so a newer load into the same view takes the place of an
 * older one. loadWithOptions adds a placeholder and an optional cross-fade. loadWithPlaceholder is
 * the only method that can resize, round corners or report the outcome.
 */
package com.garreza.beautyplus.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** The app's ImageLoader, on Glide. */
class GlideImageLoader : ImageLoader {

    override fun loadFromUrl(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }

    override fun loadFromPath(context: Context, path: String, view: ImageView) {
        // The path is wrapped in a File so Glide reads it as a local file.
        Glide.with(context).load(java.io.File(path)).into(view)
    }

    override fun loadWithOptions(context: Context, url: String?, view: ImageView, placeholder: Int, useCrossFade: Boolean) {
        var request = Glide.with(context).load(url).placeholder(placeholder)
        if (useCrossFade) {
            // request is reassigned because each Glide option returns the builder to keep
            // chaining.
            request = request.transition(DrawableTransitionOptions.withCrossFade())
        }
        request.into(view)
    }

    override fun loadWithPlaceholder(context: Context, url: String?, placeholder: Int, view: ImageView,
                                     width: Int, height: Int, radius: Int,
                                     success: (() -> Unit)?, fail: (() -> Unit)?) {
        var request = Glide.with(context).load(url).placeholder(placeholder)
        // The size is forced only when both sides are positive. Otherwise Glide sizes the image
        // from the target view.
        if (width > 0 && height > 0) {
            request = request.override(width, height)
        }
        // A radius of 0 or less skips the rounding transform.
        if (radius > 0) {
            request = request.transform(RoundedCorners(radius))
        }
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                fail?.invoke()
                // Returning false in both callbacks lets Glide still put the drawable or error
                // state on the view. The callbacks only notify the caller; they do not take over
                // display.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                success?.invoke()
                return false
            }
        }).into(view)
    }

    override fun displayBitmap(context: Context, mBitmap: Bitmap, view: ImageView) {
        // The bitmap goes to Glide as the model, so it passes through the same request path as the
        // URL loads.
        Glide.with(context).load(mBitmap).into(view)
    }
}
