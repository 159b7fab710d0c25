/*
 * Robolectric tests of VideoDownloadHelper.downloadVideo on paths that end without a file. Each
 * test builds a FeedItem whose video info holds a watermark download URL and runs the download to
 * completion under runBlocking. It then checks that no feed_<id>.mp4 exists in the media folder
 * and which result statuses the listener recorded.
 */
package com.ixdenor.feedx

import com.ixdenor.feedx.base.bean.VideoInfo
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.util.VideoDownloadListener
import com.ixdenor.feedx.util.TaskStatus
import com.ixdenor.feedx.util.TaskType
import com.ixdenor.feedx.util.VideoDownloadHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    private val host = FeedTestHost()
    private val app = host.app
    /**
     * Statuses passed to the listener, in arrival order; progress updates are ignored.
     */
    private val results = mutableListOf<TaskStatus>()
    private val cache = object : VideoDownloadListener {
        override fun onProgress(progress: Int) {}
        override fun onResult(type: TaskType, status: TaskStatus, message: String) {
            results.add(status)
        }
    }

    @Before
    fun setUp() {
        host.start()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    @Test
    fun missingVideoFailsAndLeavesNoFile() {
        // No upload in this test created media 999, so fetching it fails.
        val item = FeedItem(id = 43, videoInfo = VideoInfo(watermarkDownloadUrl = "https://feed.photo-app.example/media/999"))
        runBlocking { VideoDownloadHelper.downloadVideo(app, item, cache) }
        assertFalse(File(FeedContextHolder.feedContext.mediaDir, "feed_43.mp4").exists())
        // Exactly one FAIL: a failed download reports once and reports nothing else.
        assertEquals(listOf(TaskStatus.FAIL), results)
    }

    @Test
    fun videoWithoutDownloadUrlEndsQuietly() {
        // With an empty URL the helper returns without calling the listener at all, so results
        // stays empty.
        val item = FeedItem(id = 44, videoInfo = VideoInfo(watermarkDownloadUrl = ""))
        runBlocking { VideoDownloadHelper.downloadVideo(app, item, cache) }
        assertFalse(File(FeedContextHolder.feedContext.mediaDir, "feed_44.mp4").exists())
        assertEquals(emptyList<TaskStatus>(), results)
    }
}
