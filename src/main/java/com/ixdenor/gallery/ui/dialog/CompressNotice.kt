/*
 * Shows a compression tip dialog at most once per install, the first time checked media is judged
 * large. init loads the persisted flag and must run before any check that reaches markNoticeShown,
 * because sp is lateinit. Each checkAndShow call reads the cached flag first. Only when the notice
 * has not been shown does it inspect the file: image dimensions, or video dimensions, fps and
 * extension.
 */
package com.ixdenor.gallery.ui.dialog

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.ixdenor.gallery.compress.CompressTipDialog
import com.ixdenor.gallery.media.MediaData
import java.io.File

object CompressNotice {

    private const val SP_NAME = "compress_notice_sp"
    private const val KEY_DISPLAY_NOTICE = "is_display_notice"

    private var noticeShown = false
    private lateinit var sp: SharedPreferences

    /**
     * A missing key counts as not shown yet.
     */
    fun init(mc: Context) {
        sp = mc.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        noticeShown = sp.getBoolean(KEY_DISPLAY_NOTICE, false)
    }

    fun checkAndShow(
        context: Context,
        media: MediaData,
        pixelLimit: Int,
        fpsLimit: Int,
        fpsFetcher: (String) -> Int
    ) {
        if (shouldShowNotice(media, pixelLimit, fpsLimit, fpsFetcher)) {
            // The flag is set before the dialog opens, so later calls skip the notice.
            markNoticeShown()
            CompressTipDialog(context).show()
        }
    }

    private fun shouldShowNotice(
        media: MediaData,
        pixelLimit: Int,
        fpsLimit: Int,
        fpsFetcher: (String) -> Int
    ): Boolean {
        // Short-circuits, so once the notice has been shown no file is decoded or probed.
        return !isNoticeShown() &&
                isLargeMedia(media, pixelLimit, fpsLimit, fpsFetcher)
    }

    private fun isNoticeShown(): Boolean {
        return noticeShown
    }

    private fun markNoticeShown() {
        noticeShown = true
        // The in-memory flag is already true, so the asynchronous apply does not affect later
        // checks in this process.
        sp.edit()
            .putBoolean(KEY_DISPLAY_NOTICE, noticeShown)
            .apply()
    }

    // type 0: image, 1: video
    private fun isLargeMedia(
        media: MediaData,
        pixelLimit: Int,
        fpsLimit: Int,
        fpsFetcher: (String) -> Int
    ): Boolean {
        // Images compare pixel count strictly above pixelLimit. Any type other than 0 or 1 is
        // never large.
        return when (media.type) {
            0 -> imagePixelCount(media.path) > pixelLimit
            1 -> {
                val pixel = videoFramePixelCount(media.path)
                // fpsFetcher is called only for a file that exists. Otherwise fps defaults to 40.
                val filePath = if (File(media.path).exists()) media.path else null
                val fps = filePath?.let {
                    fpsFetcher(it)
                } ?: 40
                // Branches are checked in order. At 60 fps, 3840x2304 = 8,847,360 pixels is large
                // whatever pixelLimit is. At 30 fps, 1920x1080 = 2,073,600 pixels exceeds a
                // pixelLimit of 2,000,000 and is large. After that comes a case-insensitive "avi"
                // suffix check, then fps above fpsLimit.
                if (fps >= 60 && pixel >= 3840 * 2304) {
                    true
                } else if (pixel > pixelLimit) {
                    true
                } else if (media.path.endsWith("avi", true)) {
                    true
                } else fps > fpsLimit
            }
            else -> false
        }
    }

    private fun imagePixelCount(filepath: String): Int {
        if (TextUtils.isEmpty(filepath)) return 0
        val file = File(filepath)
        if (!file.exists()) return 0
        return BitmapFactory.Options().run {
            // Only the bounds are decoded, so no pixel memory is allocated for the image.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filepath, this)
            outWidth * outHeight
        }
    }

    /**
     * Returns 0 for an empty path, missing width or height, non-numeric values or any exception.
     * The finally block releases the retriever on every path, including the early returns.
     */
    private fun videoFramePixelCount(filepath: String): Int {
        if (TextUtils.isEmpty(filepath)) return 0
        val metadataRetriever = MediaMetadataRetriever()
        return try {
            metadataRetriever.setDataSource(filepath)
            val widthString =
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?: return 0
            val heightString =
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?: return 0
            val width = widthString.toInt()
            val height = heightString.toInt()
            width * height
        } catch (e: Exception) {
            0
        } finally {
            metadataRetriever.release()
        }
    }
}
