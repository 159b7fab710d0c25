package com.ixdenor.feedx.main.bean

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.base.bean.UpdateType

/**
 * Refresh an FeedItem with new info, will return a new object of the same type of origin
 * Actually does following things
 * 1. if UpdateType = REFRESH, replace whole FeedItem, except logId
 * 2. if UpdateType = REFRESH_LOG, replace FeedItem.author relation and FeedItem.like
 * 3. if UpdateType = LIKE, will replace FeedItem.like, FeedItem.likeCount
 * 4. if UpdateType = COMMENT, will update FeedItem.interaction.commentCount
 * 5. for an Author (or the author of a FeedItem), REFRESH / REFRESH_LOG / REFRESH_MSG / REFRESH_FOLLOW /
 *    REFRESH_SEARCH / FOLLOW / INFO update relation, statistics or profile info
 */
data class RefreshableItem(
    override val updateType: UpdateType,
    override val payload: BaseItem
) : FeedEvent() {

    override fun <T : BaseItem> apply(origin: T): T {
        return when {
            // An event that fails isIllegal leaves origin untouched, whatever its type.
            isIllegal() -> origin
            // The unchecked cast holds because applyToFeedItem returns either origin itself or a
            // copy of it, so the result has origin's class.
            origin is FeedItem -> applyToFeedItem(origin) as T
            origin is Author -> applyToAuthor(origin) as T
            else -> origin
        }
    }

    private fun applyToFeedItem(origin: FeedItem): FeedItem {
        return when {
            // match payload and origin of FeedItem
            payload is FeedItem && payload.key == origin.key -> {
                when (updateType.action) {
                    // The payload replaces the whole feed, but logId stays the local one.
                    FeedAction.REFRESH -> {
                        // refresh content of local feed, keeping its logId
                        payload.copy(logId = origin.logId)
                    }
                    // Only the relation sign is taken from the payload, passed as the first copy
                    // argument, so the other relationInfo fields stay local.
                    FeedAction.REFRESH_LOG -> {
                        // refresh relation of author and like state of local feed
                        origin.copy(
                            author = origin.author.copy(
                                relationInfo = origin.author.relationInfo.copy(
                                    payload.author.relationInfo.relation.sign
                                )
                            ),
                            like = payload.like,
                        )
                    }
                    FeedAction.LIKE -> {
                        // update like state and like count
                        origin.copy(
                            like = payload.like,
                            likeCount = payload.likeCount
                        )
                    }
                    // Only commentCount changes; other interaction fields are kept.
                    FeedAction.COMMENT -> {
                        origin.copy(
                            interaction = origin.interaction.copy(
                                commentCount = payload.interaction.commentCount
                            )
                        )
                    }
                    else -> {
                        // no update
                        origin
                    }
                }
            }
            // match payload and author of FeedItem
            payload is Author && payload.key == origin.author.key -> {
                // An Author payload reaches the feed's embedded author only when its key matches
                // the author's key, not the feed's key.
                origin.copy(
                    author = applyToAuthor(origin.author)
                )
            }
            else -> {
                // not matched, no update
                origin
            }
        }
    }

    /**
     * A mismatched key or an unhandled action returns origin itself.
     */
    private fun applyToAuthor(origin: Author): Author {
        return when {
            // match payload and origin of Author
            payload is Author && payload.key == origin.key -> {
                when (updateType.action) {
                    // Nothing from the local author is kept here, unlike logId for a feed.
                    FeedAction.REFRESH -> {
                        // replace whole author
                        payload
                    }
                    FeedAction.REFRESH_LOG -> {
                        // refresh follow relation of author
                        origin.copy(
                            relationInfo = origin.relationInfo.copy(
                                payload.relationInfo.relation.sign
                            )
                        )
                    }
                    // Unlike REFRESH_LOG, the whole relationInfo is replaced, statistics included.
                    FeedAction.REFRESH_SEARCH -> {
                        // refresh uniqueId and relation info of author
                        origin.copy(
                            uniqueId = payload.uniqueId,
                            relationInfo = payload.relationInfo
                        )
                    }
                    // Same update as REFRESH_LOG on an author.
                    FeedAction.REFRESH_MSG, FeedAction.REFRESH_FOLLOW -> {
                        // refresh follow relation of author
                        origin.copy(
                            relationInfo = origin.relationInfo.copy(
                                payload.relationInfo.relation.sign
                            )
                        )
                    }
                    FeedAction.FOLLOW -> {
                        // For the user's own author the following count moves by one per event
                        // instead of being copied, so a repeated event counts twice: 10 becomes 11
                        // on follow and 9 on unfollow.
                        if (origin.isMe) {
                            // own following count goes up or down by one
                            origin.copy(
                                relationInfo = origin.relationInfo.copy(
                                    statistics = origin.relationInfo.statistics.copy(
                                        followingCount = origin.relationInfo.statistics.followingCount + if (payload.relationInfo.relation.isFollowed) 1 else -1
                                    )
                                )
                            )
                        } else {
                            // For another author the relation sign, follower count and
                            // hasFollowedAweme come from the payload, while other statistics are
                            // kept.
                            origin.copy(
                                relationInfo = origin.relationInfo.copy(
                                    payload.relationInfo.relation.sign,
                                    statistics = origin.relationInfo.statistics.copy(
                                        followerCount = payload.relationInfo.statistics.followerCount
                                    ),
                                    hasFollowedAweme = payload.relationInfo.hasFollowedAweme
                                )
                            )
                        }
                    }
                    FeedAction.INFO -> {
                        // A uniqueId change takes precedence: name, gender, description and
                        // avatars in this payload are ignored, and canModifyUniqueId is set to
                        // false.
                        if (origin.uniqueId != payload.uniqueId) {
                            origin.copy(
                                uniqueId = payload.uniqueId,
                                canModifyUniqueId = false
                            )
                        } else {
                            // refresh info of author
                            with(origin.copy(
                                name = payload.name,
                                _gender = payload._gender,
                                description = payload.description,
                                avatarUrls = payload.avatarUrls
                            )) {
                                // This pushes the user's own name and avatar into the feed context
                                // on every apply, not only when they change.
                                if (isMe) {
                                    FeedContextHolder.feedContext.updateUserName(name)
                                    FeedContextHolder.feedContext.updateUserAvatar(avatarUrl)
                                }
                                this
                            }
                        }
                    }
                    else -> {
                        // no update
                        origin
                    }
                }
            }
            else -> {
                // not matched, no update
                origin
            }
        }
    }
}
