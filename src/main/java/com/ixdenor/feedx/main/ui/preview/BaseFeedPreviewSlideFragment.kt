/*
 * Hosts a two-page horizontal pager whose page 0 is the subclass's content fragment and page 1 its
 * home page fragment. Two activity-scoped view models feed it: the slide view model's state turns
 * horizontal paging on or off and can push the pager to the home page, while the list view model
 * supplies the current feed item for an analytics event when the home page is selected. A
 * page-change listener records whether the user is dragging so that event can tell a swipe apart
 * from a programmatic switch. Back presses and activity results are passed down to the two child
 * fragments.
 */
package com.ixdenor.feedx.main.ui.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.c_2
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.base.ui.HorizontalViewPager
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideState
import com.ixdenor.feedx.main.model.FeedSlideViewModel

abstract class BaseFeedPreviewSlideFragment : BaseContentFragment(), JediView {
    /**
     * Supplies page 0 of the pager and also receives the back presses and activity results
     * forwarded below.
     */
    protected abstract fun getContentFragment(): BaseContentFragment
    protected abstract fun getHomePageFragment(): HomePageFragment

    // Scoped to the activity and keyed by class name, so fragments on the same screen share it
    protected val listViewModel : FeedPageListViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl())
            .get(FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java)
    }

    /**
     * Set when the user starts dragging and cleared once the pager is idle again; onPageSelected
     * fires while the swipe is still settling, so a swipe-driven selection still sees true here.
     */
    private var pageDragging = false

    private val feedSlideViewModel : FeedSlideViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl())
            .get(FeedSlideViewModel::class.java.name, FeedSlideViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_two_way_slide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<HorizontalViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return if (position == 0) getContentFragment() else getHomePageFragment()
                }

                override fun getCount() = 2

            }

        requireView().findViewById<HorizontalViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        // A drag closes any open follow dialog before the page moves.
                        FollowDialog.dismissCurrent()
                        pageDragging = true
                    }

                    // State 0 is ViewPager.SCROLL_STATE_IDLE.
                    if (state == 0) {
                        pageDragging = false
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Only arrival on the home page is reported. showHomePage sets no drag flag,
                    // so a programmatic switch is logged as "template".
                    if (position == 1) {

                        a(listViewModel) {
                            val template = it.currentFeedItem
                            val requestId = template.logId
                            val reportId = it.params["PARAMS_KEY_REPORT_ID"] as String?

                            // Remembers whether the home page was reached by swiping
                            val pageEnterFrom = if (pageDragging) "template_slide" else "template"
                            EventTracker.onEvent(
                                "click_template_personal_page",
                                mapOf(
                                    "is_own" to if (template.author.isMe) "1" else "0",
                                    "page_enter_from" to pageEnterFrom,
                                    "enter_from" to "user",
                                    "request_id" to if (requestId.isEmpty()) "unknown" else requestId,
                                    "template_id" to template.id.toString(),
                                    "category_id" to (reportId ?: "9999"),
                                )
                            )
                        }

                    }
                }
            })

        a(feedSlideViewModel, FeedSlideState::hScrollable) { enabled ->
            requireView().findViewById<HorizontalViewPager>(R.id.viewPager).setPageScrollEnable(enabled)
        }

        a(feedSlideViewModel, FeedSlideState::scrollToRight) {
            // Only a true value moves the pager; false leaves the current page as it is.
            if (it.value) {
                showHomePage()
            }
        }
    }

    protected fun showContentPage() {
        requireView().findViewById<HorizontalViewPager>(R.id.viewPager).setCurrentItem(0, true)
    }

    protected fun showHomePage() {
        requireView().findViewById<HorizontalViewPager>(R.id.viewPager).setCurrentItem(1, true)
    }

    /**
     * Priority order: home page handling, then content page, then base class. For example, on page
     * 1 a home page that returns false still yields true after switching to page 0, so back never
     * leaves this screen directly from the home page.
     */
    override fun onBackPressed(): Boolean {
        // On the home page, back returns to the content page unless the home page consumes it
        if (requireView().findViewById<HorizontalViewPager>(R.id.viewPager) != null &&
            requireView().findViewById<HorizontalViewPager>(R.id.viewPager)?.currentItem == 1) {

            if (getHomePageFragment().onBackPressed()) {
                return true
            } else {
                showContentPage()
                return true
            }
        }

        if (getContentFragment().onBackPressed()) {
            return true
        }

        if (super.onBackPressed()) {
            return true
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results go to both children whichever one started the request, so each child must ignore
        // request codes it does not own.
        getContentFragment().onActivityResult(requestCode, resultCode, data)
        getHomePageFragment().onActivityResult(requestCode, resultCode, data)

    }

    override fun bWO(): Boolean {
        return false
    }
}
