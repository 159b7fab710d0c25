/*
 * Selector that returns the list's FeedType from a FeedPageListState, unchanged.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.main.model.FeedPageListState

private object ModelListTypeExtractor : (FeedPageListState) -> FeedType {
    override operator fun invoke(it: FeedPageListState): FeedType = it.listType
}
