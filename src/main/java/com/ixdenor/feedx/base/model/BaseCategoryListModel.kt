package com.ixdenor.feedx.base.model

import com.ixdenor.feedx.FeedCategoryType
import com.ixdenor.feedx.main.api.FeedCategoryRequest
import com.ixdenor.feedx.main.bean.FeedCategoryItem

/**
 * State of the category tabs of one category type.
 */
abstract class BaseCategoryListModel : ListState<FeedCategoryItem>() {
    abstract val type: FeedCategoryType

    abstract fun toApiRequest(isRefresh: Boolean): FeedCategoryRequest
}
