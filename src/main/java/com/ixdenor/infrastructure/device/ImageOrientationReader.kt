package com.ixdenor.infrastructure.device

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaScannerConnection
import io.reactivex.Single

object ImageOrientationReader {

    /** True when the file decodes as an image (only its header is read). */
    fun isImage(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { java.io.File(path).inputStream().use { BitmapFactory.decodeStream(it, null, options) } }
        return options.outWidth > 0 && options.outHeight > 0
    }

    /** The EXIF rotation of the picture in degrees (0, 90, 180 or 270), read off the calling thread. */
    fun readOrientation(path: String): Single<Int> = Single.fromCallable {
        try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: java.io.IOException) {
            0
        }
    }

    /** Asks the media scanner to add the saved file to the gallery. */
    fun notifyAlbum(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }
}
