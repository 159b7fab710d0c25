package com.ixdenor.feedx.comment.bean

import com.ixdenor.feedx.main.bean.FeedItem

/** A page of the comments on a template. */
data class CommentListRequest(val feedItem: FeedItem, val cursor: Long, val count: Int, val offset: Long = 0)
