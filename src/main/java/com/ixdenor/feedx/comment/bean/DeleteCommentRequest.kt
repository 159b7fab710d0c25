/*
 * Pairs the template with the id of the comment to be deleted from it.
 */
package com.ixdenor.feedx.comment.bean

import com.ixdenor.feedx.main.bean.FeedItem

data class DeleteCommentRequest(val feedItem: FeedItem, val commentId: Long)
