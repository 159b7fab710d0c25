package com.ixdenor.feedx.comment.bean

import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.main.bean.Author

/** A comment on a template, or a reply to a comment. */
data class CommentItem(
    @SerializedName("id")
    override val id: Long = 0L,
    @SerializedName("item_id")
    val itemId: Long = 0L,
    @SerializedName("reply_to")
    val replyTo: Long = 0L,
    @SerializedName("text")
    val text: String = "",
    @SerializedName("user")
    val user: Author = Author(),
    @SerializedName("like_count")
    val likeCount: Long = 0L,
    @SerializedName("is_liked")
    val isLiked: Boolean = false,
    @SerializedName("create_time")
    val createTime: Long = 0L
) : BaseItem()
