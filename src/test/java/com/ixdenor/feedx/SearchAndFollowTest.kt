package com.ixdenor.feedx

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.y
import com.bytedance.router.k
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.main.author.AuthorItemViewModel2
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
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
        PassportManager.logout()
        host.stop()
    }

    @Test
    fun theSearchRouteFindsTemplatesByKeyword() {
        host.template("sunset")
        host.template("city")
        host.injectFeedScreens()
        val activity = Robolectric.buildActivity(SearchActivity::class.java, k.ak(host.app, "//template/search").Se()).setup().get()

        val input = activity.findViewById<EditText>(R.id.input)
        input.setText("sun")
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
    fun followingAnAuthorOffersTheDouyinFollow() {
        PassportManager.signInForTest(false)
        val api = FeedApiModule().provideFeedApiService()
        val vm = AuthorItemViewModel(AuthorItemViewModel2(RefreshFetcher(api), FollowFetcher(api), FollowAwemeFetcher(api), ReportFetcher(api), InfoFetcher(api)))
        vm.updateItem(Author(id = 5, name = "a5"))
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        vm.followWithDialog(activity)
        host.waitFor { vm.state.followRequest is y }
        assertTrue(vm.state.item.relationInfo.relation.isFollowed)
        assertEquals(1L, vm.state.item.relationInfo.statistics.followerCount)
        assertTrue(FollowDialog.currentDialog()!!.isShowing)
    }
}
