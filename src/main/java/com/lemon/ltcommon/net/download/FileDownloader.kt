package com.lemon.ltcommon.net.download

import android.os.Handler
import android.os.Looper
import com.lemon.faceu.common.network.manager.NetworkManager
import com.lemon.faceu.sdk.utils.FuLog
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads a url to a file through the network facade: the bytes go to a file in [tempDir]
 * first and are moved to the target when complete, so a broken download never leaves a partial
 * target. With [keepPartial], an unfinished temp file is kept; [headers] go with the request.
 */
class FileDownloader(
    private val tempDir: String,
    private val keepPartial: Boolean,
    private val headers: Map<String, String>?
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Starts the download on its own thread; with [overwrite] an existing target is replaced. */
    fun download(url: String, path: String, overwrite: Boolean, listener: DownloadListener) {
        Thread({ run(url, File(path), overwrite, listener) }, "file_downloader").start()
    }

    private fun run(url: String, target: File, overwrite: Boolean, listener: DownloadListener) {
        if (target.exists() && !overwrite) {
            post { listener.onSuccess(0, target.length()) }
            return
        }
        val temp = File(tempDir, target.name + ".download")
        try {
            temp.parentFile?.mkdirs()
            val input = NetworkManager.getInstance().openStream(url, headers)
                ?: return post { listener.onFailure(DownloadError(0, "no response for $url")) }
            var written = 0L
            input.use { inStream ->
                FileOutputStream(temp).use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = inStream.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        written += n
                    }
                }
            }
            target.parentFile?.mkdirs()
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) {
                post { listener.onFailure(DownloadError(0, "cannot move download to $target")) }
                return
            }
            val total = written
            post { listener.onSuccess(total, total) }
        } catch (e: Exception) {
            FuLog.e("FileDownloader", "download $url failed", e)
            if (!keepPartial) temp.delete()
            post { listener.onFailure(DownloadError(0, e.message, e)) }
        }
    }

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
