/*
 * Holds two one-shot events: a scroll target for a feed type, and a refresh flag for a feed type.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.FeedType

data class FeedEventState(
    val needScroll: Triple<FeedType, Long, Long> = Triple(FeedType.UnknownFeedType, 0, 0),
    val needRefresh: Triple<Boolean, FeedType, Long> = Triple(
        false,
        FeedType.UnknownFeedType,
        0
    )
) : t
