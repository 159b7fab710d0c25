package com.ixdenor.feedx.search

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.main.api.FeedPageResponse

/**
 * A page of search results as the server sends it.
 */
abstract class PagedResponse<T> {
    abstract val cursor: String
    abstract val hasMore: Boolean
    abstract val list: List<T>
    abstract val searchId: String

    /** The page as a feed list page, with each item marked by logId. */
    abstract fun asSimpleResponse(id: Long, itemType: FeedAction, logId: String): FeedPageResponse<T>
}
