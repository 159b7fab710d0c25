/*
 * Category types for feeds: INVALID has ordinal zero and FEED_CATEGORY has ordinal one.
 */
package com.ixdenor.feedx

enum class FeedCategoryType {
    // 未知的category type
    INVALID,
    FEED_CATEGORY,
}
