/*
 * Robolectric test of video preloading on the template screen. It uploads three videos of
 * different sizes to the local server, publishes each one as a template in category 7, then opens
 * FeedTemplateActivity on that category and inspects the preload cache. Each cached file is named
 * after the hashCode of its video URL, so the file's path and length show which video was
 * preloaded. tearDown closes the process-wide preloader before stopping the host.
 */
package com.ixdenor.feedx

import android.content.Intent
import com.google.gson.JsonObject
import com.ixdenor.feedx.main.ui.FeedTemplateActivity
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.feedx.util.CacheDirUtil
import com.ixdenor.feedx.util.VideoPreloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoPreloadTest {
    private val host = FeedTestHost()

    @After
    fun tearDown() {
        // Closed before the host stops, so the next test does not inherit a running loader.
        VideoPreloadManager.getInstance().closeDataLoader()
        host.stop()
    }

    /**
     * Posts size bytes, all of value 7, to the upload endpoint, reads the media id from the
     * /media/<id> path in the reply, and publishes a category 7 template whose video URL points at
     * that media on the local server; returns that URL.
     */
    private fun videoTemplate(title: String, size: Int): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/media/upload")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(ByteArray(size) { 7 }) }
        val id = Regex("/media/(\\d+)").find(conn.inputStream.bufferedReader().readText())!!.groupValues[1]
        val url = "http://${System.getProperty(FeedServer.HOSTS_SETTING)}/media/$id"
        host.post("/api/v1/template/publish", JsonObject().apply {
            addProperty("category_id", 7)
            addProperty("title", title)
            add("video_info", JsonObject().apply { addProperty("url", url) })
        })
        return url
    }

    @Test
    fun theTemplateScreenPreloadsTheNextTemplatesVideoOnly() {
        host.start()
        // The preloader is process-wide; earlier screens in this run may have started it elsewhere.
        VideoPreloadManager.getInstance().closeDataLoader()
        videoTemplate("sunset", 1024)
        // The sizes differ (1024, 4096, 2048), so a cached file's length shows which video it
        // holds.
        val next = videoTemplate("beach", 4096)
        val after = videoTemplate("city", 2048)

        val activity = Robolectric.buildActivity(FeedTemplateActivity::class.java,
            Intent(host.app, FeedTemplateActivity::class.java).putExtra("template_category", 7L)
                .putExtra("key_template_photo_path", File(host.app.cacheDir, "photo.png").path).putExtra("key_photo_ratio", "3:4")).setup().get()
        val cache = CacheDirUtil.getCacheDir(activity)
        val cached = File(cache, next.hashCode().toString())
        // A length of 4096 means the whole second video is cached under its URL's hash.
        host.waitFor { cached.length() == 4096L }
        assertEquals(4096L, cached.length())
        // The third template's video is not cached at all; only the one after the first template
        // is.
        assertFalse(File(cache, after.hashCode().toString()).exists())
    }
}
