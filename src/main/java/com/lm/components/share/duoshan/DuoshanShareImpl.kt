/*
 * Reads the size and, for videos, the duration of a shared file and hands them to a
 * ShareMediaHelper. Links and GIFs are rejected with UnsupportedShareException. Images are probed
 * with BitmapFactory, videos with MediaMetadataRetriever, and availability comes from the same
 * helper.
 */
package com.lm.components.share.duoshan

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.lm.components.share.api.ShareTarget
import com.lm.components.share.exception.ShareExceptions.UnsupportedShareException
import com.lm.components.share.core.ShareContent

class DuoshanShareImpl : ShareTarget {

    private val TAG = "DuoshanShareImpl"
    private val mediaHelper = ShareMediaHelper()

    override fun shareLink(content: ShareContent?) {
        throw UnsupportedShareException("shareLink")
    }

    override fun shareGif(content: ShareContent?) {
        throw UnsupportedShareException("shareGif")
    }

    override fun shareImage(content: ShareContent?) {
        if (content != null) {
            val options = BitmapFactory.Options()
            // Only the header is read, so no pixel memory is allocated. If the file cannot be
            // decoded, outWidth and outHeight are -1, and those values are what get recorded.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(content.filePath, options)
            mediaHelper.recordImageSize(content.filePath, options.outWidth, options.outHeight)
        }
    }

    override fun shareVideo(content: ShareContent?) {
        val retriever = MediaMetadataRetriever()
        val duration: Long
        var width = 0
        var height = 0
        // Any failure yields duration 0, including a null metadata value that makes toInt throw.
        // Width or height parsed before the failure are kept, so a file whose height fails reports
        // its real width with height 0.
        duration = try {
            retriever.setDataSource(content!!.filePath)
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
            val dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
            ShareLogger.info(TAG, " duration : $dur ")
            dur
        } catch (ex: Exception) {
            ShareLogger.info(TAG, "get video info failed")
            0
        } finally {
            // Runs on every path, so the retriever is released whether or not reading succeeded.
            retriever.release()
        }
        // With null content the first !! failure is swallowed by the catch, so this second !! is
        // where the NullPointerException leaves the method.
        mediaHelper.recordVideoInfo(content!!.filePath, width, height, duration.toInt())
    }

    override fun isAvailable(context: Context?): Boolean {
        return mediaHelper.isAvailable()
    }
}
