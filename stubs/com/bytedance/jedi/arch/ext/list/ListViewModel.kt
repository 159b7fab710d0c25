// Stand-in for ByteDance Jedi's ListViewModel (com.bytedance.jedi.arch.ext.list, no public
// artifact): loads the first page on refresh() and following pages on loadMore() while the last
// payload says there are more, merging pages into the state's list state.
package com.bytedance.jedi.arch.ext.list

import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class ListViewModel<T, P : ListPayload?, S : EffectRepository<T, P>> : JediViewModel<S>() {

    protected val defaultRefreshStrategy: List<T>.(List<T>) -> List<T> = { it }
    protected open val defaultLoadMoreStrategy: List<T>.(List<T>) -> List<T> = { this + it }

    abstract fun createRefreshBlock(): (S) -> Observable<Pair<List<T>, P>>

    abstract fun createLoadMoreBlock(): ((S) -> Observable<Pair<List<T>, P>>)?

    /** Follows the list's refresh on view: loading, failure, or the loaded items. */
    fun a(view: JediView, onLoading: () -> Unit, onError: (Throwable) -> Unit, onSuccess: (List<T>) -> Unit) {
        var last: Any? = null
        with(view) {
            this@ListViewModel.subscribe { state ->
                val request = state.GP().refresh
                if (request == last) return@subscribe
                last = request
                when (request) {
                    is k -> onLoading()
                    is y -> onSuccess(request.value)
                    is d_2 -> onError(request.error)
                    else -> Unit
                }
            }
        }
    }

    fun refresh() {
        refresh(defaultRefreshStrategy, createRefreshBlock())
    }

    fun loadMore() {
        val block = createLoadMoreBlock() ?: return
        b { state ->
            val sub = state.GP()
            if ((sub.payload?.hasMore ?: true) && sub.loadMore !is k && sub.refresh !is k) {
                loadMore(defaultLoadMoreStrategy, block)
            }
        }
    }

    protected fun refresh(strategy: List<T>.(List<T>) -> List<T>, block: (S) -> Observable<Pair<List<T>, P>>) {
        load(block, { sub, list -> sub.copy(refresh = list) }, strategy)
    }

    protected fun loadMore(strategy: List<T>.(List<T>) -> List<T>, block: (S) -> Observable<Pair<List<T>, P>>) {
        load(block, { sub, list -> sub.copy(loadMore = list) }, strategy)
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(
        block: (S) -> Observable<Pair<List<T>, P>>,
        mark: (v<T, P>, com.bytedance.jedi.arch.a_2<List<T>>) -> v<T, P>,
        strategy: List<T>.(List<T>) -> List<T>
    ) {
        b { state ->
            c { c(mark(GP(), k())) as S }
            a(block(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (items, payload) ->
                    c {
                        val sub = GP()
                        val list = sub.list.strategy(items)
                        c(mark(sub.copy(payload = payload, list = list), y(items))) as S
                    }
                }, { error ->
                    c { c(mark(GP(), d_2(error))) as S }
                }))
        }
    }
}
