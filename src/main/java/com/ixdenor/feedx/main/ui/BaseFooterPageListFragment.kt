/*
 * Shows a paged list from a subclass-supplied view model in a two-column staggered grid, with one
 * status row after the items through a ConcatAdapter. Data takes one path, the subscription to the
 * view model's state. Each new state pushes the list to the item adapter only when it differs from
 * the last list shown, then rebuilds the footer from the same state. The footer's holder gets a
 * callback that asks the view model for the next page, and refresh and reloadList go back to the
 * first page. Subclasses supply the view model and adapters, and they may hook list changes and
 * scroll state.
 */
package com.ixdenor.feedx.main.ui

import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.ext.list.differ.e_2
import com.bytedance.jedi.arch.ext.list.v
import com.bytedance.jedi.ext.adapter.JediMultiTypeAdapter
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.main.bean.FooterItem
import com.ixdenor.feedx.main.holder.FooterItemHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.jedi.arch.JediView
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.adapter.BaseItemListAdapter
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.model.BaseListModel
import com.ixdenor.feedx.base.model.BasePageListViewMode
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.main.bean.BannerListItem

/**
 * A paged two-column list of one feed list (type and id from the arguments): loads the first
 * page when it shows, the next one when the end is bound, and shows the list as it changes.
 */
abstract class BaseFooterPageListFragment<T : BaseItem, S : BaseListModel<T>> : BaseContentFragment(), JediView {

    abstract val listViewModelBase: BasePageListViewMode<T, S>

    abstract val itemAdapter: BaseItemListAdapter<T>

    abstract val listAdapter: BaseItemListAdapter<T>

    /**
     * Read from the arguments on every access. With no arguments the sign falls back to 0, and
     * FeedType.fromSign decides what that maps to.
     */
    protected val listType: FeedType
        get() = FeedType.fromSign(arguments?.getInt("ARG_KEY_FEED_TYPE_SIGN") ?: 0)

    /**
     * Looked up again on each access. It works only while the fragment has a view, because
     * requireView throws otherwise.
     */
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)!!

    override fun getLayoutId(): Int = R.layout.fragment_page_list

    /** The banner row above the list; the dummy item shows none. */
    open fun getFooterConfig(): BannerListItem = BannerListItem.dummy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two columns stacked vertically; rows of unequal height go into whichever column is
        // shorter.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Items come first and the footer second, so the status row sits after the last item.
        recyclerView.adapter = ConcatAdapter(itemAdapter, footerAdapter)
        // The anonymous listener forwards to the fragment's open method, so a subclass reacts to
        // scroll state by overriding onScrollStateChanged.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@BaseFooterPageListFragment.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Holds the last list handed to the item adapter. The check below uses equals, so a state
        // whose list equals the previous one, for example when only the load status changed,
        // leaves the items and observeListState untouched.
        var shown: List<T>? = null
        listViewModelBase.subscribe { state ->
            val list = state.GP().list
            if (list != shown) {
                shown = list
                itemAdapter.a(list, null)
                observeListState()
            }
            // Rebuilt on every state, not only on list changes, because the load status can change
            // while the list stays the same. An empty list gives an empty footer list, so no
            // status row shows before the first items; otherwise the footer list holds exactly one
            // FooterItem.
            footerAdapter.a(if (list.isEmpty()) emptyList() else listOf(FooterItem(footerState(state.GP()))), null)
        }
        if (a(listViewModelBase) { it.GP().list.isEmpty() }) refresh()
    }

    /** The last row: loading, no more, or a retry after a failed page. */
    private val footerAdapter by lazy {
        // There is at most one footer, so areItemsTheSame is always true and DiffUtil treats old
        // and new as the same row. It rebinds that row only when FooterItem equality reports a
        // change.
        object : JediMultiTypeAdapter<FooterItem>(this, object : DiffUtil.ItemCallback<FooterItem>() {
            override fun areItemsTheSame(oldItem: FooterItem, newItem: FooterItem) = true
            override fun areContentsTheSame(oldItem: FooterItem, newItem: FooterItem) = oldItem == newItem
        }) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JediViewHolder<*, FooterItem> =
                FooterItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_footer, parent, false),
                    listType, e_2.b_2 { listViewModelBase.loadMore() })
        }
    }

    /**
     * Order matters. When loadMore matches the first check the footer shows ERROR, even if the
     * payload reports no more pages. Only hasMore == false gives NO_MORE; a null payload or
     * hasMore true both fall through to LOADING.
     */
    private fun footerState(sub: v<T, *>): FooterItem.LoadState = when {
        sub.loadMore is d_2 -> FooterItem.LoadState.ERROR
        sub.payload?.hasMore == false -> FooterItem.LoadState.NO_MORE
        else -> FooterItem.LoadState.LOADING
    }

    /** Called each time the list changes. */
    open fun observeListState() {}

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    fun refresh() {
        listViewModelBase.refresh()
    }

    /** Back to the top, with the first page loaded again. */
    fun reloadList() {
        // Scrolls first, so the view is already at the top when the first page comes back, rather
        // than at the old offset.
        scrollToPosition(0)
        refresh()
    }
}
