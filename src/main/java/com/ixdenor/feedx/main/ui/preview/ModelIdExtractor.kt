/*
 * Selector that reads the numeric id from a FeedPageListState.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ModelIdExtractor : (FeedPageListState) -> Long {
    override operator fun invoke(it: FeedPageListState): Long = it.id
}
