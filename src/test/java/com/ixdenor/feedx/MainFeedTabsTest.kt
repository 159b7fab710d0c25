package com.ixdenor.feedx

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.StateViewGroupLayout
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment
import com.ixdenor.feedx.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainFeedTabsTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
        host.injectFeedScreens()
    }

    @After
    fun tearDown() = host.stop()

    private fun category(id: Long, name: String) =
        host.post("/api/v1/category/publish", JsonObject().apply { addProperty("id", id); addProperty("name", name) })

    @Test
    fun tabsShowTheServersCategoriesAndTheFirstListsItsTemplates() {
        category(3, "Hot")
        category(4, "New")
        host.template("sunset", category = 3)
        host.template("beach", category = 3)
        host.template("city", category = 4)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tabs = MainTabViewPagerFragment.create(object : FragmentManagerProvider {
            override fun obtainFragmentManager() = activity.supportFragmentManager
        }, 4L)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()

        val pager = tabs.requireView().findViewById<ViewPager>(R.id.viewPager)
        host.waitFor { (pager.adapter?.count ?: 0) == 2 }
        assertEquals(listOf("Hot", "New"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        // The default category id picks the second tab.
        assertEquals(1, pager.currentItem)

        val page = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The template, then the footer: the server said there is no more.
        host.waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        val footer = list.findViewHolderForAdapterPosition(1)!!.itemView
        val noMore = footer.findViewById<StateViewGroupLayout>(R.id.stateView).let { states ->
            (0 until states.childCount).map { states.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        }
        assertEquals(host.app.getString(R.string.list_no_more_data), (noMore as TextView).text.toString())

        // A card's author name opens the author's home page through its route.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_name).performClick()
        val home = shadowOf(host.app).nextStartedActivity
        assertEquals(UserActivity::class.java.name, home.component!!.className)
        assertEquals("5", home.getStringExtra("user_id"))

        // The search box opens the search screen through its route.
        tabs.requireView().findViewById<View>(R.id.searchTv).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)
    }
}
