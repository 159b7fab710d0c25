/*
 * Runs the feedback flow against a local FeedbackServer inside a custom test application. In the
 * instrumentation looper mode the test body runs off the main thread. main runs a block on the
 * main thread and returns its value, waitFor polls a condition there, and find searches a view
 * tree. FeedbackApp starts the server, publishes its address and seeds a reply before the app's
 * own start-up runs, so each test begins with a reply waiting.
 */
package com.lm.components.componentfeedback

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.garreza.beautyplus.basisplatform.appsetting.AppSettingsActivity
import com.garreza.beautyplus.data.LaunchInitTask
import com.garreza.beautyplus.subscribe.SubDetailPageTest
import com.garreza.beautyplus.webjs.WebJSActivity
import com.lemon.faceu.common.diff.AppConfig
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.componentfeedback.server.FeedbackServer
import com.lm.components.componentfeedback.ui.MyFeedbackActivity
import com.lm.components.componentfeedback.ui.ViewPictureActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import androidx.test.platform.app.InstrumentationRegistry

/**
 * Feedback as the app joins it: the start-up init (LaunchInitTask → FeedbackModule) polls the
 * feedback server; the settings screen's feedback row opens the feedback web page, whose bridge
 * sends the message with the app's log files and opens my feedback and its picture viewer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeedbackFlowTest.FeedbackApp::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class FeedbackFlowTest {
    /** The app with its terms accepted, started against a feedback server that holds a reply. */
    class FeedbackApp : SubDetailPageTest.TermsAcceptedApplication() {
        /**
         * Order matters: the address property and the reply must exist before super.onCreate,
         * which runs the start-up init that polls the server.
         */
        override fun onCreate() {
            server = FeedbackServer.start()
            System.setProperty("fu.server.address", server.address())
            server.addReply(APP_KEY, "We fixed it")
            // each test is a new start of the app: the start-up init's once-per-process flag goes
            LaunchInitTask::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
            super.onCreate()
        }
    }

    companion object {
        /**
         * AppConfig.getAid() followed by -android; the server's replies and messages are looked up
         * under this key.
         */
        val APP_KEY = AppConfig.getAid().toString() + "-android"
        /**
         * Assigned in FeedbackApp.onCreate, which Robolectric runs before each test, and read by
         * tearDown and the tests.
         */
        lateinit var server: FeedbackServer
    }

    @After
    fun tearDown() {
        System.clearProperty("fu.server.address")
        server.stop()
    }

    private fun <T> main(block: () -> T): T {
        var result: T? = null
        // runOnMainSync blocks until the block has run; a null result fails at the !! below, so
        // blocks must return non-null values.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { result = block() }
        return result!!
    }

    /** Waits (off the main thread, which runs on its own) until the main thread sees [condition]. */
    private fun waitFor(condition: () -> Boolean) {
        // After 8 s it returns without failing, and the assertions that follow report the timeout.
        val end = System.currentTimeMillis() + 8000
        while (!main(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first, returning the first match in child order, or null when the tree has none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }


    @Test
    fun newReplyLightsTheSettingsFeedbackDot() {
        // The start-up poll is expected to set this preference to 1; the settings screen is built
        // only after that.
        waitFor { PreferenceStore.getInstance().getInt("users_feedback_red_point_setting", 0) == 1 }
        main {
            val controller = Robolectric.buildActivity(AppSettingsActivity::class.java).setup()
            val dot = controller.get().findViewById<View>(com.garreza.beautyplus.basisplatform.R.id.v_setting_feedback_red_point)
            assertEquals(View.VISIBLE, dot.visibility)

            controller.get().findViewById<View>(com.garreza.beautyplus.basisplatform.R.id.tv_setting_feedback).performClick()
            // Pausing and resuming makes the screen read the dot state again; after the click it
            // is expected hidden.
            controller.pause().resume()
            assertEquals(View.GONE, dot.visibility)
        }
    }

    @Test
    fun feedbackPageSendsTheMessageWithTheLogsAndMyFeedbackOpensItsPicture() {
        val picture = server.url() + "/image_9"
        val page = main {
            // Logged before sending so that this line is in the log files uploaded with the
            // message, as checked below.
            FuLog.i("FeedbackFlowTest", "preview froze after switching camera")
            val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
            settings.findViewById<View>(com.garreza.beautyplus.basisplatform.R.id.tv_setting_feedback).performClick()
            val page = Robolectric.buildActivity(WebJSActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            // the page's bridge queue, as the feedback page's script hands it over
            val queue = JSONArray().put(JSONObject().put("__msg_type", "call").put("func", "app.reportLog")
                .put("params", JSONObject().put("content", "The preview froze").put("contact", "me@mail.example").put("image_uri", picture)))
            val web = find(page.window.decorView, WebView::class.java)!!
            // Delivered through shouldOverrideUrlLoading as a fetch-queue URL, with the JSON in
            // single-line Base64.
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&" +
                Base64.encodeToString(queue.toString().toByteArray(), Base64.NO_WRAP))
            page
        }
        // The upload finishes later, so the message and log checks below wait on it first.
        waitFor { server.uploadedLogs().isNotEmpty() }
        assertTrue(server.messages(APP_KEY).any { it.optString("content") == "The preview froze" })
        assertTrue(server.uploadedLogs().joinToString().contains("preview froze after switching camera"))

        val mine = main {
            page.findViewById<View>(com.garreza.beautyplus.R.id.tv_web_my_feedback).performClick()
            Robolectric.buildActivity(MyFeedbackActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        }
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Items load asynchronously; at least two must be present before the list is laid out.
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        main {
            // RecyclerView creates item views only during layout, so an exact 1080×1920 pass is
            // forced before reading children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.feedback_image1) }
                .first { it.hasOnClickListeners() }.performClick()
            val viewer = shadowOf(mine).nextStartedActivity
            assertEquals(ViewPictureActivity::class.java.name, viewer.component!!.className)
            // The viewer receives the same image URL that was sent as image_uri.
            assertEquals(picture, viewer.getStringExtra("picture_url"))
            Robolectric.buildActivity(ViewPictureActivity::class.java, viewer).setup()
        }
    }
}
