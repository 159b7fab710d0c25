package com.ixdenor.feedx

import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.feedx.util.CacheDirUtil
import com.ixdenor.feedx.util.VideoPreloadManager
import com.ixdenor.infrastructure.base.ModuleCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VideoPreloadTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        VideoPreloadManager.getInstance().closeDataLoader()
        server.stop()
    }

    @Test
    fun videosArePreloadedOnlyOnceTheLoaderRuns() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app))
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/media/upload")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(ByteArray(4096) { 7 }) }
        conn.inputStream.close()
        val url = "http://${System.getProperty(FeedServer.HOSTS_SETTING)}/media/1001"
        val cached = File(CacheDirUtil.getCacheDir(app), url.hashCode().toString())

        val manager = VideoPreloadManager.getInstance()
        manager.preloadVideo(url)
        Thread.sleep(300)
        assertFalse(cached.exists())

        manager.startDataLoader(app)
        manager.preloadVideo(url)
        val deadline = System.currentTimeMillis() + 5000
        while (!cached.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(4096L, cached.length())
    }
}
