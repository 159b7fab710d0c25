/*
 * Keeps a list of category items for one category type, with the items stored in substate. GP
 * reads that substate, c swaps it in through a copy, and list is a shortcut to its items.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.arch.ext.list.v
import com.ixdenor.feedx.FeedCategoryType
import com.ixdenor.feedx.base.model.BaseCategoryListModel
import com.ixdenor.feedx.main.api.FeedCategoryRequest
import com.ixdenor.feedx.main.bean.FeedCategoryItem

data class FeedCategoryListState(
    override val type: FeedCategoryType = FeedCategoryType.INVALID,
    val substate: v<FeedCategoryItem, ad?> = v(ad())
) : BaseCategoryListModel() {
    override fun GP(): v<FeedCategoryItem, ad?> = substate
    val list: List<FeedCategoryItem> get() = substate.list
    override fun c(sub: v<FeedCategoryItem, ad?>) =
        copy(substate = sub)

    /**
     * The request carries only the type, so refresh and load-more send the same request.
     */
    override fun toApiRequest(isRefresh: Boolean): FeedCategoryRequest  = FeedCategoryRequest(
        type = type
    )
}
