/*
 * Selector that returns the item field of a FeedItemState as it stands, with no checks.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedItemState

private object FeedItemGetter : (FeedItemState) -> FeedItem {
    override operator fun invoke(it: FeedItemState): FeedItem = it.item
}
