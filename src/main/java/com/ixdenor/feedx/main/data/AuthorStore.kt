package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.bean.Author

/** The pages of the author lists, by list key. */
object AuthorStore : MemoryStore<FeedPageResponse<Author>?>() {
    /** Passes every kept author through transform; the pages are kept again with action. */
    fun mapItems(action: FeedAction, transform: (Author) -> Author) {
        keys().forEach { key -> get(key)?.let { put(key, it.copy(list = it.list.map(transform), action = action)) } }
    }
}
