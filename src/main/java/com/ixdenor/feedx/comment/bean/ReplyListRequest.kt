package com.ixdenor.feedx.comment.bean

import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.main.bean.FeedItem

/** A page of the replies to a comment on a template. */
data class ReplyListRequest(val commentId: Long, val count: Int, val cursor: Long, val feedItem: FeedItem) {
    /** What the replies are cached under. */
    fun keyProvider(): BaseItem = feedItem
}
