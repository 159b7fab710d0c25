package com.ixdenor.feedx.main.api

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.main.bean.Author

/** An action (refresh, follow, report, profile update...) on an author. */
data class AuthorItemRequest(
    val type: FeedAction,
    val item: Author,
    val updateType: InformationUpdateType? = null
)
