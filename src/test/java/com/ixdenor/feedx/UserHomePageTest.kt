package com.ixdenor.feedx

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.author.AuthorItemViewModel2
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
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
class UserHomePageTest {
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

    private fun template(title: String, uid: Long) = post("/api/v1/template/publish", JsonObject().apply {
        addProperty("category_id", 3)
        addProperty("title", title)
        add("author", JsonObject().apply { addProperty("uid", uid); addProperty("name", "a$uid") })
    })

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theHomePageRouteShowsTheAuthorAndTheirTemplates() {
        post("/api/v1/author/register", JsonObject().apply { addProperty("uid", 5); addProperty("name", "Mia") })
        template("sunset", 5)
        template("beach", 5)
        template("city", 6)
        val api = FeedApiModule().provideFeedApiService()
        // What the feed injector provides to the feed pages.
        val factory = FeedViewModelFactory(mapOf<Class<out ViewModel?>, Provider<ViewModel>>(
            AuthorItemViewModel::class.java to Provider {
                AuthorItemViewModel(AuthorItemViewModel2(RefreshFetcher(api), FollowFetcher(api), FollowAwemeFetcher(api), ReportFetcher(api), InfoFetcher(api)))
            },
            FeedEventViewModel::class.java to Provider { FeedEventViewModel() },
            FeedPageListViewModel::class.java to Provider { FeedPageListViewModel(FeedRepository(api)) }
        ))
        val controller = Robolectric.buildActivity(UserActivity::class.java, k.ak(app, "//user/homepage").aV("user_id", "5").Se())
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                (f as? BaseContentFragment)?.viewModelFactory = factory
            }
        }, true)
        val activity = controller.setup().get()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val name = home.requireView().findViewById<TextView>(R.id.homeName)
        waitFor { name.text.toString() == "Mia" }
        assertEquals("Mia", name.text.toString())
        val templates = home.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two templates, then the footer.
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
