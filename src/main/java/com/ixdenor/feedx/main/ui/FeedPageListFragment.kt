/*
 * Shows one feed list, picked by a list id and feed type, and reacts to refresh and scroll
 * requests that arrive through a view model shared with the parent fragment. newInstance packs the
 * list settings into the fragment arguments, and the list view model copies them into its state as
 * a string params map. An item callback from the adapter adds and removes ids in a set. For the
 * main feed only, that set is reported as a template-show event about 200 ms after the first
 * non-empty list, and again each time scrolling stops.
 */
package com.ixdenor.feedx.main.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.article.common.monitor.exception.ErrorReporter
import com.bytedance.jedi.arch.c_2
import com.bytedance.jedi.arch.ag
import com.bytedance.jedi.arch.lifecycleAwareLazy
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.adapter.BaseItemListAdapter
import com.ixdenor.feedx.main.ui.BaseFooterPageListFragment
import com.ixdenor.feedx.base.model.BasePageListViewMode
import com.ixdenor.feedx.main.adapter.SimpleItemListAdapter
import com.ixdenor.feedx.main.bean.BannerListItem
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedEventState
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedPageListState
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.widget.listener.ItemCallback
import com.ixdenor.infrastructure.util.postOnUiThread

class FeedPageListFragment : BaseFooterPageListFragment<FeedItem, FeedPageListState>() {

    override val listViewModelBase: BasePageListViewMode<FeedItem, FeedPageListState>
        get() = listViewModel
    override val itemAdapter: BaseItemListAdapter<FeedItem>
        get() = listAdapter

    companion object FeedPageListFactory {
        /**
         * The feed type is stored by its int sign, not as the enum. The fragment manager provider
         * is set on the instance and is not put in the bundle.
         */
        fun newInstance(
            listId: Long,
            listType: FeedType,
            fmProvider: FragmentManagerProvider,
            reportName: String,
            reportId: Long,
            keyword: String = "",
            fromDeeplink: Boolean = false
        ): FeedPageListFragment {
            return FeedPageListFragment().apply {
                arguments = Bundle().apply {
                    this.putLong("ARG_KEY_ID", listId)
                    this.putInt("ARG_KEY_FEED_TYPE_SIGN", listType.sign)
                    this.putString("ARG_KEY_REPORT_NAME", reportName)
                    this.putLong("ARG_KEY_REPORT_ID", reportId)
                    this.putString("ARG_KEY_SEARCH_KEYWORD", keyword)
                    this.putBoolean("ARG_KEY_IS_FROM_DEEPLINK", fromDeeplink)
                }
                setFragmentManagerProvider(fmProvider)
            }
        }
    }

    private val feedEventViewModel: FeedEventViewModel by lazy {
        // Throws if the fragment has no parent. Because the owner is the parent fragment, sibling
        // lists under one parent share this instance, keyed by the class name.
        ViewModelProviders.of(parentFragment!!, c_2.Gl())[FeedEventViewModel::class.java.name, FeedEventViewModel::class.java]
    }

    protected val listViewModel: FeedPageListViewModel by lifecycleAwareLazy(
        this, { FeedPageListViewModel::class.java.name }
    ) {
        ViewModelProviders.of(this, (this as ag).Hn())[FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java]
            .apply {
                this.GE().z(FeedPageListViewModel::class.java)?.c(this)
                a {
                    // Every param is stored as a string. Name and keyword fall back to "" only
                    // when arguments are null. A missing report id becomes "0" while arguments
                    // exist, and the deeplink flag becomes "true" or "false".
                    copy(
                        listType = this@FeedPageListFragment.listType,
                        id = argumentId,
                        params = mapOf(
                            "PARAMS_KEY_REPORT_NAME" to (arguments?.getString("ARG_KEY_REPORT_NAME") ?: ""),
                            "PARAMS_KEY_REPORT_ID" to (arguments?.getLong("ARG_KEY_REPORT_ID")?.toString() ?: ""),
                            "PARAMS_KEY_SEARCH_KEYWORD" to (arguments?.getString("ARG_KEY_SEARCH_KEYWORD") ?: ""),
                            "PARAMS_KEY_IS_FROM_DEEPLINK" to (arguments?.getBoolean("ARG_KEY_IS_FROM_DEEPLINK") == true).toString()
                        )
                    )
                }
            }
    }

    /**
     * Must stay lazy: selectionListener is declared below, so eager initialisation would pass it
     * to the adapter before it is assigned.
     */
    override val listAdapter: SimpleItemListAdapter by lazy { SimpleItemListAdapter(this, listType, this.listViewModel, selectionListener) }

    /**
     * Item 列表已曝光的 id
     */
    private val selectedIds: MutableSet<Long> = mutableSetOf()

    /**
     * 数据回调
     */
    private val selectionListener = object : ItemCallback<FeedItem> {
        // True adds the id and false removes it; adding an id already in the set changes nothing.
        override fun onResult(result: Boolean, item: FeedItem) {
            if (result) {
                selectedIds.add(item.id)
            } else {
                selectedIds.remove(item.id)
            }
        }
    }

    override fun getFooterConfig(): BannerListItem {
        return if (listType.listConfig.hasBanner) {
            // Falls back to the dummy item when this feed type has no banner or the cache has no
            // banner for this list id.
            FeedContextHolder.feedContext.getBannerCache().getBanner(argumentId) ?: BannerListItem.dummy
        } else BannerListItem.dummy
    }

    /**
     * 0 when arguments are null or hold no id.
     */
    private val argumentId: Long
        get() = arguments?.getLong("ARG_KEY_ID") ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeStates()
    }

    private fun observeStates() {
        //全量下发|或者不全量下发的情况下，找到当前的Type
        a(feedEventViewModel, FeedEventState::needRefresh) {
            a(listViewModel) { state ->
                if (it.first || (state.listType == it.second && state.id == it.third)) {
                    reloadList()
                }
            }
        }

        a(feedEventViewModel, FeedEventState::needScroll) {
            // Runs about 200 ms later on the UI thread; any exception thrown inside is passed to
            // ErrorReporter instead of propagating.
            postOnUiThread(200) {
                try {
                    a(listViewModel) { state ->
                        if (state.listType == it.first && state.id == it.second) {
                            if (state.substate.list.isNotEmpty()) {
                                // indexOfFirst gives -1 when the id is absent; takeIf turns that
                                // into null, so no scroll happens.
                                val position = state.substate.list.indexOfFirst { item -> item.id == it.third }.takeIf { index -> index >= 0 }
                                if (position != null) {
                                    // 有 banner 时位置需要后移一位
                                    scrollToPosition(position + if (getFooterConfig().isIllegal()) 0 else 1)
                                    AppLogger.i("FEED-TAG", "${this@FeedPageListFragment}  scroll -> $position")
                                }
                                // For the LIKE list, items are filtered to liked ones after the
                                // scroll attempt, even when the target id was not found.
                                if (state.listType == FeedType.FeedEmptyType.LIKE) {
                                    listViewModel.filterItems { it.like }
                                }
                                return@a
                            }
                            // Reached only when the matching list is empty, so the list refreshes
                            // instead of scrolling.
                            refresh()
                        }
                    }
                } catch (e: Exception) {
                    ErrorReporter.ensureNotReachHere(e)
                }
            }
        }

    }

    /**
     * 是否已触发首次曝光上报
     */
    private var autoScrollDone = false

    override fun observeListState() {
        super.observeListState()
        a(listViewModel) { state ->
            if (!autoScrollDone && state.substate.list.isNotEmpty()) {
                //滑到第一页的之后就开始曝光
                postOnUiThread(200) { reportShowingTemplate() }
                // Set right after posting so that later non-empty states do not schedule the first
                // report again.
                autoScrollDone = true
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Reports each time scrolling settles, in addition to the one-off report after the first
        // page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportShowingTemplate()
        }
    }

    /**
     * 当前列表中加载的模板&发送曝光
     */
    private fun reportShowingTemplate() {
        a(listViewModel) { state ->
            if (listType == FeedType.MainFeedType.Feed) {
                val categoryName = state.params["PARAMS_KEY_REPORT_NAME"] as? String
                val categoryId = state.params["PARAMS_KEY_REPORT_ID"] as? String
                EventTracker.onEvent(
                    "show_template", mapOf (
                        "category" to (categoryName ?: ""),
                        "category_id" to (categoryId ?: ""),
                        "template_id" to selectedIds.joinToString()
                    )
                )
            }
        }
    }

}
