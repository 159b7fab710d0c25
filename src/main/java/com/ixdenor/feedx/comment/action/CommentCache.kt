/*
 * Holds comment lists in a ConcurrentHashMap keyed by string and broadcasts every put on one
 * serialized subject. get and keys read the map, while observe filters the broadcast down to one
 * key. A subscriber sees only the puts made after it subscribes, so current contents must come
 * from get.
 */
package com.ixdenor.feedx.comment.action

import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.comment.bean.CommentItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/** Comment lists kept in memory by key, as they were last loaded or changed. */
class CommentCache @javax.inject.Inject constructor() : b_2.Store<String, List<CommentItem>> {
    private val lists = ConcurrentHashMap<String, List<CommentItem>>()
    private val changes = PublishSubject.create<Pair<String, List<CommentItem>>>().toSerialized()

    /** Keeps list under key. */
    fun b(key: String, list: List<CommentItem>) = put(key, list)

    override fun get(key: String): List<CommentItem>? = lists[key]

    override fun put(key: String, value: List<CommentItem>) {
        lists[key] = value
        // The map is written before the broadcast, so a subscriber that calls get sees the new
        // list.
        changes.onNext(key to value)
    }

    override fun observe(key: String): Observable<List<CommentItem>> =
        changes.filter { it.first == key }.map { it.second }

    override fun keys(): Collection<String> = lists.keys

    override fun changes(): Observable<Pair<String, List<CommentItem>>> = changes
}
