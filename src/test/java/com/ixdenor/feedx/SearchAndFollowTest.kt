package com.ixdenor.feedx

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.y
import com.bytedance.router.k
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.main.author.AuthorItemViewModel2
import com.ixdenor.feedx.main.author.AuthorRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.search.SearchActivity
import com.ixdenor.feedx.search.SearchTabViewPagerFragment
import com.ixdenor.feedx.search.SearchViewModel
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.infrastructure.base.ModuleCommon
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class SearchAndFollowTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app) { 7L })
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        server.stop()
    }

    private fun post(path: String, body: JsonObject) {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        conn.inputStream.readBytes()
    }

    private fun template(title: String) = post("/api/v1/template/publish", JsonObject().apply {
        addProperty("category_id", 3)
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
    fun theSearchRouteFindsTemplatesByKeyword() {
        template("sunset")
        template("city")
        val api = FeedApiModule().provideFeedApiService()
        // What the feed injector provides to the feed pages.
        val factory = FeedViewModelFactory(mapOf<Class<out ViewModel?>, Provider<ViewModel>>(
            SearchViewModel::class.java to Provider { SearchViewModel() },
            FeedEventViewModel::class.java to Provider { FeedEventViewModel() },
            FeedPageListViewModel::class.java to Provider { FeedPageListViewModel(FeedRepository(api)) },
            AuthorPageListViewModel::class.java to Provider { AuthorPageListViewModel(AuthorRepository(api)) }
        ))
        val controller = Robolectric.buildActivity(SearchActivity::class.java, k.ak(app, "//template/search").Se())
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                (f as? BaseContentFragment)?.viewModelFactory = factory
            }
        }, true)
        val activity = controller.setup().get()

        val input = activity.findViewById<EditText>(R.id.input)
        input.setText("sun")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()

        val search = activity.supportFragmentManager.fragments.first()
        val tabs = search.childFragmentManager.fragments.filterIsInstance<SearchTabViewPagerFragment>().single()
        val templates = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first()
        val list = templates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The template, then the footer.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun followingAnAuthorOffersTheDouyinFollow() {
        PassportManager.signInForTest(false)
        val api = FeedApiModule().provideFeedApiService()
        val vm = AuthorItemViewModel(AuthorItemViewModel2(RefreshFetcher(api), FollowFetcher(api), FollowAwemeFetcher(api), ReportFetcher(api), InfoFetcher(api)))
        vm.updateItem(Author(id = 5, name = "a5"))
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        vm.followWithDialog(activity)
        waitFor { vm.state.followRequest is y }
        assertTrue(vm.state.item.relationInfo.relation.isFollowed)
        assertEquals(1L, vm.state.item.relationInfo.statistics.followerCount)
        assertTrue(FollowDialog.currentDialog()!!.isShowing)
    }
}
