/*
 * Runs the path from the camera page to the feed. The test thread publishes categories and
 * templates to the feed server, then hands openTheFeed to runOnMainSync, because in
 * INSTRUMENTATION_TEST looper mode the test body runs off the main thread. openTheFeed advances
 * the main looper with idle and host.waitFor, finds fragments by walking the tree, and reads
 * started intents from Robolectric shadows. It builds the preview activity itself from the
 * recorded intent.
 */
package com.ixdenor.feedx

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.garreza.beautyplus.mainpage.MainActivity
import com.garreza.beautyplus.mc.preview.page.main.MainCameraFragment
import com.garreza.beautyplus.subscribe.SubDetailPageTest
import com.google.gson.JsonObject
import com.ixdenor.feedx.base.StateViewGroupLayout
import com.ixdenor.feedx.homepage.UserActivity
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity
import com.ixdenor.feedx.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The template feed as the app reaches it: the camera page's cut-same item shows the feed tabs, whose
 * cards open the multi preview.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication::class)
class MainFeedTabsTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        // Starts only the server; host.start, and with it CommonModuleInit, is not called here,
        // while tearDown still stops the server through host.stop.
        host.server.start()
    }

    @After
    fun tearDown() = host.stop()

    private fun category(id: Long, name: String) =
        host.post("/api/v1/category/publish", JsonObject().apply { addProperty("id", id); addProperty("name", name) })

    /**
     * Descends only into added fragments, since a fragment without a host has no child manager to
     * ask.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    @Test
    fun theCutSameItemShowsTheServersCategoriesAndTheirTemplates() {
        // Two categories make two tabs: "Hot" gets one template and "New" two video templates, the
        // last by author 6 and the others by the default author 5.
        category(3, "Hot")
        category(10040, "New")
        host.template("sunset", category = 3)
        host.template("city", category = 10040, video = true)
        host.template("beach", category = 10040, uid = 6, video = true)
        InstrumentationRegistry.getInstrumentation().runOnMainSync { openTheFeed() }
    }

    private fun openTheFeed() {
        // A device with the memory cut-same asks for (3 GB) offers the cut-same item.
        val am = host.app.getSystemService(ActivityManager::class.java)
        // 4L shl 30 is 4,294,967,296 bytes, above the 3 GB that cut-same asks for.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = fragments(activity.supportFragmentManager).filterIsInstance<MainCameraFragment>().single()
        val types = camera.requireView().findViewById<RecyclerView>(com.garreza.beautyplus.R.id.rv_layout_camera_type)
        // Position 1 of the camera type list is the cut-same item, and it is bound only after
        // layout.
        host.waitFor { types.findViewHolderForAdapterPosition(1) != null }
        val cutSame = types.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals(activity.getString(com.garreza.beautyplus.R.string.str_main_tab_cut_same), cutSame.text.toString())
        cutSame.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = fragments(activity.supportFragmentManager).filterIsInstance<MainTabViewPagerFragment>().single()
        val pager = tabs.requireView().findViewById<ViewPager>(R.id.viewPager)
        // One page per published category.
        host.waitFor { (pager.adapter?.count ?: 0) == 2 }
        assertEquals(listOf("Hot", "New"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        // The default category id picks the second tab.
        assertEquals(1, pager.currentItem)

        // The resumed page is the selected "New" tab, which holds two templates.
        val page = tabs.childFragmentManager.fragments.filterIsInstance<FeedPageListFragment>().first { it.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The templates, then the footer: the server said there is no more.
        host.waitFor { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        val footer = list.findViewHolderForAdapterPosition(2)!!.itemView
        // Exactly one child of the footer's state view may be visible; single fails on none or
        // several.
        val noMore = footer.findViewById<StateViewGroupLayout>(R.id.stateView).let { states ->
            (0 until states.childCount).map { states.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        }
        assertEquals(host.app.getString(R.string.list_no_more_data), (noMore as TextView).text.toString())

        // A card opens the multi preview at that template, and its video starts (the cover gives way).
        val tapped = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The title is read before the tap so the preview can be checked against the card that
        // opened it.
        val title = tapped.findViewById<TextView>(R.id.tv_title).text.toString()
        tapped.performClick()
        // The card starts its activity for a result, so the intent comes from that record and the
        // preview is built from it by hand.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MultiFeedPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(MultiFeedPreviewActivity::class.java, intent).setup().get()
        fun shown() = fragments(preview.supportFragmentManager).filterIsInstance<FeedPreviewFragment>().firstOrNull { it.isResumed }?.view
        host.waitFor { shown()?.findViewById<TextView>(R.id.previewTitle)?.text.toString() == title }
        assertEquals(title, shown()!!.findViewById<TextView>(R.id.previewTitle).text.toString())
        assertEquals(View.GONE, shown()!!.findViewById<View>(R.id.previewCover).visibility)

        // A card's author name opens the author's home page through its route.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_name).performClick()
        // This start is recorded on the application, not the activity; the expected "5" means the
        // card at position 0 is a template by the default author.
        val home = shadowOf(host.app).nextStartedActivity
        assertEquals(UserActivity::class.java.name, home.component!!.className)
        assertEquals("5", home.getStringExtra("user_id"))

        // The search box opens the search screen through its route.
        tabs.requireView().findViewById<View>(R.id.searchTv).performClick()
        // Each nextStartedActivity call takes the next recorded intent in order, so this one is
        // the search start.
        assertEquals(SearchActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)
    }
}
