/*
 * Hosts the search-results pager with three tabs (template, tutorial, author), sharing one
 * SearchViewModel with the parent fragment. onViewCreated submits the tab list, and
 * createTabFragment turns each tab into an author list or a feed list that carries the current
 * search request id. Selecting a page logs which tab was chosen, and starting a drag dismisses any
 * open follow dialog.
 */
package com.ixdenor.feedx.search

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.bytedance.jedi.arch.c_2
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseTabViewPagerFragment
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.main.ui.AuthorPageListFragment
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.infrastructure.base.getString

class SearchTabViewPagerFragment : BaseTabViewPagerFragment<SearchTab>() {
    companion object SearchTabFragmentFactory {
        /**
         * The provider is set before the instance is returned, so it is in place before the
         * fragment is attached.
         */
        fun newInstance(fmProvider: FragmentManagerProvider): SearchTabViewPagerFragment {
            val f = SearchTabViewPagerFragment()
            f.setFragmentManagerProvider(fmProvider)
            return f
        }
    }

    override fun isEmptyViewEnabled(): Boolean = false

    // Shared with the parent fragment, keyed by the view model's class name
    private val searchViewModel by lazy {
        // Resolved lazily, so a parent fragment is first needed when a tab fragment is built; with
        // no parent the !! throws.
        ViewModelProviders.of(parentFragment!!, c_2.Gl())
                .get(SearchViewModel::class.java.name, SearchViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order fixes page positions 0, 1 and 2, which onPageSelected maps to event labels.
        submitList(listOf(
                SearchTab(getString(R.string.template), FeedType.SearchFeedType.TEMPLATE),
                SearchTab(getString(R.string.tutorial), FeedType.SearchFeedType.TUTORIAL),
                SearchTab(getString(R.string.search_tab_author), FeedType.SearchFeedType.AUTHOR)
        ))
    }

    /**
     * Author tabs get an author list, and every other tab gets a feed list tagged "search". Both
     * take the request id from the searchParams of the value passed to the block.
     */
    override fun createTabFragment(tab: SearchTab): Fragment = a(searchViewModel) {
        if (tab.feedType == FeedType.SearchFeedType.AUTHOR) {
            AuthorPageListFragment.getInstance(
                    8888L, tab.feedType, this@SearchTabViewPagerFragment, it.searchParams.requestId)
        } else
            FeedPageListFragment.newInstance(8888L, tab.feedType, this@SearchTabViewPagerFragment,
                "search", 8888L, it.searchParams.requestId)
    }

    override fun hide() {
        super.hide()
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Only the start of a user drag dismisses the dialog, not the settling or idle states.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            FollowDialog.dismissCurrent()
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // Positions follow the submitted tab order, so the tutorial tab at 1 logs "video", and any
        // other position, such as 2 for authors, logs "user".
        val pos = when (position) {
           0 -> "template"
           1 -> "video"
           else -> "user"
        }
        EventTracker.onEvent("click_search_result_tab", mapOf(
                "click" to pos
        ))

    }

    override fun isTabScrollable(): Boolean = true
    override fun isPageRetained(): Boolean = true
}
