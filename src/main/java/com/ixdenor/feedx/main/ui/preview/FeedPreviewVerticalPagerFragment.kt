/*
 * Shows feed items one per page in a vertical pager, backed by an activity-scoped list view model
 * and a slide view model. The first time the fragment becomes visible it triggers a refresh. After
 * that, each list emission replaces latestFeedItemsTemp, may jump to the item whose id came in
 * through the arguments, and tells the adapter to rebuild. Page changes flow back into the list
 * view model: the shown item is selected, more items load at the last page, and a tracking event
 * is sent. Pull gestures at either end of the over-scroll layout load more or show a toast, and
 * resetLoadingState clears the loading indicators when a request ends.
 */
package com.ixdenor.feedx.main.ui.preview

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.p
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.c_2
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.BasePagerChildFragment
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.base.ui.OverScrollViewPagerLayout
import com.ixdenor.feedx.base.ui.VerticalViewPager
import com.ixdenor.feedx.contextPrefDelegate
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedPageListState
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideState
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.postOnUiThread
import com.ixdenor.infrastructure.util.show

class FeedPreviewVerticalPagerFragment : BaseContentFragment(), JediView {


    companion object {

        const val TAG = "FeedPreviewVerticalPagerFragment"
        const val SELECTED_FEED_ID_ARG = "ARG_KEY_SELECTED_FEED_ID"

        /**
         * The selected id goes into the arguments bundle, where the first list emission reads it
         * and then removes it; the fragment manager provider is set on the instance rather than
         * put in the bundle.
         */
        fun newInstance(selectFeedId: Long, fmProvider: FragmentManagerProvider): FeedPreviewVerticalPagerFragment {

            val args = Bundle()
            args.putLong(SELECTED_FEED_ID_ARG, selectFeedId)

            return FeedPreviewVerticalPagerFragment().also {
                it.arguments = args
                it.setFragmentManagerProvider(fmProvider)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_feed_preview_vertical_pager

    /**
     * Both view models come from the activity's store under their class names, so every fragment
     * of the same activity asking for these keys shares the same instances and state.
     */
    private val listViewModel: FeedPageListViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl()).get(FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java)
    }
    private val feedSlideViewModel: FeedSlideViewModel by lazy {
        ViewModelProviders.of(requireActivity(), c_2.Gl()).get(FeedSlideViewModel::class.java.name, FeedSlideViewModel::class.java)
    }
    /**
     * Persisted flag in the "kv_feed" preferences; once it is true, showScrollTipsIfNeeded returns
     * at once and the tips never appear again.
     */
    private var isShowedScrollTips by contextPrefDelegate(ModuleCommon.application, "kv_feed", "is_showed_scroll_tips", false)

    /**
     * Gates both the single refresh in onFragmentVisible and the list subscription, so list
     * emissions that arrive before the first refresh are ignored.
     */
    private var hasRefreshed = false
    /**
     * Snapshot the adapter builds pages from and counts; it is replaced only in the list
     * subscription.
     */
    private var latestFeedItemsTemp = listOf<FeedItem>()
    /**
     * Size of the snapshot before the latest replacement, compared in getItemPosition to detect a
     * shrinking list.
     */
    private var previousItemSize = 0


    /**
     * The adapter resumes only its current page, so the first resumed child is normally the page
     * on screen; the result is null if no child is resumed or the child is not a
     * BasePagerChildFragment.
     */
    private fun findResumedChild(): BasePagerChildFragment? {
        return childFragmentManager.fragments.firstOrNull {
            it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        } as? BasePagerChildFragment
    }

    /**
     * Views and the adapter are set up before subscribing, so list emissions find an adapter to
     * notify.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view.context)
        subscribeViewModels()
    }


    override fun onFragmentVisible() {
        super.onFragmentVisible()

        // Refreshes once per fragment instance, however often visibility toggles afterwards.
        if (!hasRefreshed) {
            listViewModel.refresh()
            hasRefreshed = true
        }

    }

    override fun onDestroyView() {
        // Runs before super so requireView inside resetLoadingState still has a view.
        resetLoadingState()
        super.onDestroyView()
    }


    override fun onBackPressed(): Boolean {
        // The elvis operator binds tighter than ||, so this reads as (child result or false) ||
        // super, and super is asked only when the current page did not consume the press.
        return findResumedChild()?.onBackPressed() ?: false || super.onBackPressed()
    }


    private fun initView(context: Context) {

        requireView().findViewById<OverScrollViewPagerLayout>(R.id.viewPagerLayout).also {
            // Loads more only while state.GP().HH().value is true; otherwise it toasts and ends
            // the pull-loading state so the layout does not stay stuck loading.
            it.setLoadMoreListener {
                withState(listViewModel) { state ->
                    if (state.GP().HH().value) {
                        listViewModel.loadMore()
                    } else {
                        ToastUtils.show(R.string.no_more_content2)
                        resetLoadingState()
                    }
                }
            }
            it.setOverTopListener {
                ToastUtils.show(R.string.no_more_content2)
            }
            it.setIsMoveListener { isMove ->
                requireView().findViewById<TextView>(R.id.loading).show()
                feedSlideViewModel.setSlideFullscreen(isMove)
            }
        }


        requireView().findViewById<VerticalViewPager>(R.id.viewPager).apply {
            // Only the first page ever created gets isFirstFrame true, because getItem clears the
            // flag after each creation.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                var isFirstRefreshed: Boolean = true

                override fun getItem(position: Int): Fragment {
                    return FeedPreviewFragment.newInstance(feedItems = latestFeedItemsTemp[position], fragmentManagerProvider = this@FeedPreviewVerticalPagerFragment, isFirstFrame = isFirstRefreshed).also {
                        isFirstRefreshed = false
                    }
                }

                override fun getCount(): Int = latestFeedItemsTemp.size

                // Pages are recreated when the list has shrunk
                override fun getItemPosition(`object`: Any): Int {
                    // Example: shrinking from 10 to 8 items makes every page POSITION_NONE so all
                    // are rebuilt; growing from 10 to 20 keeps existing pages through the default
                    // result.
                    return if (previousItemSize > latestFeedItemsTemp.size) POSITION_NONE else super.getItemPosition(`object`)
                }
            }

            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Dragging enters fullscreen slide mode and dismisses any toast and follow
                    // dialog, settling leaves fullscreen, and idle does nothing.
                    when (state) {
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            feedSlideViewModel.setSlideFullscreen(true)
                            ToastUtils.cancelToast()
                            FollowDialog.dismissCurrent()
                        }
                        ViewPager.SCROLL_STATE_SETTLING -> {
                            feedSlideViewModel.setSlideFullscreen(false)
                        }
                        ViewPager.SCROLL_STATE_IDLE -> {

                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Reaching the last index of the state list triggers loadMore early; with 10
                    // items, selecting position 9 loads more. Any exception, such as a position
                    // outside the state list, is reported instead of crashing.
                    withState(listViewModel) { state ->
                        try {
                            if (position == state.GP().list.size - 1) {
                                listViewModel.loadMore()
                                AppLogger.i("FEED-TAG", "${this@FeedPreviewVerticalPagerFragment.toString()}  select -> $position  ${state.GP().list.size - 1}")
                            }
                            listViewModel.selectItem(state.GP().list[position])

                            reportSlideTemplate()
                        } catch (e: Exception) {
                            com.bytedance.article.common.monitor.exception.ErrorReporter.ensureNotReachHere(e)
                        }
                    }
                }
            })
        }
        if (p.isNetworkAvailable(context) && !p.isWifi(context)) {
            ToastUtils.show(R.string.no_wifi_care_network_usage)
        }
        showScrollTipsIfNeeded(context)
    }

    override fun getBackgroundColor(): Int {
        return Color.BLACK
    }

    override fun shouldTransparent(): Boolean {
        return true
    }

    /**
     * Paging and refreshing are handled the same way: loading shows the text indicator, and
     * success or failure ends it through resetLoadingState, with a toast added on failure.
     */
    private fun subscribeViewModels() {
        listViewModel.asyncSubscribe(FeedPageListState::paging,
                onFail = {
                    ToastUtils.show(R.string.failed_try_again)
                    resetLoadingState()
                },
                onLoading = {
                    requireView().findViewById<TextView>(R.id.loading).show()
                }, onSuccess = {
            resetLoadingState()
        }
        )
        listViewModel.asyncSubscribe(FeedPageListState::refreshing,
                onFail = {
                    ToastUtils.show(R.string.failed_try_again)
                    resetLoadingState()
                },
                onLoading = {
                    requireView().findViewById<TextView>(R.id.loading).show()
                }, onSuccess = {
            resetLoadingState()

        }
        )
        // Delete results produce only toasts, and no loading indicator is shown for them.
        listViewModel.asyncSubscribe(FeedPageListState::deleteRequest, onFail = {
            ToastUtils.show(R.string.connect_to_internet_retry, 0)
        }, onLoading = {
        }, onSuccess = {
            ToastUtils.show(R.string.delete_success, 0)
        }
        )
        listViewModel.selectSubscribe(FeedPageListState::list) {
            if (!hasRefreshed) return@selectSubscribe
            AppLogger.i("FEED-TAG", "FeedPreviewVerticalPagerFragment ${this@FeedPreviewVerticalPagerFragment.listViewModel} ${it.size}}")
            // The activity is asked to finish, but the rest of this block still runs with the
            // empty list.
            if (it.isEmpty()) {
                activity?.finish()
            }
            // Must be captured before latestFeedItemsTemp is replaced, or getItemPosition could
            // never see the shrink.
            previousItemSize = latestFeedItemsTemp.size
            latestFeedItemsTemp = it
            // Example: if selected id 42 is found at index 3, the pager defaults to page 3 and
            // item 3 is selected; if it is absent, indexOfFirst gives -1 and index 0 is used
            // instead. A value of 0 means nothing to select.
            arguments?.getLong(SELECTED_FEED_ID_ARG, 0)?.let { selectedFeedId ->
                if (selectedFeedId != 0L && latestFeedItemsTemp.isNotEmpty()) {

                    val selectIndex = latestFeedItemsTemp.indexOfFirst { item ->
                        item.id == selectedFeedId
                    }
                    requireView().findViewById<VerticalViewPager>(R.id.viewPager).setDefaultItem(if (selectIndex < 0) 0 else selectIndex)
                    listViewModel.selectItem(latestFeedItemsTemp[(if (selectIndex < 0) 0 else selectIndex)]) //第一次初始化时需要定位


                }
            }
            arguments?.remove(SELECTED_FEED_ID_ARG)  //垫底操作，恢复时候为0
            // Must come after both fields are updated, since getCount and getItemPosition read
            // them during the rebuild.
            requireView().findViewById<VerticalViewPager>(R.id.viewPager).adapter?.notifyDataSetChanged()
        }
        // When vScrollable is false, pager scrolling is disabled and the over-scroll layout stops
        // intercepting touches; true restores both.
        feedSlideViewModel.selectSubscribe(FeedSlideState::vScrollable) {
            requireView().findViewById<VerticalViewPager>(R.id.viewPager)?.setDisableScroll(!it)
            requireView().findViewById<OverScrollViewPagerLayout>(R.id.viewPagerLayout)?.setCanIntercept(it)
            AppLogger.i("FeedPreviewVerticalPagerFragment", "vScrollable $it")
        }

    }


    /**
     * Ends the over-scroll layout's pull-loading and hides the loading text. It is called for
     * every paging or refresh outcome, when there is no more content, and from onDestroyView.
     */
    private fun resetLoadingState() {
        requireView().findViewById<OverScrollViewPagerLayout>(R.id.viewPagerLayout)?.finishLoading()
        requireView().findViewById<TextView>(R.id.loading)?.gone()
    }


    /**
     * The tips overlay is removed after 3000 ms or on tap. Either path sets the persisted flag, so
     * the tips appear at most until the first removal, and an exception during removal is reported
     * rather than thrown.
     */
    private fun showScrollTipsIfNeeded(context: Context) {
        if (isShowedScrollTips) return
        val scrollTipsView = LayoutInflater.from(context).inflate(R.layout.layout_feed_preview_scroll_tips, requireView().findViewById<ConstraintLayout>(R.id.rootLayout), false)
        requireView().findViewById<ConstraintLayout>(R.id.rootLayout).addView(scrollTipsView)
        val removeTips = {
            isShowedScrollTips = true
            try {
                requireView().findViewById<ConstraintLayout>(R.id.rootLayout)?.removeView(scrollTipsView)
            } catch (e: Exception) {
                com.bytedance.article.common.monitor.exception.ErrorReporter.ensureNotReachHere(e)
            }
        }
        postOnUiThread(3000) {
            removeTips()
        }
        scrollTipsView.setOnClickListener {
            removeTips()
        }
    }


    /**
     * Sends slide_template with the current item's id and the report name and id from the state
     * params, using empty strings when those params are absent.
     */
    private fun reportSlideTemplate() {
        withState(listViewModel) { state ->
            val reportName = state.params["PARAMS_KEY_REPORT_NAME"] as String?
            val reportId = state.params["PARAMS_KEY_REPORT_ID"] as String?

            EventTracker.onEvent("slide_template", mapOf(
                    "template_id" to state.currentFeedItem.id.toString(),
                    "category" to (reportName ?: ""),
                    "category_id" to (reportId ?: "")
            ))
        }

    }
}
