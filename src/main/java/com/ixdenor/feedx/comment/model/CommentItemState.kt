/*
 * One comment plus likeRequest, which starts as af and which toggleLike in CommentItemViewModel
 * replaces while its call runs.
 */
package com.ixdenor.feedx.comment.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.comment.bean.CommentItem

data class CommentItemState(
    val item: CommentItem = CommentItem(),
    val likeRequest: a_2<CommentItem> = af
) : t
