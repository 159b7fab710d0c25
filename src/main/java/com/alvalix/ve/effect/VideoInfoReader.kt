package com.alvalix.ve.effect

import android.media.MediaMetadataRetriever
import com.alvalix.ve.data.MediaInfo
import com.ss.android.vesdk.VEUtils

object VideoInfoReader {

    /** A file that cannot be read gives all zeros. */
    fun readVideoInfo(path: String): MediaInfo {
        val info = VEUtils.getVideoFileInfo(path) ?: return MediaInfo(0, 0, 0, 0, 0, 0, "")
        return MediaInfo(info.width, info.height, info.rotation, info.duration, info.fps, info.bitrate, readCodec(path))
    }

    private fun readCodec(path: String): String {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            when (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)) {
                "video/hevc" -> "h265"
                "video/avc" -> "h264"
                else -> ""
            }
        } catch (e: RuntimeException) {
            ""
        } finally {
            runCatching { retriever.release() }
        }
    }
}
