package com.ixdenor.feedx.comment.bean

/** An action (stick, unstick) on one comment. */
data class CommentActionRequest(val commentId: Long)
