/*
 * Checks feed likes against FeedTestHost through the feed API service. One test asks
 * FeedItemViewModel to like an item while nobody is signed in and waits for the view model's
 * likeRequest state to be a d_2. The other signs in user 7, publishes two templates by other
 * authors and likes one of them through the host. It then opens UserActivity on user 7's home page
 * with the tab extra "3" and reads the resumed list page's RecyclerView.
 */
package com.ixdenor.feedx

import com.bytedance.jedi.arch.d_2
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedListAndLikeTest {
    private val host = FeedTestHost()
    private val api = FeedApiModule().provideFeedApiService()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() {
        PassportManager.logout()
        host.stop()
    }

    /**
     * Passes title, category and author id to host.template in that order and returns the new
     * template's id.
     */
    private fun publish(category: Long, title: String, authorId: Long) = host.template(title, category, authorId)

    /**
     * Polls through the host; the assertion after each wait repeats the check, so a wait that ends
     * unmet still fails the test.
     */
    private fun waitFor(check: () -> Boolean) = host.waitFor(check)

    @Test
    fun likeWithoutSignInFails() {
        val id = publish(3, "sunset", 5)
        val vm = FeedItemViewModel(FeedItemRepository(api))
        vm.updateItem(FeedItem(id = id))
        vm.likeItem()
        // No sign-in happens in this test, and tearDown logs out after each test.
        waitFor { vm.state.likeRequest is d_2 }
        assertTrue(vm.state.likeRequest is d_2)
    }

    @Test
    fun theOwnHomePagesLikedTabListsOnlyWhatTheUserLiked() {
        // Signing in before publishing means the like below and the home page both belong to user
        // 7.
        PassportManager.signInForTest(false, 7)
        val liked = publish(3, "liked", 5)
        publish(3, "not liked", 6)
        host.post("/api/v1/feed/like", JsonObject().apply { addProperty("id", liked); addProperty("user_id", 7) })
        // The "tab" extra is one-based: 3 is the liked tab.
        val activity = Robolectric.buildActivity(UserActivity::class.java,
            k.ak(host.app, "//user/homepage").aV("user_id", "7").aV("tab", "3").Se()).setup().get()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        // Of the home page's child list pages, only the resumed one is used.
        val page = home.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the first row has been bound and shows a title view.
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title) != null }
        // The liked template, then the footer.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("liked", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
