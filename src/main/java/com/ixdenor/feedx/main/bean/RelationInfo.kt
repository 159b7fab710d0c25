package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An author's relation to the signed-in user. The relation is sent as its sign.
 */
@Keep
data class RelationInfo(
    @SerializedName("relation")
    val sign: Int = Relation.FOLLOW_NONE.sign,
    @SerializedName("statistics")
    val statistics: Statistics = Statistics(),
    @SerializedName("has_followed_aweme")
    val hasFollowedAweme: Boolean = false,
) : Serializable {

    val relation: Relation
        get() = Relation.fromSign(sign)

    @Keep
    data class Statistics(
        @SerializedName("follower_count")
        val followerCount: Long = 0L,
        @SerializedName("following_count")
        val followingCount: Long = 0L,
    ) : Serializable

    /**
     * NONE: neither follows; YOU: the author follows me; ME: I follow the author; BI: both.
     */
    enum class Relation(val sign: Int) {
        FOLLOW_NONE(0),
        FOLLOW_ME(1),
        FOLLOW_YOU(2),
        FOLLOW_BI(3),
        FOLLOW_LOADING(-1);

        val isFollowed: Boolean
            get() = this == FOLLOW_ME || this == FOLLOW_BI

        companion object {
            fun fromSign(sign: Int): Relation = values().firstOrNull { it.sign == sign } ?: FOLLOW_NONE
        }
    }
}
