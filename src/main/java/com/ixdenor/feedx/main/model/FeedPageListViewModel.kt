/*
 * Keeps a paged feed list and a selected item in FeedPageListState, and sends deletions through
 * FeedRepository. onDataChange copies each delivered list and its paging value into substate.
 * selectItem keeps the previous current item in priorFeedItem. filterItems rewrites the cached
 * list for one request key. deleteItem sends a delete action, then drops matching entries on the
 * main thread and records the result in deleteRequest.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.base.model.BasePageListViewMode
import com.ixdenor.feedx.main.api.ActionRequest
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.bean.FeedItem
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class FeedPageListViewModel @Inject constructor(private val repository: FeedRepository) : BasePageListViewMode<FeedItem, FeedPageListState>(repository) {

    override fun GH(): FeedPageListState = createInitialState()

    protected fun createInitialState(): FeedPageListState = FeedPageListState()

    /** The list's cache holds the pages merged (onDataChange), so a loaded page is not added again. */
    override val defaultLoadMoreStrategy: List<FeedItem>.(List<FeedItem>) -> List<FeedItem> = { this }

    override fun onDataChange(data: Pair<List<FeedItem>, ad>) {
        AppLogger.i("FEED-TAG", "FeedPageListViewModel onDataChange $this ${data.first.size}}")
        c { copy(substate = substate.copy(data.second, data.first)) }
    }

    fun selectItem(item: FeedItem) {
        c { copy(priorFeedItem = currentFeedItem, currentFeedItem = item) }
    }

    fun filterItems(filter: ((FeedItem) -> Boolean)) {
        // The cache key comes from buildRequest(true), and take(1) handles only the first value
        // observeCache emits; if Ll() is null, the cache is left as it was.
        b { state ->
            val key = state.buildRequest(true).key
            repository.observeCache(key)
                    .take(1).subscribe {
                        if (it.Ll() != null) {
                            repository.updateCache(key, it.Ll()!!.copy(list = (it.Ll()!!.list).filter(filter).toList()))
                        }
                    }
        }
    }

    fun deleteItem(item: FeedItem) {
        // Illegal items return here, before deleteRequest changes and before any request is sent.
        if (item.isIllegal()) return
        // deleteRequest starts at k() and then ends at y(item) on success or d_2(error) on
        // failure.
        c { copy(deleteRequest = k()) }
        val dispose = repository.deleteFeed(ActionRequest(FeedAction.DELETE, item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The match is on id, so every entry with that id goes; for example, ids [1,
                    // 2, 1] become [2] when id 1 is deleted.
                    c { copy(substate = substate.copy(list = GP().list.filter {
                        it.id != item.id
                    }.toList()), deleteRequest = y(item)) }
                }, { error ->
                    c { copy(deleteRequest = d_2(error)) }
                })

        a(dispose)
    }

}
