package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.base.ui.HorizontalViewPager
import com.ixdenor.feedx.homepage.HomePageFragment

/**
 * The multi preview's two-way slide: the list's templates paged vertically, with the home page
 * of the author of the template on screen beside them.
 */
class MultiFeedPreviewSlideFragment : BaseFeedPreviewSlideFragment() {

    companion object factory {
        private const val ARG_KEY_SELECTED_FEED_ID = "ARG_KEY_SELECTED_FEED_ID"

        fun create(selectFeedId: Long, fmProvider: FragmentManagerProvider): MultiFeedPreviewSlideFragment =
            MultiFeedPreviewSlideFragment().apply {
                arguments = Bundle().apply { putLong(ARG_KEY_SELECTED_FEED_ID, selectFeedId) }
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val contentPage: BaseContentFragment by lazy {
        FeedPreviewVerticalPagerFragment.newInstance(arguments?.getLong(ARG_KEY_SELECTED_FEED_ID) ?: 0L, this)
    }

    private val homePage: HomePageFragment by lazy { HomePageFragment.newInstance(0L, this, 0, true) }

    override fun getContentFragment(): BaseContentFragment = contentPage

    override fun getHomePageFragment(): HomePageFragment = homePage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The vertical pager is put in place now, under the name the slide's pager adapter looks
        // for, not at the pager's first layout: it takes only the list it asked for itself, so
        // it must be up before the list arrives.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.viewPager, contentPage, "android:switcher:${R.id.viewPager}:0").commitNow()
        }
        super.onViewCreated(view, savedInstanceState)
        // The home page takes the author of the template on screen as it slides in (read then,
        // not subscribed: the vertical pager is the list's first subscriber).
        view.findViewById<HorizontalViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) showCurrentAuthor()
            }

            override fun onPageSelected(position: Int) {
                if (position == 1) showCurrentAuthor()
            }
        })
    }

    private fun showCurrentAuthor() {
        val uid = a(listViewModel) { it.currentFeedItem.author.id }
        if (uid != 0L) homePage.showUser(uid)
    }
}
