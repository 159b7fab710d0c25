package com.ixdenor.feedx.comment.bean

import com.ixdenor.feedx.main.bean.FeedItem

/** A new comment on a template; replyTo is the comment it answers, or an empty one. */
data class PublishCommentRequest(val feedItem: FeedItem, val replyTo: CommentItem, val content: String)
