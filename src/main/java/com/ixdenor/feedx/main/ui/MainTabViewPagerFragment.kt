/*
 * Shows the main feed's categories as pager tabs, with one feed list page per category, driven by
 * a category-list view model. onViewCreated ties the state view (loading, error with retry,
 * content) to the model's request callbacks. When a non-empty category list arrives, it picks the
 * starting tab from the default category id in the arguments and submits the list to the base
 * pager. Selections from dragging, from selectCategoryById or from a deeplink all lead to
 * trackCategorySelected. The shared deeplink string and isUserSwiping flag decide whether that
 * sends a click or a slide event.
 */
package com.ixdenor.feedx.main.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.k
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedCategoryType
import com.ixdenor.feedx.FeedConfig
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.DelayedTask
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.StateViewGroupLayout
import com.ixdenor.feedx.base.ui.BaseTabViewPagerFragment
import com.ixdenor.feedx.main.bean.FeedCategoryItem
import com.ixdenor.feedx.main.model.FeedCategoryListState
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel
import com.ixdenor.feedx.util.clickWithTrigger
import com.ixdenor.feedx.util.ToastUtils.showToast
import com.ixdenor.infrastructure.device.DeviceNotchUtil
import com.ixdenor.infrastructure.util.postOnUiThread

class MainTabViewPagerFragment : BaseTabViewPagerFragment<FeedCategoryItem>(),
    FragmentManagerProvider {
    override fun getLayoutId() = R.layout.fragment_main_tab_view_pager
    /**
     * Tab index reported to the base class as current; it is written before the list is submitted.
     */
    private var selectedIndex = 0
    /**
     * Set once, on the first non-empty list, so later list emissions don't register a second
     * delayed task.
     */
    private var pendingTask: DelayedTask? = null
    private val feedCategoryListViewModel: FeedCategoryListViewModel by viewModel(
        FeedCategoryListViewModel::class
    ) {
        // The model's initial state is a copy tagged with the feed category type.
        copy(FeedCategoryType.FEED_CATEGORY)
    }
    /**
     * Deeplink extra from the host activity's intent; empty means none. While non-empty, tracked
     * selections count as clicks and new tab pages are created as coming from a deeplink;
     * trackCategorySelected empties it.
     */
    private var deeplink = ""

    override fun getCurrentTabIndex(): Int {
        return selectedIndex
    }

    override fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    companion object Factory {

        private const val TAG = "MainTabViewPagerFragment"

        /**
         * Stores the default category id in the arguments and sets the provider before returning.
         * For example, create(provider) stores 10040 under ARG_KEY_DEFAULT_CATEGORY_ID.
         */
        fun create(
            fmProvider: FragmentManagerProvider,
            defaultCategoryId: Long = 10040L
        ): MainTabViewPagerFragment {
            val fragment = MainTabViewPagerFragment()
            val b = Bundle()
            b.putLong("ARG_KEY_DEFAULT_CATEGORY_ID", defaultCategoryId)
            fragment.setArguments(b)
            fragment.setFragmentManagerProvider(fmProvider)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DeviceNotchUtil
            .addPaddingTopWhenNotch(requireView().findViewById(R.id.mainPageRoot))

        // Loading is shown until the first response; the error state's retry button reloads the
        // categories.
        val stateView = requireView().findViewById<StateViewGroupLayout>(R.id.stateView)
        stateView.addState("loading")
        stateView.setStateRetry("error", R.string.connect_to_internet_retry,
            {
                refreshCategories()
            })
        stateView.showState("loading")

        requireView().findViewById<AppCompatTextView>(R.id.searchTv).apply {
            text = FeedConfig.cacheDirName
        }

        requireView().findViewById<AppCompatTextView>(R.id.searchTv).clickWithTrigger {
            k.ak(it.context, "//template/search").open()
            EventTracker.onEvent("click_template_search")
        }

        // The start callback shows loading only when no categories are held yet. An empty
        // successful response shows the error state, so the user gets a retry.
        feedCategoryListViewModel.a(this, {
            showLoadingIfEmptyState()
        }, {
            onError(it)
        }, { response ->
            if (response.isEmpty()) {
                requireView().findViewById<StateViewGroupLayout>(R.id.stateView)
                    .showState("error")
            } else {
                requireView().findViewById<StateViewGroupLayout>(R.id.stateView).showContent()
            }
        })
        // An empty list leaves the pager and state view untouched.
        a(feedCategoryListViewModel, FeedCategoryListState::list) { response ->
            if (response.isNotEmpty()) {
                // Start on the category passed in the arguments, or the first one if it is missing
                var newIndex: Int? =
                    response.indexOfFirst { it.id == arguments?.getLong("ARG_KEY_DEFAULT_CATEGORY_ID") }
                // indexOfFirst gives -1 when no id matches, which includes missing arguments,
                // since the id is then compared with null; -1 falls back to tab 0. With ids [5,
                // 10040, 7] and default 10040 the start tab is 1; with default 99 it is 0.
                if (newIndex!! < 0) {
                    newIndex = null
                }
                setSelectedIndex(newIndex ?: 0)
                submitList(
                    response
                )
                requireView().findViewById<StateViewGroupLayout>(R.id.stateView)
                    .showContent()

                postOnUiThread(500) {
                    showRecommendFragment()
                }
                if (pendingTask == null) {
                    val newTask = DelayedTask(500, true) {
                        showRecommendFragment()
                    }
                    addDelayedTask(newTask)
                    pendingTask = newTask
                }
                // Re-read on every list emission. If it is non-empty, the starting tab is tracked
                // at once as a click-type event.
                deeplink = activity?.intent?.getStringExtra("deeplink") ?: ""
                if (deeplink.isNotEmpty()) {
                    trackCategorySelected(getCurrentTabIndex(), true)
                }
            }
        }
        // Called after the observers above are registered, so they see this first load.
        feedCategoryListViewModel.refresh()
    }

    override fun createTabFragment(tab: FeedCategoryItem): Fragment {
        // fromDeeplink reflects the deeplink at the moment the page is built. Pages created after
        // trackCategorySelected cleared it get false.
        val fm = FeedPageListFragment.newInstance(
            listId = tab.id,
            listType = FeedType.MainFeedType.Feed,
            fmProvider = this@MainTabViewPagerFragment,
            reportName = tab.name, reportId = tab.id,
            fromDeeplink = deeplink.length > 0
        )
        return fm
    }

    override fun isRefreshEnabled() = false

    override fun isHeaderVisible() = false

    override fun isTabSwipeAllowed() = true

    override fun updateSearchText() {
        super.updateSearchText()
        requireView().findViewById<AppCompatTextView>(R.id.searchTv)?.apply {
            text = FeedConfig.cacheDirName
        }
    }


    override fun hide() {
        super.hide()

    }

    /**
     * Dragging sets this false and idle sets it back to true. A selection reached by a drag is
     * tracked as a slide; any selection not preceded by a drag is tracked as a click.
     */
    private var isUserSwiping = true
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isUserSwiping = false
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isUserSwiping = true
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        trackCategorySelected(position, isUserSwiping)
        // Reset so the flag only affects this one selection.
        isUserSwiping = true
    }

    fun selectCategoryById(categoryId: Long) {
        a(feedCategoryListViewModel) { state ->
            var newIndex: Int? = state.GP().list.indexOfFirst { it.id == categoryId }
            if (newIndex!! < 0) {
                newIndex = null
            }
            if (newIndex != null) {
                deeplink = activity?.intent?.getStringExtra("deeplink") ?: ""
                val sync = selectTab(newIndex)
                // When selectTab returns false, the selection is tracked here as a click.
                // Otherwise tracking is left to onPageSelected.
                if (!sync) {
                    trackCategorySelected(newIndex, true)
                }
                getFeedEventViewModel().updateListState(
                    false,
                    FeedType.MainFeedType.Feed,
                    categoryId
                )
            }
            newIndex
        }
    }

    private fun isEmpty(): Boolean {
        // Reads the model's current state list synchronously.
        return a(feedCategoryListViewModel) {
            it.GP().list.isEmpty()
        }
    }

    private fun showLoadingIfEmptyState() {
        if (isEmpty()) {
            val stateView = requireView().findViewById<StateViewGroupLayout>(R.id.stateView)
            stateView.showState("loading")
        }
    }

    private fun onError(e: Throwable) {
        AppLogger.i(TAG, e.message.toString())
        // A failure keeps the existing tabs visible if any categories are loaded. It always toasts
        // the network error.
        if (isEmpty()) {
            requireView().findViewById<StateViewGroupLayout>(R.id.stateView)
                .showState("error")
        } else {
            requireView().findViewById<StateViewGroupLayout>(R.id.stateView).showContent()
        }
        showToast(R.string.network_error)
    }

    private fun refreshCategories() {
        feedCategoryListViewModel.refresh()
    }

    private fun showRecommendFragment() {
    }

    private fun trackCategorySelected(position: Int, isUserSwipe: Boolean) {
        a(feedCategoryListViewModel) { state ->
            val category = state.GP().list.getOrNull(position)
            category?.let {
                val map = HashMap<String, String>()
                map["category"] = it.name
                map["category_id"] = it.id.toString()
                // A slide event is sent only for a dragged selection with no pending deeplink. For
                // example, dragging to position 2 without a deeplink sends slide_template_category
                // with that category's name and id.
                val event = when (isUserSwipe || deeplink.isNotEmpty()) {
                    true -> "click_template_category"
                    else -> "slide_template_category"
                }
                EventTracker.onEvent(event, map)
            }

            deeplink = ""
        }
    }
}
