package com.ixdenor.feedx.main.data

import com.ixdenor.feedx.main.bean.FeedCategoryItem

/** The template categories of the feed tabs, by list key. */
object FeedCategoryListStore : MemoryStore<ArrayList<FeedCategoryItem>?>()
