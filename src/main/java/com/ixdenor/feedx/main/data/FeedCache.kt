package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.main.api.ApiResponse2
import com.ixdenor.feedx.main.bean.FeedItem
import io.reactivex.Observable
import java.util.Collections

/** The feed list pages kept in memory while the app runs, by list key. */
object FeedCache {
    private val pages = Collections.synchronizedMap(LinkedHashMap<String, ApiResponse2<FeedItem>?>())

    /** Every kept page with its key. */
    fun loadAll(): Observable<List<Pair<String, ApiResponse2<FeedItem>?>>> =
        Observable.fromCallable { synchronized(pages) { pages.toList() } }

    fun put(key: String, value: ApiResponse2<FeedItem>) {
        pages[key] = value
    }

    /** Drops the pages predicate picks. */
    fun removeAll(predicate: (Pair<String, ApiResponse2<FeedItem>?>) -> Boolean) {
        synchronized(pages) { pages.entries.removeAll { predicate(it.key to it.value) } }
    }
}
