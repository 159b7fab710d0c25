/*
 * Downloads a resource's pack on an AsyncExecutor thread and calls DownloadListener on that same
 * thread, not the main thread. The address is prefix_url followed by effect and is passed through
 * ServerHosts.resolve. The file is named after resource_id under brushDirPrefix, so downloading
 * the same resource again overwrites it.
 */
package com.lemon.brush.utils

import com.lemon.brush.core.BrushConfig
import com.lemon.brush.data.BrushRespData
import com.lemon.faceu.common.http.ServerHosts
import com.lm.components.thread.AsyncExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Fetches a brush pack (the resource's prefix_url + effect) into the brush folder.
 */
object BrushDownloader {

    interface DownloadListener {
        fun onSuccess(url: String?, path: String?)
        fun onFailed(url: String?)
    }

    private val client by lazy { OkHttpClient() }

    fun download(resource: BrushRespData.BrushResource, listener: DownloadListener) {
        val url = resource.prefix_url + resource.effect
        AsyncExecutor.execute({
            val file = File(BrushConfig.brushDirPrefix, "${resource.resource_id}.zip")
            val ok = try {
                file.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(ServerHosts.resolve(url)).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        file.outputStream().use { body.byteStream().copyTo(it) }
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                // A thrown error and an unsuccessful HTTP status both end in onFailed with the
                // unresolved url.
                false
            }
            if (ok) listener.onSuccess(url, file.absolutePath) else listener.onFailed(url)
        }, "download-brush")
    }
}
