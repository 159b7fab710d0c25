/*
 * Connects BaseListViewModel to feed category items. It only passes the injected
 * FeedCategoryRepository to the base class and returns a new FeedCategoryListState from GH.
 */
package com.ixdenor.feedx.main.model

import com.ixdenor.feedx.base.model.BaseListViewModel
import com.ixdenor.feedx.main.bean.FeedCategoryItem
import com.ixdenor.feedx.main.author.FeedCategoryRepository
import javax.inject.Inject

class FeedCategoryListViewModel @Inject constructor(
    repository: FeedCategoryRepository
) :
    BaseListViewModel<FeedCategoryItem, FeedCategoryListState>(repository) {
    override fun GH() =
        FeedCategoryListState()
}
