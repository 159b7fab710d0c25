package com.ixdenor.feedx.base.model

import com.bytedance.jedi.arch.ext.list.ListViewModel
import com.bytedance.jedi.arch.ext.list.ad
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.repository.PagingRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A paged feed list: pages come from the repository, and the repository's cached pages of this
 * list are shown as they change.
 */
abstract class BasePageListViewMode<T : BaseItem, STATE : BaseListModel<T>>(
    private val repository: PagingRepository<T, STATE>
) : ListViewModel<T, ad, STATE>() {

    override fun createRefreshBlock(): (STATE) -> Observable<Pair<List<T>, ad>> = repository.createRefreshLoader()

    override fun createLoadMoreBlock(): ((STATE) -> Observable<Pair<List<T>, ad>>)? = repository.createLoadMoreLoader()

    /** A cached page of this list changed. */
    abstract fun onDataChange(data: Pair<List<T>, ad>)

    override fun onStart() {
        super.onStart()
        b { state ->
            a(repository.createStateLoader()(state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cached -> cached.Ll()?.let { onDataChange(it) } }, { }))
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.release()
    }
}
