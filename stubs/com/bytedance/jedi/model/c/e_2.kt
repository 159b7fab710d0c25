// Stand-in for ByteDance Jedi's store-wide observation (com.bytedance.jedi.model.c, no public
// artifact): follows every key of the store a source follows, each change as a list of
// (key, value) pairs.
package com.bytedance.jedi.model.c

import io.reactivex.Observable

class e_2 {
    object a_2 {
        /** The changes of source's store; with current, the entries kept now come first. */
        fun <K, E> a(source: c_2.Source<K, E>, current: Boolean): Observable<List<Pair<K, E?>>> {
            val changes = source.store.changes().map { listOf<Pair<K, E?>>(it) }
            if (!current) return changes
            return changes.startWith(Observable.fromCallable { source.store.keys().map { it to source.store.get(it) } })
        }
    }
}
