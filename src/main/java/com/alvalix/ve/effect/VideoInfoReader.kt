/*
 * Reads a video's size, rotation, duration, frame rate and bitrate from VEUtils. It adds a codec
 * name taken from the first video track's MIME type through MediaExtractor. Read failures become
 * zeros or an empty codec rather than exceptions.
 */
package com.alvalix.ve.effect

import android.media.MediaExtractor
import android.media.MediaFormat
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
            // Only HEVC and AVC get a name; any other MIME type, or no video track, gives "".
            when (videoTrackMime(path)) {
                "video/hevc" -> "h265"
                "video/avc" -> "h264"
                else -> ""
            }
        } catch (e: RuntimeException) {
            ""
        } finally {
            // Release failures are swallowed so they cannot replace the answer.
            runCatching { retriever.release() }
        }
    }

    private fun videoTrackMime(path: String): String? {
        val extractor = MediaExtractor()
        return try {
            // Tracks without a MIME type are skipped; any failure while reading answers null.
            extractor.setDataSource(path)
            (0 until extractor.trackCount)
                .mapNotNull { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME) }
                .firstOrNull { it.startsWith("video/") }
        } catch (e: Exception) {
            null
        } finally {
            runCatching { extractor.release() }
        }
    }
}
