// Stand-in for ByteDance Jedi's store aggregation (com.bytedance.jedi.model.c, no public
// artifact): follows the values a store keeps under a key, as the listed sources update it.
package com.bytedance.jedi.model.c

import com.bytedance.jedi.model.f.b_2
import io.reactivex.Observable

object c_2 {
    /** Follows store. */
    fun <K, E> b(store: b_2.Store<K, E>): Source<K, E> = Source(store)

    /** A fetcher as one source of a store's values. */
    fun a(fetcher: com.bytedance.jedi.model.d.b_2<*, *, *, *>): Any = fetcher

    /** Follows a cache. */
    fun <K, E> c(store: b_2.Store<K, E>): Source<K, E> = Source(store)

    class Source<K, E>(val store: b_2.Store<K, E>) {
        /** The value kept under key now, if any, and each one kept after. */
        fun a(key: K): Observable<f<E>> =
            store.observe(key).map { f<E>(it) }.startWith(Observable.fromCallable { f<E>(store.get(key)) })

        /** The values kept under key from now on. */
        fun a(key: K, sources: Array<Any>): Observable<f<E>> = store.observe(key).map { f(it) }
    }
}
