package com.ixdenor.feedx

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.main.author.FeedCategoryRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.infrastructure.base.ModuleCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class MainFeedTabsTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app) { 7L })
    }

    @After
    fun tearDown() = server.stop()

    private fun post(path: String, body: JsonObject) {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        conn.inputStream.readBytes()
    }

    private fun category(id: Long, name: String) =
        post("/api/v1/category/publish", JsonObject().apply { addProperty("id", id); addProperty("name", name) })

    private fun template(category: Long, title: String) = post("/api/v1/template/publish", JsonObject().apply {
        addProperty("category_id", category)
        addProperty("title", title)
        add("author", JsonObject().apply { addProperty("uid", 5); addProperty("name", "a5") })
    })

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun tabsShowTheServersCategoriesAndTheFirstListsItsTemplates() {
        category(3, "Hot")
        category(4, "New")
        template(3, "sunset")
        template(3, "beach")
        template(4, "city")
        // What the feed injector provides to the feed pages.
        val api = FeedApiModule().provideFeedApiService()
        val factory = FeedViewModelFactory(mapOf<Class<out ViewModel?>, Provider<ViewModel>>(
            FeedCategoryListViewModel::class.java to Provider { FeedCategoryListViewModel(FeedCategoryRepository(api)) },
            FeedEventViewModel::class.java to Provider { FeedEventViewModel() },
            FeedPageListViewModel::class.java to Provider { FeedPageListViewModel(FeedRepository(api)) }
        ))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                (f as? BaseContentFragment)?.viewModelFactory = factory
            }
        }, true)
        val tabs = MainTabViewPagerFragment.create(object : FragmentManagerProvider {
            override fun obtainFragmentManager() = activity.supportFragmentManager
        }, 4L)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()

        val pager = tabs.requireView().findViewById<ViewPager>(R.id.viewPager)
        waitFor { (pager.adapter?.count ?: 0) == 2 }
        assertEquals(listOf("Hot", "New"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        // The default category id picks the second tab.
        assertEquals(1, pager.currentItem)

        val page = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The template, then the footer: the server said there is no more.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        val footer = list.findViewHolderForAdapterPosition(1)!!.itemView
        val noMore = footer.findViewById<com.ixdenor.feedx.base.StateViewGroupLayout>(R.id.stateView).let { states ->
            (0 until states.childCount).map { states.getChildAt(it) }.single { it.visibility == android.view.View.VISIBLE }
        }
        assertEquals(app.getString(R.string.list_no_more_data), (noMore as android.widget.TextView).text.toString())

        // A card's author name opens the author's home page through its route.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.user_name).performClick()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(com.ixdenor.feedx.homepage.UserActivity::class.java.name, home.component!!.className)
        assertEquals("5", home.getStringExtra("user_id"))

        // The search box opens the search screen through its route.
        tabs.requireView().findViewById<android.view.View>(R.id.searchTv).performClick()
        assertEquals(com.ixdenor.feedx.search.SearchActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component!!.className)
    }
}
