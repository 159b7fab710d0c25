package com.ixdenor.feedx.comment.bean

/** A like or unlike of one comment. */
data class LikeCommentRequest(val commentId: Long)
