// Stand-in for ByteDance Jedi's remote fetcher (com.bytedance.jedi.model.d, no public artifact):
// ah(req) asks the server, j(req, resp) turns the answer into the value kept under the key ai(req),
// and ag(req) runs the request and hands each kept value to the fetcher's listeners.
package com.bytedance.jedi.model.d

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class b_2<REQ, RESP, K, V> {
    private val values = PublishSubject.create<Pair<K, V>>().toSerialized()

    abstract fun ai(req: REQ): K

    abstract fun ah(req: REQ): Observable<RESP>

    abstract fun j(req: REQ, resp: RESP): V?

    /** Runs the request; each answer's value is also published under the request's key. */
    fun ag(req: REQ): Observable<RESP> = ah(req).doOnNext { resp ->
        j(req, resp)?.let { values.onNext(ai(req) to it) }
    }

    /** Values kept by finished requests, with their keys. */
    fun values(): Observable<Pair<K, V>> = values
}
