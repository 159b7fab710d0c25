package com.ixdenor.feedx.main.api

import com.ixdenor.feedx.FeedType

/**
 * One page request of a feed list. key names the list ("<list type sign>-<id>") in caches.
 */
data class FeedPageRequest(
    val id: FeedType,
    val initialLoad: Boolean,
    val feedItemId: Long,
    val cursor: String,
    val count: Long,
    val isPreview: Boolean = false,
    val replaceContinued: Boolean = false,
    val creationScene: String = "",
    val cursorReq: String = "",
    val isListEmpty: Boolean = false,
    val isFromDeeplink: Boolean = false,
) {
    val key: String
        get() = "${id.sign}-$feedItemId"
}
