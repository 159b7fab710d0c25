package com.ixdenor.feedx.comment.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.main.bean.FeedItem

/** The comments of feedItem, newest posted first. */
data class CommentState(
    val feedItem: FeedItem = FeedItem.empty(),
    val list: List<CommentItem> = emptyList(),
    val listRequest: a_2<List<CommentItem>> = af,
    val publishRequest: a_2<CommentItem> = af
) : t
