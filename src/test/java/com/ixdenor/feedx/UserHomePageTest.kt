/*
 * Robolectric tests of a user's home page opened by route. Each test seeds data through the shared
 * test host, builds UserActivity from a route intent that carries a user id, and takes the
 * HomePageFragment it hosts. The templates list is the resumed FeedPageListFragment among the home
 * page's child fragments, and its RecyclerView rows are read back. Results arrive after setup
 * returns, so every check first waits on the host until the expected state shows. The host is
 * started before each test and stopped after it.
 */
package com.ixdenor.feedx

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.ext.adapter.JediMultiTypeAdapter
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.bean.FooterItem
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.report.widget.ReportDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserHomePageTest {
    /**
     * One host for the test instance, used by setUp, tearDown and every test.
     */
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
    }

    @After
    fun tearDown() = host.stop()

    /**
     * Builds and sets up UserActivity from a route intent that carries the uid as the user_id
     * string, then returns its HomePageFragment; single() fails the test if there is none or more
     * than one.
     */
    private fun homeOf(uid: Long) = Robolectric.buildActivity(UserActivity::class.java,
        k.ak(host.app, "//user/homepage").aV("user_id", uid.toString()).Se()).setup().get()
        .supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()

    @Test
    fun theNextPageOfTemplatesIsListedOnce() {
        // Zero-padded titles 01 to 32, so a plain string sort matches numeric order ("02" before
        // "10") and the final comparison can ignore the order in which rows arrive.
        val titles = (1..32).map { "%02d".format(it) }
        titles.forEach { host.template(it, uid = 5) }
        // Of the home page's list fragments, only the resumed one is taken as the list on screen.
        val templates = homeOf(5).childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are recomputed on each call by flattening every part of the ConcatAdapter, so each
        // wait sees the latest lists; the cast expects every part to be a JediMultiTypeAdapter.
        val rows = { (list.adapter as ConcatAdapter).adapters.flatMap { (it as JediMultiTypeAdapter<*>).currentList } }
        // The first page (30), then the footer, whose coming into view loads the next page.
        host.waitFor { rows().size == 31 }
        // Position 30 is the footer after the first page's 30 items (indices 0 to 29); bringing it
        // into view loads the remaining 2.
        list.scrollToPosition(30)
        // Done when the last row is the footer in NO_MORE state, which means all 32 templates are
        // in.
        host.waitFor { (rows().last() as? FooterItem)?.loadState() == FooterItem.LoadState.NO_MORE }
        // Both sides are sorted, so a template listed twice across pages or left out makes the
        // lists differ.
        assertEquals(titles, rows().filterIsInstance<FeedItem>().map { it.title }.sorted())
    }

    @Test
    fun theHomePageRouteShowsTheAuthorAndTheirTemplates() {
        // Author 5 is registered as Mia, so the page header has a name to show.
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 5); addProperty("name", "Mia") })
        host.template("sunset", uid = 5)
        host.template("beach", uid = 5)
        // A template by user 6, which user 5's page must not list; the count of 3 below depends on
        // this.
        host.template("city", uid = 6)
        val home = homeOf(5)
        val name = home.requireView().findViewById<TextView>(R.id.homeName)
        host.waitFor { name.text.toString() == "Mia" }
        assertEquals("Mia", name.text.toString())
        val templates = home.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two templates, then the footer.
        host.waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun anotherUsersMoreMenuReportsThemForAReasonTheServerOffers() {
        // Publishes a report reason under the given report type; only the type 1 reason is
        // expected in the user report dialog.
        fun reason(type: Int, reason: Int, text: String) = host.post("/api/v1/report/reason/publish", JsonObject().apply {
            addProperty("report_type", type); addProperty("reason_type", reason); addProperty("text", text)
        })
        reason(1, 3, "Spam account")
        // A type 0 reason, which the user report dialog leaves out: the reasons list below has
        // exactly one row.
        reason(0, 4, "Copied template")
        host.template("sunset", uid = 5)
        val more = homeOf(5).requireView().findViewById<View>(R.id.homeMore)
        host.waitFor { more.visibility == View.VISIBLE }

        more.performClick()
        // The latest dialog is the menu that the more button opened; its report button starts the
        // request for the reasons.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.reportBtn).performClick()
        // The report dialog shows once the server's reasons for a user have come.
        host.waitFor { (ShadowDialog.getLatestDialog() as? ReportDialog)?.isShowing == true }
        val reasons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.reportTypeRv)
        // A view holder for row 0 exists only once the reasons list has been laid out.
        host.waitFor { reasons.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, reasons.adapter!!.itemCount)
        val row = reasons.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Spam account", row.text.toString())
        // Tapping the reason sends the report; success shows as the report_success toast.
        row.performClick()

        host.waitFor { ShadowToast.getTextOfLatestToast() == host.app.getString(R.string.report_success) }
        assertEquals(host.app.getString(R.string.report_success), ShadowToast.getTextOfLatestToast())
        // The dialog's report and this check's own.
        val count = host.post("/api/v1/feed/report", JsonObject().apply { addProperty("id", 5); addProperty("report_type", 1) })
        // Takes the digits after report_count from the raw JSON reply; the !! fails the test if
        // that field is missing.
        assertEquals("2", Regex("\"report_count\":(\\d+)").find(count)!!.groupValues[1])
    }
}
