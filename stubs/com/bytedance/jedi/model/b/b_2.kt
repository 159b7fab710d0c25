// Stand-in for ByteDance Jedi's cached fetch (com.bytedance.jedi.model.b, no public artifact):
// a fetcher joined with a cache. With a key (L) and a mapper (M), a request whose key the cache
// holds is answered from the cache; otherwise the fetcher asks the server, and without a mapper
// the cache keeps the fetcher's values under their keys.
package com.bytedance.jedi.model.b

import com.bytedance.jedi.model.f.b_2.Store
import io.reactivex.Observable

class b_2<REQ, RESP, CK, CV> private constructor(
    private val fetcher: com.bytedance.jedi.model.d.b_2<REQ, RESP, *, *>,
    private val cache: Store<CK, CV>
) {
    private var key: ((REQ) -> CK)? = null
    private var mapper: ((CV) -> RESP)? = null
    private var strategy: d_2.Strategy = d_2.Lf()

    /** The cache key of a request. */
    fun L(key: (REQ) -> CK) {
        this.key = key
    }

    /** Turns a cached value into an answer. */
    fun M(mapper: (CV) -> RESP) {
        this.mapper = mapper
    }

    fun n(strategy: d_2.Strategy): b_2<REQ, RESP, CK, CV> = apply { this.strategy = strategy }

    @Suppress("UNCHECKED_CAST")
    fun ag(req: REQ): Observable<RESP> {
        val key = key
        val mapper = mapper
        if (strategy == d_2.Strategy.CACHE_FIRST && key != null && mapper != null) {
            cache.get(key(req))?.let { return Observable.just(mapper(it)) }
        }
        val remote = fetcher.ag(req)
        if (mapper != null) return remote
        val keeper = fetcher as com.bytedance.jedi.model.d.b_2<REQ, RESP, CK, CV>
        return remote.doOnNext { resp -> keeper.j(req, resp)?.let { cache.put(keeper.ai(req), it) } }
    }

    companion object {
        fun <REQ, RESP, CK, CV> a(
            fetcher: com.bytedance.jedi.model.d.b_2<REQ, RESP, *, *>,
            cache: Store<CK, CV>,
            config: b_2<REQ, RESP, CK, CV>.() -> Unit = {}
        ): b_2<REQ, RESP, CK, CV> = b_2(fetcher, cache).apply(config)
    }
}
