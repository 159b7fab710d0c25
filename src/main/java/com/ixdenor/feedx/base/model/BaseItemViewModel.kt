/*
 * Drives the state for a single item. refreshItem loads the item through the repository's loader,
 * and each legal result goes on to fetchItem for a second, detailed load, which is merged into the
 * state's current item. updateItem sends an item supplied from outside down the same detail path,
 * and onStart repeats it for an item already in state. The disposable field keeps one detail load
 * live at a time, and onCleared releases the repository and cancels that load.
 */
package com.ixdenor.feedx.base.model

import com.bytedance.article.common.monitor.exception.ErrorReporter
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.repository.SingleItemRepository
import com.ixdenor.infrastructure.util.postOnUiThread
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class BaseItemViewModel<T : BaseItem, STATE : FeedState<T>> constructor(
    private val repository: SingleItemRepository<T, STATE>
) : JediViewModel<STATE>() {

    /**
     * Tracks only the detail load; the refresh subscription is handed to a(...) instead.
     */
    private var disposable: Disposable? = null

    fun refreshItem() {
        b { state ->
            c {
                //第一步 重置为空 触发一次刷新
                a(k())
            }
            // The loader receives the state snapshot given to the b block, not a later one.
            val refreshDisposable = repository.createLoader().invoke(state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An illegal response is turned into an error that carries the item's string
                    // form.
                    if (!it.isIllegal()) {
                        c {
                            //第二步 获取到了响应 刷新一次
                            a(y(it), it.id, it)
                        }
                        //拉取详细数据
                        fetchItem(it)
                    } else {
                        c {
                            a(d_2(Throwable(it.toString())))
                        }
                    }
                }, {
                    c {
                        a(d_2(it))
                    }
                })
            a(refreshDisposable)
        }
    }

    private fun fetchItem(item: T) {
        postOnUiThread {
            // Cancels any earlier detail load, so only the newest one can write its result into
            // state.
            if (disposable != null && disposable?.isDisposed == false) {
                disposable?.dispose()
            }
            disposable = repository.createItemLoader()(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fResult ->
                    fResult.Ll()?.let {
                        c {
                            //第三步 获取到详细数据
                            a(item = it.a(this.item))
                        }
                    }
                }, {
                    // A failed detail load is only reported, and the state stays as it was.
                    ErrorReporter.ensureNotReachHere(it)
                })
        }
    }

    fun updateItem(item: T) {
        // Illegal items are ignored, so they neither change the state nor start a detail load.
        if (!item.isIllegal()) {
            c {
                a(id = item.id, item = item)
            }
            //拉取详细数据
            fetchItem(item)
        }
    }

    override fun onStart() {
        super.onStart()
        b {
            // A detail load starts only when the item is legal and its id is nonzero.
            if (!it.item.isIllegal() && it.id != 0L) {
                fetchItem(it.item)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The repository is released first, and then the pending detail load is cancelled.
        repository.release()
        disposable?.dispose()
    }
}
