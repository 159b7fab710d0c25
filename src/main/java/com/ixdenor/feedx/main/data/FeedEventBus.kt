package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.base.bean.FeedEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries item updates (likes, follows, edits...) to every list and item that shows the item.
 */
object FeedEventBus {
    private val subject = PublishSubject.create<FeedEvent>().toSerialized()

    fun post(event: FeedEvent) {
        subject.onNext(event)
    }

    /** Updates of the item with the given key. */
    fun events(key: String): Observable<FeedEvent> = subject.filter { it.key == key }
}
