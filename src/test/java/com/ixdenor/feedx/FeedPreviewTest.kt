package com.ixdenor.feedx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.main.author.AuthorItemViewModel2
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.author.FeedCategoryRepository
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel
import com.ixdenor.feedx.main.ui.preview.BaseFeedPreviewActivity
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity
import com.bytedance.router.k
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
class FeedPreviewTest {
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

    private fun post(path: String, body: JsonObject): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return conn.inputStream.bufferedReader().readText()
    }

    private fun template(title: String) = Regex("\"id\":(\\d+)").find(post("/api/v1/template/publish", JsonObject().apply {
        addProperty("category_id", 3)
        addProperty("title", title)
        add("video_info", JsonObject().apply { addProperty("url", "http://videos.example/$title.mp4") })
        add("author", JsonObject().apply { addProperty("uid", 5); addProperty("name", "a5") })
    }))!!.groupValues[1].toLong()

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What the feed injector provides to the feed pages and the preview screens. */
    private fun injectFeedPages() {
        val api = FeedApiModule().provideFeedApiService()
        val factory = FeedViewModelFactory(mapOf<Class<out ViewModel?>, Provider<ViewModel>>(
            FeedCategoryListViewModel::class.java to Provider { FeedCategoryListViewModel(FeedCategoryRepository(api)) },
            FeedEventViewModel::class.java to Provider { FeedEventViewModel() },
            FeedPageListViewModel::class.java to Provider { FeedPageListViewModel(FeedRepository(api)) },
            FeedSlideViewModel::class.java to Provider { FeedSlideViewModel() },
            FeedItemViewModel::class.java to Provider { FeedItemViewModel(FeedItemRepository(api)) },
            AuthorItemViewModel::class.java to Provider {
                AuthorItemViewModel(AuthorItemViewModel2(RefreshFetcher(api), FollowFetcher(api), FollowAwemeFetcher(api), ReportFetcher(api), InfoFetcher(api)))
            }
        ))
        val injectFragments = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                (f as? BaseContentFragment)?.viewModelFactory = factory
            }
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? BaseFeedPreviewActivity)?.viewModelFactory = factory
                (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(injectFragments, true)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun shownPage(activity: FragmentActivity) = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<FeedPreviewFragment>().firstOrNull { it.isResumed }

    @Test
    fun aCardTapOpensThePreviewAtThatTemplateAndPlaysIt() {
        post("/api/v1/category/publish", JsonObject().apply { addProperty("id", 3); addProperty("name", "Hot") })
        template("sunset")
        template("beach")
        template("city")
        injectFeedPages()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tabs = MainTabViewPagerFragment.create(object : FragmentManagerProvider {
            override fun obtainFragmentManager() = host.supportFragmentManager
        }, 3L)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        waitFor { tabs.childFragmentManager.fragments.any { it is FeedPageListFragment && it.isResumed } }
        val page = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 4 }
        val tapped = list.findViewHolderForAdapterPosition(1)!!.itemView
        val title = tapped.findViewById<TextView>(R.id.tv_title).text.toString()
        tapped.performClick()

        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(MultiFeedPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(MultiFeedPreviewActivity::class.java, intent).setup().get()
        fun shown() = shownPage(preview)
        waitFor { shown()?.view?.findViewById<TextView>(R.id.previewTitle)?.text.toString() == title }
        // The tapped template is on screen and its video has started (the cover gives way).
        assertEquals(title, shown()!!.requireView().findViewById<TextView>(R.id.previewTitle).text.toString())
        assertEquals(View.GONE, shown()!!.requireView().findViewById<View>(R.id.previewCover).visibility)
    }

    @Test
    fun theDetailRouteShowsThatTemplate() {
        template("sunset")
        val id = template("beach")
        injectFeedPages()
        val intent = k.ak(app, "//template/detail").aV("template_id", id.toString()).Se()
        assertEquals(SingleFeedPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(SingleFeedPreviewActivity::class.java, intent).setup().get()
        waitFor { shownPage(preview)?.view?.findViewById<TextView>(R.id.previewTitle)?.text.toString() == "beach" }
        assertEquals("beach", shownPage(preview)!!.requireView().findViewById<TextView>(R.id.previewTitle).text.toString())
    }
}
