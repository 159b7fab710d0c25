/*
 * Downloads a feed item's video into the feed context's media directory and reports progress and
 * result to an optional listener. downloadVideo builds the target path and awaits downloadFile,
 * which turns the downloader's callbacks into a suspending Boolean. On success it starts an album
 * notification for the new file. It then reports SUCCESS or FAIL. A download is identified by url,
 * dir and fileName, so those three values must be the same in every download and cancel call.
 */
package com.ixdenor.feedx.util

import android.content.Context
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.FeedContext.FeedDownloader
import com.ixdenor.infrastructure.device.ImageOrientationReader
import com.ixdenor.infrastructure.device.FileHelper
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object VideoDownloadHelper {
    private const val TAG = "DownloadHelper"

    /**
     * Runs on IO. On exception the partial file is deleted and the listener gets no onResult call.
     */
    suspend fun downloadVideo(context: Context, item: FeedItem, listener: VideoDownloadListener? = null) {
        withContext(Dispatchers.IO) {
            val url = item.videoInfo.watermarkDownloadUrl
            val dir = FeedContextHolder.feedContext.mediaDir
            val fileName = FeedContextHolder.feedContext.getSaveFileName(item.id.toString())
            // This path must match where the downloader writes dir plus fileName, because it is
            // used both to notify the album and to delete the file.
            val filePath = dir + File.separator + fileName
            try {
                // Any exception from downloadFile, including CancellationException when the caller
                // is cancelled, leaves coroutineScope and reaches the catch below. A cancelled
                // download therefore also deletes its file.
                val result = coroutineScope { async {
                    AppLogger.i(TAG, "start download video: $url")
                    downloadFile(url, dir, fileName) {
                        AppLogger.i(
                            TAG,
                            "download progress: $it"
                        )
                        listener?.onProgress(it)
                    }
                }.await() }
                if (result) {
                    // A new standalone scope is used, so the album notification outlives the
                    // caller's cancellation and downloadVideo does not wait for it.
                    CoroutineScope(Dispatchers.IO).launch {
                        ImageOrientationReader.notifyAlbum(
                            context,
                            filePath
                        )
                    }
                }
                AppLogger.i(TAG, "download status: $result")
                // Called on an IO thread, so a listener that touches views must switch threads
                // itself.
                listener?.onResult(
                    TaskType.PROGRESS_DOWNLOAD,
                    if (result) TaskStatus.SUCCESS else TaskStatus.FAIL,
                    if (result) "success" else "fail"
                )
            } catch (e: Exception) {
                // Cancels the downloader task before deleting, so the task does not keep writing
                // into a file that is being removed.
                FeedContextHolder.feedContext.getDownloader().cancel(url, dir, fileName)
                FileHelper
                    .safeDeleteFile(File(filePath))
                AppLogger.i(TAG, "exception: $e")
            }
        }

    }

    /**
     * Suspends until the downloader calls onSuccess (true) or onFailed (false). Only one of them may
     * fire, and only once, because resuming twice throws IllegalStateException. Cancelling the
     * caller cancels the download of the same url, dir and fileName.
     */
    suspend fun downloadFile(
        url: String, dir: String, fileName: String,
        onProgress: ((Int) -> Unit)? = null
    ): Boolean = suspendCancellableCoroutine {
        // Runs only if the waiting coroutine is cancelled before a result arrives.
        it.invokeOnCancellation {
            FeedContextHolder.feedContext.getDownloader().cancel(url, dir, fileName)
        }
        FeedContextHolder.feedContext.getDownloader().download(
            url, dir, fileName,
            object : FeedDownloader.ResultCallback {
                override fun onSuccess() {
                    it.resume(true)
                }

                override fun onFailed() {
                    it.resume(false)
                }

                // Forwarded on whatever thread the downloader calls back on.
                override fun onProgress(percent: Int) {
                    onProgress?.invoke(percent)
                }
            })
    }
}
