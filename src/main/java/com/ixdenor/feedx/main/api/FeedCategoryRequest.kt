/*
 * Carries the FeedCategoryType that a category request asks for.
 */
package com.ixdenor.feedx.main.api

import com.ixdenor.feedx.FeedCategoryType

data class FeedCategoryRequest(val type: FeedCategoryType)
