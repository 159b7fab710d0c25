package com.ixdenor.feedx.base.repository

import com.bytedance.jedi.model.c.f
import com.bytedance.jedi.model.f.b_2
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.base.model.FeedState

import io.reactivex.ab

abstract class SingleItemRepository<T : BaseItem, STATE : FeedState<T>> : b_2() {

    /**
     * Given the current state, returns an ab typed on a single item T.
     */
    abstract fun createLoader(): (STATE)-> ab<T>

    /**
     * Per-item loader: takes one item and returns an ab of f<FeedEvent>.
     */
    abstract fun createItemLoader(): (T) -> ab<f<FeedEvent>>
}
