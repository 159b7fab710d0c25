/*
 * Opens template previews through router intents and drives the preview page's more sheet and
 * author link against FeedTestHost, with user 7 signed in. fragments walks the fragment tree, and
 * page picks the resumed FeedPreviewFragment from it. sheetAction opens the sheet from that page
 * and taps a button in the latest dialog. The tests cover reporting and downloading a template,
 * deleting one's own template from a preview opened off the home page list, and sliding from the
 * preview to the author's home page and back.
 */
package com.ixdenor.feedx

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity
import com.ixdenor.feedx.server.FeedServer
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The preview's share/more sheet and its two-way slide to the author's home page. */
@RunWith(RobolectricTestRunner::class)
class FeedPreviewSheetTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
        PassportManager.signInForTest(false, 7)
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        host.stop()
    }

    /**
     * Recursive, listing each fragment before its children, so fragments nested at any depth are
     * found.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Returns null until a preview page has resumed, which is what openDetail and the delete test
     * wait on.
     */
    private fun page(activity: FragmentActivity) = fragments(activity.supportFragmentManager)
        .filterIsInstance<FeedPreviewFragment>().firstOrNull { it.isResumed }

    private fun openDetail(id: Long): SingleFeedPreviewActivity {
        // The template id is passed as a string extra on the detail route.
        val intent = k.ak(host.app, "//template/detail").aV("template_id", id.toString()).Se()
        val preview = Robolectric.buildActivity(SingleFeedPreviewActivity::class.java, intent).setup().get()
        host.waitFor { page(preview) != null }
        return preview
    }

    private fun sheetAction(activity: FragmentActivity, button: Int) {
        page(activity)!!.requireView().findViewById<View>(R.id.previewMore).performClick()
        // The sheet opened by the click is taken to be the latest dialog, and the button with the
        // given id is tapped inside it.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
    }

    @Test
    fun theSheetReportsTheTemplateAndItsDownloadSavesTheVideoToTheAlbum() {
        // 20,000 bytes in a repeating pattern 0..252, where index 253 wraps back to 0, so a
        // truncated or reordered copy fails the byte comparison.
        val video = ByteArray(20_000) { (it % 253).toByte() }
        // The upload goes straight to the host named by the FeedServer.HOSTS_SETTING system
        // property, with the raw bytes as the POST body.
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/media/upload").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(video) }
        // The first "url" value in the upload response becomes the template's video address.
        val url = Regex("\"url\":\"([^\"]+)\"").find(conn.inputStream.bufferedReader().readText())!!.groupValues[1]
        val id = Regex("\"id\":(\\d+)").find(host.post("/api/v1/template/publish", JsonObject().apply {
            addProperty("category_id", 3)
            addProperty("title", "beach")
            // The same uploaded file serves as both the video url and the watermark download url.
            add("video_info", JsonObject().apply { addProperty("url", url); addProperty("watermark_download_url", url) })
            add("author", JsonObject().apply { addProperty("uid", 5); addProperty("name", "a5") })
        }))!!.groupValues[1].toLong()
        val preview = openDetail(id)

        sheetAction(preview, R.id.reportBtn)
        // Reads report_count from the feed detail response for this id.
        fun reports() = Regex("\"report_count\":(\\d+)").find(host.post("/api/v1/feed/detail", JsonObject().apply { addProperty("id", id) }))!!.groupValues[1].toInt()
        host.waitFor { reports() == 1 }
        assertEquals(1, reports())

        // Action 8 is the sheet's download: the video lands in the album.
        sheetAction(preview, R.id.downloadBtn)
        // The download is expected as feed_<id>.mp4 in the feed context's media directory.
        val saved = File(FeedContextHolder.feedContext.mediaDir, "feed_$id.mp4")
        // Waits until the file reaches the full 20,000 bytes before the contents are compared.
        host.waitFor { saved.length() == video.size.toLong() }
        assertArrayEquals(video, saved.readBytes())
        // The preview stays open after both sheet actions.
        assertTrue(!preview.isFinishing)
    }

    @Test
    fun theAuthorDeletesTheirTemplateFromTheSheetOfTheirHomePagesPreview() {
        val id = host.template("mine", uid = 7)
        val user = Robolectric.buildActivity(UserActivity::class.java, k.ak(host.app, "//user/homepage").aV("user_id", "7").Se())
            .setup().get()
        val home = user.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val list = home.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The home page list shows the one template plus the footer.
        host.waitFor { list.adapter!!.itemCount == 2 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the row starts the multi preview for a result, and that intent is replayed into
        // a new activity.
        val intent = shadowOf(user).nextStartedActivityForResult.intent
        val preview = Robolectric.buildActivity(MultiFeedPreviewActivity::class.java, intent).setup().get()
        host.waitFor { page(preview) != null }

        sheetAction(preview, R.id.deleteBtn)
        // Deleting asks for confirmation in a second dialog, whose confirm button comes from the
        // cut-same library's resources.
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixdenor.libcutsame.R.id.btnConfirm).performClick()
        host.waitFor { preview.isFinishing }
        assertTrue(preview.isFinishing)
        // After deletion, the host answers a detail request for the id with "no item".
        assertTrue(host.post("/api/v1/feed/detail", JsonObject().apply { addProperty("id", id) }).contains("no item"))
    }

    @Test
    fun theAuthorsNameSlidesToTheirHomePageAndBackReturnsToTheTemplate() {
        // Registers author 5 as "Mia", so the home page has a name to show.
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 5); addProperty("name", "Mia") })
        val preview = openDetail(host.template("beach", uid = 5))
        val pager = preview.findViewById<ViewPager>(R.id.viewPager)

        page(preview)!!.requireView().findViewById<View>(R.id.previewAuthor).performClick()
        // Pager page 1 holds the author's home page, and page 0 the preview.
        host.waitFor { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
        val name = fragments(preview.supportFragmentManager).filterIsInstance<HomePageFragment>().single().requireView().findViewById<TextView>(R.id.homeName)
        host.waitFor { name.text.toString() == "Mia" }
        assertEquals("Mia", name.text.toString())

        preview.onBackPressed()
        // Back moves the pager to page 0 at once, without finishing the activity.
        assertEquals(0, pager.currentItem)
        assertTrue(!preview.isFinishing)
    }
}
