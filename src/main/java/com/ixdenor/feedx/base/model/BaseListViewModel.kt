/*
 * Connects a list repository to a list view model: the repository supplies the loading block, and
 * it is released when the view model is cleared.
 */
package com.ixdenor.feedx.base.model

import com.bytedance.jedi.arch.ext.list.NonPayloadCommonListViewModel
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.repository.ListRepository
import io.reactivex.Observable

abstract class BaseListViewModel<T : BaseItem, STATE : ListState<T>>(private val repository: ListRepository<T, STATE>) :
    NonPayloadCommonListViewModel<T, STATE>() {
    override fun provideBlock(): (STATE) -> Observable<List<T>> {
        // Returned unchanged, so the repository alone decides how a list is fetched from a state.
        return repository.createLoader()
    }

    override fun onCleared() {
        super.onCleared()
        repository.release()
    }
}
