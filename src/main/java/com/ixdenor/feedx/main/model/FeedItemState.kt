/*
 * Holds one feed item together with the states of its refresh and like requests. Each starts as af
 * with an empty item.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.ixdenor.feedx.base.model.FeedState
import com.ixdenor.feedx.main.bean.FeedItem

data class FeedItemState(
    override val refreshRequest: a_2<FeedItem> = af,
    val likeRequest: a_2<FeedItem> = af,
    override val id: Long = 0,
    override val item: FeedItem = FeedItem.empty()
) : FeedState<FeedItem>() {

    /**
     * Replacing the refresh request also resets likeRequest to af, so any earlier like state is
     * dropped along with the old item.
     */
    override fun withRefreshRequest(
        newRefreshRequest: a_2<FeedItem>,
        id: Long,
        newItem: FeedItem
    ): FeedState<FeedItem> =
        copy(
            refreshRequest = newRefreshRequest,
            likeRequest = af,
            id = id,
            item = newItem
        )
}
