package com.ixdenor.feedx.base.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.base.bean.BaseItem

/**
 * State of one item: its id, the item, and its refresh request.
 */
abstract class FeedState<T : BaseItem> : t {
    abstract val refreshRequest: a_2<T>
    abstract val id: Long
    abstract val item: T

    abstract fun withRefreshRequest(newRefreshRequest: a_2<T>, id: Long, newItem: T): FeedState<T>

    /** This state with the given parts replaced, as the state type the caller holds. */
    @Suppress("UNCHECKED_CAST")
    fun <S : FeedState<T>> a(
        refreshRequest: a_2<T> = this.refreshRequest,
        id: Long = this.id,
        item: T = this.item
    ): S = withRefreshRequest(refreshRequest, id, item) as S
}
