package com.ixdenor.feedx.main.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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

    protected val listType: FeedType
        get() = FeedType.fromSign(arguments?.getInt("ARG_KEY_FEED_TYPE_SIGN") ?: 0)

    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)!!

    override fun getLayoutId(): Int = R.layout.fragment_page_list

    /** The banner row above the list; the dummy item shows none. */
    open fun getFooterConfig(): BannerListItem = BannerListItem.dummy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = itemAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@BaseFooterPageListFragment.onScrollStateChanged(recyclerView, newState)
            }
        })
        var shown: List<T>? = null
        listViewModelBase.subscribe { state ->
            val list = state.GP().list
            if (list != shown) {
                shown = list
                itemAdapter.a(list, null)
                observeListState()
            }
        }
        if (a(listViewModelBase) { it.GP().list.isEmpty() }) refresh()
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
        scrollToPosition(0)
        refresh()
    }
}
