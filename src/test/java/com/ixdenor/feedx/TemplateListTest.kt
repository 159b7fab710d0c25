/*
 * Checks TemplateViewModel against the feed server without any screen. Templates published over
 * HTTP come back for their category in publish order, and an unreachable host gives the error
 * state. Results are read from uiState after polling the main looper.
 */
package com.ixdenor.feedx

import android.os.Looper
import com.google.gson.JsonObject
import com.ixdenor.feedx.base.model.TemplateViewModel
import com.ixdenor.feedx.server.FeedServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TemplateListTest {
    private val server = FeedServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        // The server address lives in a system property, which the second test overwrites, so it
        // is cleared for later tests.
        System.clearProperty(FeedServer.HOSTS_SETTING)
    }

    private fun publish(category: Long, title: String) {
        val body = JsonObject().apply {
            addProperty("category_id", category)
            addProperty("title", title)
            addProperty("template_url", "https://feed.photo-app.example/t/$title.zip")
        }
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/template/publish")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        // Opening the reply completes the request; its body is not needed.
        conn.inputStream.close()
    }

    private fun await(vm: TemplateViewModel): TemplateViewModel.TemplateState {
        val deadline = System.currentTimeMillis() + 5000
        // Polls until the view model posts any state; the !! fails the test if none came within 5
        // s.
        while (vm.uiState.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return vm.uiState.value!!
    }

    @Test
    fun categoryTemplatesComeFromTheServerStore() {
        // Category 7 gets "sunset" and then "beach"; "city" in category 8 must not appear.
        publish(7, "sunset")
        publish(8, "city")
        publish(7, "beach")
        val vm = TemplateViewModel()
        vm.fetchTemplates(7)
        val state = await(vm)
        assertTrue(state.showSuccess)
        assertEquals(listOf("sunset", "beach"), state.templates!!.map { it.title })
    }

    @Test
    fun unreachableServerGivesTheErrorState() {
        server.stop()
        // Points the fetch at port 1 on the local host, where nothing listens in this test, so the
        // fetch fails.
        System.setProperty(FeedServer.HOSTS_SETTING, "localhost:1")
        val vm = TemplateViewModel()
        vm.fetchTemplates(7)
        assertTrue(await(vm).showError)
    }
}
