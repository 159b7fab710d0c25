package com.ixdenor.feedx.base.repository

import com.bytedance.jedi.model.c.f
import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.base.model.FeedState

import io.reactivex.Observable

abstract class SingleItemRepository<T : BaseItem, STATE : FeedState<T>> : b_2() {

    /**
     * Given the current state, returns an Observable typed on a single item T.
     */
    abstract fun createLoader(): (STATE)-> Observable<T>

    /**
     * Per-item loader: takes one item and returns an Observable of f<FeedEvent>.
     */
    abstract fun createItemLoader(): (T) -> Observable<f<FeedEvent>>
}
