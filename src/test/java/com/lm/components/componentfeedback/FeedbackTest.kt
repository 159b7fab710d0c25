package com.lm.components.componentfeedback

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.lm.components.componentfeedback.a.ActionScheduler
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.componentfeedback.a.Logger2
import com.lm.components.componentfeedback.a.TemplateFormatter
import com.lm.components.componentfeedback.server.FeedbackServer
import com.lm.components.componentfeedback.ui.MyFeedbackActivity
import com.lm.components.network.ttnet.service.TTNetServiceImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var server: FeedbackServer

    /** The app's side of the component: the feedback list api on the network facade. */
    private class TestFeedbackContext(override val context: Context) : FeedbackContext {
        override val feedbackUrl = "https://api.example"
        override val appKey = "1128-android"
        override val logger = object : Logger2 {
            override fun i(tag: String, message: String) {}
            override fun w(tag: String, message: String) {}
            override fun e(tag: String, message: String) {}
        }
        override val imageLoader = object : ImageLoader {
            override fun loadBitmap(url: String, callback: ImageLoader.BitmapCallback) {
                callback.onBitmapLoaded(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
            }
        }
        override val templateFormatter = object : TemplateFormatter {
            override fun format(templatesKey: Int, params: Map<String, String>): String {
                val uri = Uri.parse("$feedbackUrl/feedback/3/list/").buildUpon()
                params.forEach { (k, v) -> uri.appendQueryParameter(k, v) }
                return TTNetServiceImpl.getInstance().getString(uri.build().toString(), null, null)
            }
        }
        override val actionScheduler = object : ActionScheduler {
            override fun schedule(action: ActionScheduler.Action2) = action.run()
        }
    }

    @Before
    fun setUp() {
        server = FeedbackServer.start()
        System.setProperty("fu.server.address", server.address())
    }

    @After
    fun tearDown() {
        System.clearProperty("fu.server.address")
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun unreadReplyRaisesTheRedPoint() {
        val app = RuntimeEnvironment.getApplication()
        var redPoint = false
        FeedbackManager.setRedPointListener(object : RedPointListener {
            override fun onRedPointChanged(showRedPoint: Boolean) {
                redPoint = showRedPoint
            }
        })
        server.addReply("1128-android", "We fixed it")
        FeedbackManager.init(TestFeedbackContext(app))
        waitFor { redPoint }
        assertTrue(redPoint)
    }

    @Test
    fun myFeedbackShowsTheConversation() {
        FeedbackManager.init(TestFeedbackContext(RuntimeEnvironment.getApplication()))
        server.addTip("Tell us what went wrong")
        server.addReply("1128-android", "Thanks for writing")
        val activity = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }
}
