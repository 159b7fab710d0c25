// Stand-in for ByteDance Jedi's repository base (com.bytedance.jedi.model.f, no public artifact):
// what a repository lets go of when its view model is cleared, and the fetchers whose answers it
// keeps in a store.
package com.bytedance.jedi.model.f

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

open class b_2 {
    private val registrations = CompositeDisposable()

    open fun release() {
        registrations.clear()
    }

    /**
     * Keeps what fetcher fetches in store: the reducer given to a{} makes the kept value from the
     * key, the fetched value and the value kept before.
     */
    protected fun <K, V, E> register(
        fetcher: com.bytedance.jedi.model.d.b_2<*, *, K, V>,
        store: Store<K, E>,
        block: Registration<K, V, E>.() -> Unit
    ) {
        val registration = Registration<K, V, E>().apply(block)
        registrations.add(fetcher.values().subscribe { (key, value) ->
            registration.reducer?.invoke(key, value, store.get(key))?.let { store.put(key, it) }
        })
    }

    /**
     * Changes every value cache keeps with each value the fetcher fetches, as merger makes it from
     * the fetched value and the kept one.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <V, K, E> a(fetcher: Any, cache: com.bytedance.jedi.model.c.c_2.Source<K, E>, merger: com.bytedance.jedi.model.aggregate.a_2.Merger<V, E>) {
        val source = fetcher as com.bytedance.jedi.model.d.b_2<*, *, *, V>
        registrations.add(source.values().subscribe { (_, value) ->
            for (key in cache.store.keys()) {
                cache.store.get(key)?.let { cache.store.put(key, merger.merge(value, it)) }
            }
        })
    }

    class Registration<K, V, E> {
        internal var reducer: ((K, V?, E?) -> E?)? = null

        fun a(reducer: (K, V?, E?) -> E?) {
            this.reducer = reducer
        }
    }

    /** Values kept by key, that others can follow. */
    interface Store<K, E> {
        fun get(key: K): E?
        fun put(key: K, value: E)
        fun observe(key: K): Observable<E>
        fun keys(): Collection<K>
        /** Each value put from now on, with its key. */
        fun changes(): Observable<out Pair<K, E?>>
    }
}
