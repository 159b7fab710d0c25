package com.lemon.faceu.plugin.camera.basic.model

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

/**
 * Covers the preview with the last frame while the camera reopens, so the page does not flash
 * black; the cover goes once the camera's first frame is drawn.
 */
object PreviewFrameHelper {

    @JvmStatic
    var lastFrame: Bitmap? = null

    @JvmStatic
    fun showLastFrame(view: ImageView?) {
        val frame = lastFrame ?: return
        view?.setImageBitmap(frame)
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideLastFrame(view: ImageView?) {
        view?.visibility = View.GONE
    }
}
