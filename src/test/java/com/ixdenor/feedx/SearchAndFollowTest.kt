/*
 * Searches through the search route and checks two results: the templates tab lists templates
 * whose title matches, and a found author's follow button follows that author. Each test types a
 * keyword, fires the IME search action and idles the main looper. It then digs the tab pager out
 * of the activity's first fragment and polls its list.
 */
package com.ixdenor.feedx

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.k
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.main.holder.AuthorItemHolder
import com.ixdenor.feedx.main.ui.AuthorPageListFragment
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.widget.FollowButton
import com.ixdenor.feedx.search.SearchActivity
import com.ixdenor.feedx.search.SearchTabViewPagerFragment
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchAndFollowTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() {
        // Signs out after the test that signs in as user 7.
        PassportManager.logout()
        host.stop()
    }

    @Test
    fun theSearchRouteFindsTemplatesByKeyword() {
        // Only "sunset" contains "sun", so the list holds one template plus the footer.
        host.template("sunset")
        host.template("city")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, k.ak(host.app, "//template/search").Se()).setup().get()

        val input = activity.findViewById<EditText>(R.id.input)
        input.setText("sun")
        // The search runs on the IME search action, not on typing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()

        val search = activity.supportFragmentManager.fragments.first()
        val tabs = search.childFragmentManager.fragments.filterIsInstance<SearchTabViewPagerFragment>().single()
        val templates = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first()
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The template, then the footer.
        host.waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun anAuthorRowsFollowButtonFollowsAndOffersTheDouyinFollow() {
        PassportManager.signInForTest(false, 7)
        host.template("sunset", uid = 5)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, k.ak(host.app, "//template/search").Se()).setup().get()
        val input = activity.findViewById<EditText>(R.id.input)
        // FeedTestHost.template names the author "a" plus the uid, so "a5" finds author 5.
        input.setText("a5")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<SearchTabViewPagerFragment>().single()
        // Page index 2 is the authors tab; selecting it adds that tab's list fragment, hence
        // single() after idling.
        tabs.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val authors = tabs.childFragmentManager.fragments.filterIsInstance<AuthorPageListFragment>().single()
        val list = authors.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until row 0 is bound as an author row rather than some other kind of holder.
        host.waitFor { list.findViewHolderForAdapterPosition(0) is AuthorItemHolder }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.follow).performClick()
        host.waitFor { FollowDialog.currentDialog()?.isShowing == true }
        assertTrue(FollowDialog.currentDialog()!!.isShowing)
        // The button is fetched again after the click and must now be in the followed state while
        // the follow dialog shows.
        val follow = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<FollowButton>(R.id.follow)
        assertTrue(follow.state.isFollowed)
    }
}
