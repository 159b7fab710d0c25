/*
 * load shows the placeholder and then works on the executor. It downloads the file only when the
 * cached copy is missing, decodes a GifDrawable and posts the result to the view and the listener
 * on the main thread. Any failure is only logged: the placeholder stays and the listener is not
 * called.
 */
package com.garreza.beautyplus.subscribe.utils

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.lm.components.thread.AsyncExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import java.security.MessageDigest

/**
 * Loads a GIF for the subscription pages: downloads it once into the app's cache (by URL hash),
 * then shows it in the view as a GifDrawable; the placeholder shows until then.
 */
object SubscribeImageLoader {
    /**
     * One client is shared by every download.
     */
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(view: ImageView, url: String, placeholder: Int?, listener: GifLoadListener?) {
        // A null placeholder leaves whatever image the view had.
        placeholder?.let { view.setImageResource(it) }
        // The name is the URL's MD5 as 32 hex digits, so the same URL always maps to the same
        // cache file.
        val file = File(view.context.cacheDir, "subscribe_gif/" + hash(url) + ".gif")
        AsyncExecutor.execute({
            try {
                // A cached file is decoded with no network call.
                if (!file.exists()) download(url, file)
                val drawable = GifDrawable(file)
                // The drawable is made off the main thread; only setting it on the view happens on
                // the main thread.
                mainHandler.post {
                    view.setImageDrawable(drawable)
                    listener?.onLoadSuccess(file.absolutePath)
                }
            } catch (e: Exception) {
                SubscribeLogger.i("ImageLoader", "gif load failed: $url ${e.message}")
            }
        }, "subscribe_gif")
    }

    private fun download(url: String, file: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body() ?: throw IllegalStateException("empty body")
            // A non-success status throws before anything is written, so nothing is cached for
            // that URL.
            if (!response.isSuccessful) throw IllegalStateException("http " + response.code())
            file.parentFile?.mkdirs()
            // Copying into a .tmp file and renaming it means the cache path only appears once the
            // whole body is written, so an interrupted copy is not taken for a cached GIF.
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            tmp.renameTo(file)
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits.
     */
    private fun hash(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
