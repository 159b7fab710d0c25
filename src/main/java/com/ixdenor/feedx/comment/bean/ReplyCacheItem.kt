package com.ixdenor.feedx.comment.bean

/** Where the replies of a comment are kept: the template's key and the comment. */
data class ReplyCacheItem(val key: String, val commentId: Long)
