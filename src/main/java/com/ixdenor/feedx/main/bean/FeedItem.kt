/*
 * A feed item as Gson reads it from JSON, with nested Author, VideoInfo, Interaction and
 * ReviewInfo objects that are built by default when their keys are missing. logId is the only
 * field that can be changed after parsing. Its key, "feed_<id>", identifies it as an item, and
 * asUpdateItem wraps it with a FeedAction in a RefreshableItem. empty() and createDefault() both
 * return one shared default instance.
 */
package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.UpdateType
import com.ixdenor.feedx.base.bean.VideoInfo

/**
 * A template or tutorial of the feed.
 */
@Keep
data class FeedItem(
    @SerializedName("id")
    override val id: Long = 0L,
    @SerializedName("item_type")
    val itemType: FeedItemType = FeedItemType.TEMPLATE,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("cover_url")
    val coverUrl: String = "",
    @SerializedName("cover_width")
    val coverWidth: Int = 0,
    @SerializedName("cover_height")
    val coverHeight: Int = 0,
    @SerializedName("template_url")
    val templateUrl: String = "",
    @SerializedName("extra")
    val extra: String = "",
    @SerializedName("fragment_count")
    val fragmentCount: Int = 0,
    @SerializedName("author")
    val author: Author = Author.empty(),
    @SerializedName("like")
    val like: Boolean = false,
    @SerializedName("like_count")
    val likeCount: Long = 0L,
    @SerializedName("video_info")
    val videoInfo: VideoInfo = VideoInfo(),
    @SerializedName("interaction")
    val interaction: Interaction = Interaction(),
    @SerializedName("review_info")
    val reviewInfo: ReviewInfo = ReviewInfo(),
    @SerializedName("log_id")
    var logId: String = "",
) : BaseItem() {

    /**
     * For example, id 7 gives "feed_7", which stays distinct from an author with the same id
     * ("author_7").
     */
    override val key: String
        get() = "feed_$id"

    fun asUpdateItem(action: FeedAction): RefreshableItem = RefreshableItem(UpdateType(action), this)

    enum class FeedItemType {
        @SerializedName("template") TEMPLATE,
        @SerializedName("tutorial") TUTORIAL
    }

    /**
     * Serializable, like the item's other nested types, so it can be passed in a Bundle or Intent
     * along with the item.
     */
    @Keep
    data class Interaction(
        @SerializedName("comment_count")
        val commentCount: Long = 0L,
    ) : java.io.Serializable

    @Keep
    data class ReviewInfo(
        @SerializedName("detail_url")
        val detailUrl: String = "",
    ) : java.io.Serializable

    /**
     * Both factory methods below return this same shared instance.
     */
    companion object {
        private val EMPTY = FeedItem()
        fun empty(): FeedItem = EMPTY
        fun createDefault(): FeedItem = EMPTY
    }
}
