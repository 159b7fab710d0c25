package com.ixdenor.feedx.main.api

import com.ixdenor.feedx.FeedAction

/** The item an action answered with, and the action. */
data class ApiResponse<T>(val item: T, val action: FeedAction)
