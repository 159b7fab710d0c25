/*
 * Sets up RxJava subscriptions that keep FeedCache, CategoryStore, AuthorStore and FeedEventBus in
 * step. Persisted pages are seeded into CategoryStore, cached pages for listed categories are
 * evicted, "0-" pages are written back to FeedCache, fresh category and author pages are posted to
 * the bus as update events, and bus events are applied back onto the stored items. Work is
 * subscribed on io and delivered on the single-threaded scheduler, so consumers run one at a time.
 * Each stream reports failures through its own error consumer.
 */
package com.ixdenor.feedx.util

import android.annotation.SuppressLint
import com.bytedance.article.common.monitor.exception.ErrorReporter
import com.bytedance.jedi.model.c.c_2
import com.bytedance.jedi.model.c.e_2
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.bean.FeedCategoryItem
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.data.AuthorStore
import com.ixdenor.feedx.main.data.CategoryStore
import com.ixdenor.feedx.main.data.FeedCache
import com.ixdenor.feedx.main.data.FeedEventBus
import com.ixdenor.feedx.main.data.FeedCategoryListStore
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object FeedRefresher {

    /**
     * The Disposables from subscribe are dropped, so these subscriptions are never disposed; init
     * should run once.
     */
    @SuppressLint("CheckResult")
    fun init() {
        // Only failures while building or subscribing land in this catch; errors inside a stream
        // go to its error consumer.
        try {
            FeedCache.loadAll().subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(CategoryCacheWriter, RefreshErrorLogger)
            e_2.a_2.a(c_2.b(FeedCategoryListStore), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(CategoryIdsSubscriber, CategoryErrorLogger)
            e_2.a_2.a(c_2.b(CategoryStore), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(ZeroPrefixedCacheWriter, ZeroPrefixedErrorLogger)
            e_2.a_2.a(c_2.b(CategoryStore), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(FeedUpdatePublisher, FeedUpdateErrorLogger)
            e_2.a_2.a(c_2.b(AuthorStore), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(AuthorUpdatePublisher, FeedErrorLogger)
            e_2.a_2.a(c_2.b(FeedEventBus), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(FeedTransformSubscriber, TransformErrorLogger)
            e_2.a_2.a(c_2.b(FeedEventBus), false).subscribeOn(Schedulers.io()).observeOn(Schedulers.single()).subscribe(AuthorTransformSubscriber, AuthorErrorLogger)
        } catch (e1: Exception) {
            ErrorReporter.ensureNotReachHere(e1)
        }
    }

    /**
     * Stores every loaded page as a copy with action INVALID, and null pages as null;
     * FeedUpdatePublisher skips INVALID, so disk-loaded pages are not re-announced as updates.
     */
    private object CategoryCacheWriter : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedPageResponse<FeedItem>?>>?)?.let { categoryPairs ->
                categoryPairs.forEach { (key, value) ->
                    CategoryStore.put(key, value?.copy(action = FeedAction.INVALID))
                }
            }
        }
    }

    /**
     * RxJava hands onError a Throwable, so the cast holds.
     */
    private object RefreshErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Flattens all category lists, treating null as empty, and evicts FeedCache entries whose key
     * ends in "-" plus an id. With ids ["12"], "0-12" and "5-12" go, "0-123" stays; an empty id
     * list removes nothing.
     */
    private object CategoryIdsSubscriber : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, ArrayList<FeedCategoryItem>?>>?)?.let { categoryPairs ->
                val categories = categoryPairs.flatMap { it.second ?: ArrayList() }
                val ids = categories.map { it.id.toString() }.toList()
                ids.let { idList ->
                    val predicate: (Pair<String, FeedPageResponse<FeedItem>?>) -> Boolean = { pair ->
                        idList.any { id -> pair.first.endsWith("-$id") }
                    }
                    FeedCache.removeAll(predicate)
                }
            }
        }
    }

    private object CategoryErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Copies only non-null pages whose key starts with "0-" into FeedCache; the filter makes the
     * !! safe. "0-12" is kept, "3-12" skipped.
     */
    private object ZeroPrefixedCacheWriter : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedPageResponse<FeedItem>?>>?)?.let { categoryPairs ->
                categoryPairs.filter { pair -> pair.first.startsWith("0-") && pair.second != null }
                    .forEach { (key, value) ->
                        FeedCache.put(key, value!!)
                    }
            }
        }
    }

    private object ZeroPrefixedErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Keys are ignored; each item of every non-null page whose action is not INVALID is posted as
     * an update built with that page's action.
     */
    private object FeedUpdatePublisher : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedPageResponse<FeedItem>?>>?)?.let { categoryPairs ->
                val responses = categoryPairs.map { it.second }
                responses.forEach { response ->
                    if (response != null && response.action != FeedAction.INVALID) {
                        response.list.forEach { item ->
                            FeedEventBus.post(item.asUpdateItem(response.action))
                        }
                    }
                }
            }
        }
    }

    private object FeedUpdateErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Same as FeedUpdatePublisher, but for author pages in AuthorStore.
     */
    private object AuthorUpdatePublisher : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedPageResponse<Author>?>>?)?.let { categoryPairs ->
                val responses = categoryPairs.map { it.second }
                responses.forEach { response ->
                    if (response != null && response.action != FeedAction.INVALID) {
                        response.list.forEach { item ->
                            FeedEventBus.post(item.asUpdateItem(response.action))
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports errors from the AuthorStore stream.
     */
    private object FeedErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Rewrites each CategoryStore item by applying, in list order, every non-null event whose
     * update action is not INVALID, each seeing the previous result. Events [e1, null, e2] give
     * e2.a(e1.a(item)); an item with no applicable events is returned unchanged.
     */
    private object FeedTransformSubscriber : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedEvent?>>?)?.let { feedPairs ->
                val events = feedPairs.map { it.second }
                CategoryStore.mapItems(FeedAction.INVALID) { feedItem ->
                    var result = feedItem
                    events.forEach { event ->
                        event?.let {
                            if (event.updateType.action != FeedAction.INVALID) {
                                result = event.a(result)
                            }
                        }
                    }
                    result
                }
            }
        }
    }

    /**
     * Reports errors from the FeedEventBus stream feeding CategoryStore.
     */
    private object TransformErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }

    /**
     * Same fold as FeedTransformSubscriber, applied to AuthorStore items.
     */
    private object AuthorTransformSubscriber : Consumer<Any> {
        override fun accept(t: Any) {
            (t as List<Pair<String, FeedEvent?>>?)?.let { feedPairs ->
                val events = feedPairs.map { it.second }
                AuthorStore.mapItems(FeedAction.INVALID) { author ->
                    var result = author
                    events.forEach { event ->
                        event?.let {
                            if (event.updateType.action != FeedAction.INVALID) {
                                result = event.a(result)
                            }
                        }
                    }
                    result
                }
            }
        }
    }

    /**
     * Reports errors from the FeedEventBus stream feeding AuthorStore.
     */
    private object AuthorErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            ErrorReporter.ensureNotReachHere(t as Throwable)
        }
    }
}
