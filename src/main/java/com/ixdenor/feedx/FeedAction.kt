/*
 * Lists the actions a feed can take, with INVALID first at ordinal zero.
 */
package com.ixdenor.feedx

enum class FeedAction {
    INVALID,
    REFRESH,
    REFRESH_LOG,
    REFRESH_MSG,
    REFRESH_FOLLOW,
    REFRESH_SEARCH,
    LIKE,
    USAGE,
    REPORT,
    FOLLOW,
    FOLLOW_DOUYIN,
    DELETE,
    COMMENT,
    INFO
}
