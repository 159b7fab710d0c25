package com.ixdenor.feedx.main.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.FeedAction

/**
 * One page of a feed list as the app keeps it: the items, where the next page starts, and the
 * action that last changed them.
 */
@Keep
data class FeedPageResponse<T>(
    @SerializedName("cursor")
    val cursor: String = "",
    @SerializedName("has_more")
    val hasMore: Boolean = false,
    @SerializedName("list")
    val list: List<T> = emptyList(),
    @SerializedName("req_id")
    val reqId: String = "",
    val action: FeedAction = FeedAction.INVALID,
)
