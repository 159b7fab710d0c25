/*
 * Gson model for one page of tutorial search results, read from video_work_list. asSimpleResponse
 * converts it into the shared FeedPageResponse type.
 */
package com.ixdenor.feedx.search

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.bean.FeedItem

@Keep
data class SearchTutorialPageListResponseData(
        @SerializedName("next_cursor")
        override val cursor: String = "",
        @SerializedName("has_more")
        override val hasMore: Boolean = true,
        @SerializedName("video_work_list")
        override val list: List<FeedItem> = listOf(),
        @SerializedName("search_id")
        override val searchId: String = ""
) : PagedResponse<FeedItem>() {
    override fun asSimpleResponse(id: Long, itemType: FeedAction, logId: String): FeedPageResponse<FeedItem> {
        // Each item is mutated to carry the log id before the list is wrapped, and an empty list
        // passes through as an empty page.
        for (item in list) {
            item.logId = logId
        }
        return FeedPageResponse(cursor, hasMore, list, searchId, itemType)
    }
}
