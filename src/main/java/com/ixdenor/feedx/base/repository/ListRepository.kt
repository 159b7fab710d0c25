package com.ixdenor.feedx.base.repository

import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.model.ListState

import io.reactivex.Observable

abstract class ListRepository<T : BaseItem, STATE : ListState<T>> : b_2() {

    /**
     * Takes the current state and returns an Observable typed on the whole item list.
     */
    abstract fun createLoader() :(STATE) ->  Observable<List<T>>
}
