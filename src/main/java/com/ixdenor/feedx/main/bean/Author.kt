/*
 * An author's profile as Gson reads it from JSON, each field mapped by @SerializedName and given a
 * default so missing keys still leave a usable value. As a BaseItem its id comes from "uid" and
 * its key is "author_<id>"; the author fetchers return this key. asUpdateItem wraps the author
 * together with a FeedAction in a RefreshableItem. empty() hands out one shared default instance.
 */
package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.UpdateType

/**
 * Keeps the class and field names when code is shrunk, because Gson finds the fields by
 * reflection.
 */
@Keep
data class Author(
    @SerializedName("uid")
    override val id: Long = 0L,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("unique_id")
    val uniqueId: String = "",
    @SerializedName("gender")
    val _gender: Int = 0,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("avatar_url")
    val avatarUrls: List<String> = emptyList(),
    @SerializedName("relation_info")
    val relationInfo: RelationInfo = RelationInfo(),
    @SerializedName("is_me")
    val isMe: Boolean = false,
    @SerializedName("can_modify_unique_id")
    val canModifyUniqueId: Boolean = true,
    @SerializedName("aweme_info")
    val awemeInfo: AwemeInfo = AwemeInfo(),
) : BaseItem() {

    /**
     * The first avatar URL, or an empty string when the server sent none.
     */
    val avatarUrl: String
        get() = avatarUrls.firstOrNull() ?: ""

    /**
     * For example, id 42 gives "author_42"; the prefix keeps author keys apart from feed item keys
     * such as "feed_42".
     */
    override val key: String
        get() = "author_$id"

    fun asUpdateItem(action: FeedAction): RefreshableItem = RefreshableItem(UpdateType(action), this)

    /** The linked Douyin account. */
    @Keep
    data class AwemeInfo(
        @SerializedName("uid")
        val uid: Long = 0L,
    ) : java.io.Serializable

    companion object {
        /**
         * Every empty() call returns this same immutable instance, so no new object is made per
         * call.
         */
        private val EMPTY = Author()
        fun empty(): Author = EMPTY
    }
}
