/*
 * Checks that tapping the fans line on user 5's home page opens the follow tabs, whose resumed
 * list holds that user's followers. The users and their follows are created directly on the feed
 * server first.
 */
package com.ixdenor.feedx

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.AuthorPageListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowListsTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun theFansLineOfAHomePageOpensItsFollowers() {
        // Registers three users; 8 and 9 then follow 5, where uid is the one followed and user_id
        // the follower.
        for (uid in listOf(5, 8, 9)) host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", uid); addProperty("name", "u$uid") })
        for (fan in listOf(8, 9)) host.post("/api/v1/author/follow", JsonObject().apply { addProperty("uid", 5); addProperty("user_id", fan) })
        // Opens user 5's home page through its route.
        val activity = Robolectric.buildActivity(UserActivity::class.java, k.ak(host.app, "//user/homepage").aV("user_id", "5").Se()).setup().get()

        activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
            .requireView().findViewById<View>(R.id.homeFans).performClick()
        // Waits first for the follow fragment to be added, then for its resumed list page, since
        // both appear only after the click.
        host.waitFor { activity.supportFragmentManager.fragments.any { it is FollowTabViewPagerFragment } }
        val follow = activity.supportFragmentManager.fragments.filterIsInstance<FollowTabViewPagerFragment>().single()
        host.waitFor { follow.childFragmentManager.fragments.any { it is AuthorPageListFragment && it.isResumed } }
        val fans = follow.childFragmentManager.fragments.filterIsInstance<AuthorPageListFragment>().first { it.isResumed }
        val list = fans.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The two fans, then the footer.
        host.waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
