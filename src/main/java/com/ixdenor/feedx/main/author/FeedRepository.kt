/*
 * Each list's cache is a BehaviorSubject in a companion-wide map, so every FeedRepository instance
 * shares it; a cache starts out holding f(null). load writes each fetched page into the cache
 * before passing it to the paging base. createStateLoader replays the cache under the list's
 * refresh key, and deleteFeed removes a deleted item from every cache.
 */
package com.ixdenor.feedx.main.author

import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.model.c.f
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.base.repository.PagingRepository
import com.ixdenor.feedx.main.api.ActionRequest
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.api.FeedCursor
import com.ixdenor.feedx.main.api.FeedPageRequest
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedPageListState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Pages of feed lists from the server. The loaded items of each list are cached under the list's
 * key, so every view of the list sees them change.
 */
class FeedRepository @Inject constructor(private val api: FeedApiService) :
    PagingRepository<FeedItem, FeedPageListState>() {

    override fun createRefreshLoader(): (FeedPageListState) -> Observable<Pair<List<FeedItem>, ad>> =
        { state -> load(state.buildRequest(true)) }

    override fun createLoadMoreLoader(): (FeedPageListState) -> Observable<Pair<List<FeedItem>, ad>> =
        { state -> load(state.buildRequest(false)) }

    /**
     * Reads the cache under buildRequest(true).key, which is the list type's sign, a dash, then
     * feedItemId; for example, sign rec with feedItemId 0 gives "rec-0".
     */
    override fun createStateLoader(): (FeedPageListState) -> Observable<f<Pair<List<FeedItem>, ad>>> =
        { state ->
            observeCache(state.buildRequest(true).key).map { cached ->
                f(cached.Ll()?.let { it.list to FeedCursor(it.cursor, it.reqId, it.hasMore) })
            }
        }

    fun observeCache(key: String): Observable<f<FeedPageResponse<FeedItem>>> = cacheOf(key).distinctUntilChanged()

    /**
     * Replaces the whole cached page; the next load-more appends to this value.
     */
    fun updateCache(key: String, value: FeedPageResponse<FeedItem>) {
        cacheOf(key).onNext(f(value))
    }

    /** Deletes the item on the server and drops it from every cached list. */
    fun deleteFeed(request: ActionRequest): Observable<FeedItem> =
        api.delete(request.item, userId()).doOnNext { deleted ->
            caches.values.forEach { cache ->
                cache.value?.Ll()?.let { page -> cache.onNext(f(page.copy(list = page.list.filter { it.id != deleted.id }))) }
            }
        }

    private fun load(request: FeedPageRequest): Observable<Pair<List<FeedItem>, ad>> =
        api.fetchPage(request, userId()).map { page ->
            val cache = cacheOf(request.key)
            // An initial load starts the cache over. Otherwise the page is appended: 20 cached
            // items plus a 10-item page leaves 30 in the cache, yet the returned pair carries only
            // the 10 new ones.
            val before = if (request.initialLoad) emptyList() else cache.value?.Ll()?.list.orEmpty()
            cache.onNext(f(page.copy(list = before + page.list)))
            page.list to FeedCursor(page.cursor, page.reqId, page.hasMore)
        }

    /**
     * ConcurrentMap.getOrPut keeps the first subject stored for a key, so all callers for a list
     * share one subject.
     */
    private fun cacheOf(key: String): BehaviorSubject<f<FeedPageResponse<FeedItem>>> =
        caches.getOrPut(key) { BehaviorSubject.createDefault(f(null)) }

    private fun userId() = FeedContextHolder.feedContext.getUserInfo().getUserId()

    companion object {
        // Lives in the companion, so caches outlast any single repository; no entry is ever
        // removed here.
        private val caches = ConcurrentHashMap<String, BehaviorSubject<f<FeedPageResponse<FeedItem>>>>()
    }
}
