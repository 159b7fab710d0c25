package com.ixdenor.feedx.comment.bean

import com.google.gson.annotations.SerializedName

/** A page of comments: where the next page starts, how many there are in all, and the page. */
data class CommentListResp(
    @SerializedName("cursor") val cursor: Long = 0L,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("comments") val commentList: List<CommentItem> = emptyList()
)
