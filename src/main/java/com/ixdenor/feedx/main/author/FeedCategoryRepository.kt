/*
 * Each load calls api.fetchCategories() for the whole category list; nothing from the state is
 * passed and there is no paging.
 */
package com.ixdenor.feedx.main.author

import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.base.repository.ListRepository
import com.ixdenor.feedx.main.bean.FeedCategoryItem
import com.ixdenor.feedx.main.model.FeedCategoryListState
import io.reactivex.Observable
import javax.inject.Inject

/** The template categories of the feed tabs. */
class FeedCategoryRepository @Inject constructor(private val api: FeedApiService) :
    ListRepository<FeedCategoryItem, FeedCategoryListState>() {

    override fun createLoader(): (FeedCategoryListState) -> Observable<List<FeedCategoryItem>> = {
        api.fetchCategories()
    }
}
