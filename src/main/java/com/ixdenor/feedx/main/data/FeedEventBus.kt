package com.ixdenor.feedx.main.data

import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.base.bean.FeedEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * Carries item updates (likes, follows, edits...) to every list and item that shows the item;
 * as a store it keeps the last update of each item.
 */
object FeedEventBus : b_2.Store<String, FeedEvent> {
    private val subject = PublishSubject.create<FeedEvent>().toSerialized()
    private val last = ConcurrentHashMap<String, FeedEvent>()

    fun post(event: FeedEvent) {
        last[event.key] = event
        subject.onNext(event)
    }

    /** Updates of the item with the given key. */
    fun events(key: String): Observable<FeedEvent> = subject.filter { it.key == key }

    override fun get(key: String): FeedEvent? = last[key]

    override fun put(key: String, value: FeedEvent) = post(value)

    override fun observe(key: String): Observable<FeedEvent> = events(key)

    override fun keys(): Collection<String> = last.keys

    override fun changes(): Observable<Pair<String, FeedEvent>> = subject.map { it.key to it }
}
