package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.bean.FeedItem

/** The pages of the feed lists, by list key ("<list type sign>-<category id>"). */
object CategoryStore : MemoryStore<FeedPageResponse<FeedItem>?>() {
    /** Passes every kept item through transform; the pages are kept again with action. */
    fun mapItems(action: FeedAction, transform: (FeedItem) -> FeedItem) {
        keys().forEach { key -> get(key)?.let { put(key, it.copy(list = it.list.map(transform), action = action)) } }
    }
}
