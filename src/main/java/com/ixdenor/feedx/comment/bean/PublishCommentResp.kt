package com.ixdenor.feedx.comment.bean

/** The comment as the server stored it. */
data class PublishCommentResp(val comment: CommentItem)
