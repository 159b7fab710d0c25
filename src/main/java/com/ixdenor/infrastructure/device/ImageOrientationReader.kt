package com.ixdenor.infrastructure.device

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection

object ImageOrientationReader {

    /** True when the file decodes as an image (only its header is read). */
    fun isImage(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    /** Asks the media scanner to add the saved file to the gallery. */
    fun notifyAlbum(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }
}
