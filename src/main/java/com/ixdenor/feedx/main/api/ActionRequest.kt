package com.ixdenor.feedx.main.api

import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.main.bean.FeedItem

/** An action (like, report, delete...) on a feed item. */
data class ActionRequest(val type: FeedAction, val item: FeedItem)
