package com.alvalix.ve.utils

import android.graphics.BitmapFactory
import com.alvalix.ve.data.MediaInfo
import com.alvalix.ve.effect.VideoInfoReader
import java.io.File

object MediaInfoUtils {

    fun getVideoInfo(path: String): MediaInfo = VideoInfoReader.readVideoInfo(path)

    /** A video's info, or for a picture its pixel size with rotation 0 and no duration. */
    fun getMediaInfo(path: String): MediaInfo {
        val info = VideoInfoReader.readVideoInfo(path)
        if (info.width > 0 || !File(path).isFile) return info
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(path).inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        return if (bounds.outWidth > 0) MediaInfo(bounds.outWidth, bounds.outHeight, 0, 0, 0, 0, "") else info
    }
}
