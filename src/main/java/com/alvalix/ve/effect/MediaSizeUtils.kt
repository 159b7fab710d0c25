package com.alvalix.ve.effect

import android.graphics.BitmapFactory
import com.alvalix.ve.data.MediaInfo
import java.io.File

/**
 * Pixel counts and displayed sizes of media files.
 */
object MediaSizeUtils {

    /** Swaps width and height for a rotation of 90 or 270, so the size is the one shown. */
    fun normalizeInfo(info: MediaInfo): MediaInfo =
        if (info.rotation % 180 != 0) info.copy(width = info.height, height = info.width, rotation = 0) else info

    fun imagePixelCount(path: String): Long {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { File(path).inputStream().use { BitmapFactory.decodeStream(it, null, options) } }
        return options.outWidth.toLong() * options.outHeight
    }

    fun videoFramePixelCount(path: String): Long {
        val info = VideoInfoReader.readVideoInfo(path)
        return info.width.toLong() * info.height
    }
}
