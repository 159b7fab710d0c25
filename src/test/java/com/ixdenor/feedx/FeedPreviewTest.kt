/*
 * Drives the preview, recommend and comment screens of the feed through their routes against the
 * local feed server that FeedTestHost starts and stops around each test. Each test seeds the
 * server over HTTP and builds the routed activity. It then polls with host.waitFor until the
 * screen shows the expected state, and only then asserts. The comment helpers read the activity
 * stored in preview, so openComments must run before panel, rows or row.
 */
package com.ixdenor.feedx

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.comment.ui.FeedCommentFragment
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity
import com.ixdenor.feedx.recommend.FeedRecommendActivity
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedPreviewTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
    }

    @After
    fun tearDown() {
        // Undoes signInForTest for the tests that sign in as user 7, before the server is stopped.
        PassportManager.logout()
        host.stop()
    }

    /**
     * Flattens the fragment tree depth first, each fragment just before its own children, so
     * nested preview pages are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Several preview pages can be added at once; the resumed one is taken as the page on screen,
     * or null while none is.
     */
    private fun shownPage(activity: FragmentActivity) = fragments(activity.supportFragmentManager)
        .filterIsInstance<FeedPreviewFragment>().firstOrNull { it.isResumed }

    /**
     * A missing page or view yields the text "null" instead of throwing, so waitFor keeps polling
     * until the real title appears.
     */
    private fun shownTitle(activity: FragmentActivity) = shownPage(activity)?.view?.findViewById<TextView>(R.id.previewTitle)?.text.toString()

    private lateinit var preview: FragmentActivity
    /**
     * Looks only at the activity's direct fragments and gives null until the comment fragment has
     * a view.
     */
    private fun panel() = preview.supportFragmentManager.fragments.filterIsInstance<FeedCommentFragment>().firstOrNull()?.view
    private fun rows() = panel()?.findViewById<RecyclerView>(R.id.commentList)
    /**
     * Throws unless that position is bound, so callers wait on the list before asking for a row.
     */
    private fun row(position: Int) = rows()!!.findViewHolderForAdapterPosition(position)!!.itemView

    /** Opens the comment route on a template with one comment ("nice", by user 5); gives the comment's id. */
    private fun openComments(): String {
        val id = host.template("beach")
        // The first numeric "id" in the publish reply is taken as the new comment's id, kept as a
        // string for the route.
        val first = Regex("\"id\":(\\d+)").find(host.post("/api/v1/comment/publish", JsonObject().apply {
            addProperty("item_id", id); addProperty("text", "nice"); addProperty("user_id", 5)
        }))!!.groupValues[1]
        val intent = k.ak(host.app, "//template/comment").aV("template_id", id.toString()).aV("comment_id", first).Se()
        preview = Robolectric.buildActivity(SingleFeedPreviewActivity::class.java, intent).setup().get()
        host.waitFor { rows()?.adapter?.itemCount == 1 }
        return first
    }

    @Test
    fun theDetailRouteShowsThatTemplateAndItsLikeButtonLikesIt() {
        PassportManager.signInForTest(false, 7)
        // Published before "beach", so seeing "beach" shows the route opened its own template
        // rather than the first one.
        host.template("sunset")
        val id = host.template("beach")
        val intent = k.ak(host.app, "//template/detail").aV("template_id", id.toString()).Se()
        assertEquals(SingleFeedPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(SingleFeedPreviewActivity::class.java, intent).setup().get()
        host.waitFor { shownTitle(preview) == "beach" }
        assertEquals("beach", shownTitle(preview))

        val like = shownPage(preview)!!.requireView().findViewById<TextView>(R.id.previewLike)
        like.performClick()
        // waitFor returns silently on timeout, so the assertions below are what actually fail a
        // slow or broken like.
        host.waitFor { like.text.toString() == "1" }
        assertEquals("1", like.text.toString())
        assertTrue(like.isSelected)
    }

    @Test
    fun theRecommendRouteShowsTheGuidesTemplateUnderItsTitle() {
        val id = host.template("beach")
        // The guide's template id and its title go in as route extras; the screen shows that title
        // above the template's page.
        val intent = k.ak(host.app, "//template/recommend").aV("key_guide_feed_id", id.toString())
            .aV("key_guide_title", "Try this").Se()
        assertEquals(FeedRecommendActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(FeedRecommendActivity::class.java, intent).setup().get()
        host.waitFor { shownTitle(screen) == "beach" }
        assertEquals("beach", shownTitle(screen))
        assertEquals("Try this", screen.findViewById<TextView>(R.id.recommendTitle).text.toString())
    }

    @Test
    fun theCommentRouteOpensTheCommentsWhereOneIsPostedLikedAndDeleted() {
        PassportManager.signInForTest(false, 7)
        openComments()
        assertEquals("nice", row(0).findViewById<TextView>(R.id.commentText).text.toString())

        panel()!!.findViewById<EditText>(R.id.commentInput).setText("mine")
        panel()!!.findViewById<View>(R.id.commentSend).performClick()
        // The new comment goes on top, pushing user 5's "nice" down to row 1.
        host.waitFor { rows()!!.adapter!!.itemCount == 2 && row(0).findViewById<TextView>(R.id.commentText).text.toString() == "mine" }
        assertEquals("mine", row(0).findViewById<TextView>(R.id.commentText).text.toString())
        row(0).findViewById<View>(R.id.commentLike).performClick()
        host.waitFor { row(0).findViewById<TextView>(R.id.commentLike).text.toString() == "1" }
        assertEquals("1", row(0).findViewById<TextView>(R.id.commentLike).text.toString())
        // One's own comment is deleted by a long press; another's is not.
        row(1).performLongClick()
        row(0).performLongClick()
        // Only "mine" is removed, so one row remains and "nice" moves back up to row 0.
        host.waitFor { rows()!!.adapter!!.itemCount == 1 }
        assertEquals("nice", row(0).findViewById<TextView>(R.id.commentText).text.toString())
    }

    @Test
    fun aCommentLikeTheServerRefusesStaysUnliked() {
        PassportManager.signInForTest(false, 7)
        val comment = openComments()
        // Its writer takes the comment back meanwhile, so the server refuses the like.
        host.post("/api/v1/comment/delete", JsonObject().apply { addProperty("comment_id", comment.toLong()); addProperty("user_id", 5) })
        val like = row(0).findViewById<TextView>(R.id.commentLike)
        like.performClick()
        // The refusal is reported by the retry toast, so waiting for it also waits out the like
        // request.
        host.waitFor { ShadowToast.getTextOfLatestToast() == host.app.getString(R.string.connect_to_internet_retry) }
        assertEquals(host.app.getString(R.string.connect_to_internet_retry), ShadowToast.getTextOfLatestToast())
        // After the refusal the count reads 0 and the button is not selected.
        assertEquals("0", like.text.toString())
        assertFalse(like.isSelected)
    }
}
