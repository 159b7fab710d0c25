package com.ixdenor.feedx

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserHomePageTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
        host.injectFeedScreens()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun theHomePageRouteShowsTheAuthorAndTheirTemplates() {
        host.post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 5); addProperty("name", "Mia") })
        host.template("sunset", uid = 5)
        host.template("beach", uid = 5)
        host.template("city", uid = 6)
        val activity = Robolectric.buildActivity(UserActivity::class.java, k.ak(host.app, "//user/homepage").aV("user_id", "5").Se())
            .setup().get()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val name = home.requireView().findViewById<TextView>(R.id.homeName)
        host.waitFor { name.text.toString() == "Mia" }
        assertEquals("Mia", name.text.toString())
        val templates = home.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two templates, then the footer.
        host.waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
