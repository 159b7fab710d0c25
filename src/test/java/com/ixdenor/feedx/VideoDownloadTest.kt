package com.ixdenor.feedx

import com.ixdenor.feedx.base.bean.VideoInfo
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.feedx.util.DiskCache
import com.ixdenor.feedx.util.TaskStatus
import com.ixdenor.feedx.util.TaskType
import com.ixdenor.feedx.util.VideoDownloadHelper
import com.ixdenor.infrastructure.base.ModuleCommon
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<TaskStatus>()
    private val cache = object : DiskCache {
        override fun onProgress(progress: Int) {}
        override fun onResult(type: TaskType, status: TaskStatus, message: String) {
            results.add(status)
        }
    }

    @Before
    fun setUp() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun upload(bytes: ByteArray): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/media/upload")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(bytes) }
        val answer = conn.inputStream.bufferedReader().readText()
        return Regex("\"url\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
    }

    @Test
    fun templateVideoIsSavedToTheAlbum() {
        val video = ByteArray(50_000) { (it % 251).toByte() }
        val item = FeedItem(id = 42, videoInfo = VideoInfo(watermarkDownloadUrl = upload(video)))
        runBlocking { VideoDownloadHelper.downloadVideo(app, item, cache) }
        val saved = File(FeedContextHolder.feedContext.mediaDir, "feed_42.mp4")
        assertArrayEquals(video, saved.readBytes())
        assertEquals(listOf(TaskStatus.SUCCESS), results)
    }

    @Test
    fun missingVideoFailsAndLeavesNoFile() {
        val item = FeedItem(id = 43, videoInfo = VideoInfo(watermarkDownloadUrl = "https://feed.photo-app.example/media/999"))
        runBlocking { VideoDownloadHelper.downloadVideo(app, item, cache) }
        assertFalse(File(FeedContextHolder.feedContext.mediaDir, "feed_43.mp4").exists())
        assertEquals(listOf(TaskStatus.FAIL), results)
    }
}
