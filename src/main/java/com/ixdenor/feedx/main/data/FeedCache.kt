package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.bean.FeedItem
import io.reactivex.Observable
import java.util.Collections

/** The feed list pages kept in memory while the app runs, by list key. */
object FeedCache {
    private val pages = Collections.synchronizedMap(LinkedHashMap<String, FeedPageResponse<FeedItem>?>())

    /** Every kept page with its key. */
    fun loadAll(): Observable<List<Pair<String, FeedPageResponse<FeedItem>?>>> =
        Observable.fromCallable { synchronized(pages) { pages.toList() } }

    fun put(key: String, value: FeedPageResponse<FeedItem>) {
        pages[key] = value
    }

    /** Drops the pages predicate picks. */
    fun removeAll(predicate: (Pair<String, FeedPageResponse<FeedItem>?>) -> Boolean) {
        synchronized(pages) { pages.entries.removeAll { predicate(it.key to it.value) } }
    }
}
