/*
 * Keeps values by string key in a synchronized, insertion-ordered map and announces each put on a
 * serialized PublishSubject, so any thread can put. get returns the last value put, including
 * null. A subscriber sees only puts made after it subscribes, so it must read get for the current
 * value.
 */
package com.ixdenor.feedx.main.data

import com.bytedance.jedi.model.f.b_2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections

/** Values kept in memory by key, as they were last put (null too), that others can follow. */
abstract class MemoryStore<E> : b_2.Store<String, E> {
    private val values = Collections.synchronizedMap(LinkedHashMap<String, E>())
    private val changes = PublishSubject.create<Pair<String, E>>().toSerialized()

    override fun get(key: String): E? = values[key]

    override fun put(key: String, value: E) {
        values[key] = value
        changes.onNext(key to value)
    }

    /**
     * Puts of null are passed on by changes() but skipped here.
     */
    override fun observe(key: String): Observable<E> =
        changes.filter { it.first == key && it.second != null }.map { it.second }

    override fun keys(): Collection<String> = synchronized(values) { values.keys.toList() }

    override fun changes(): Observable<Pair<String, E>> = changes
}
