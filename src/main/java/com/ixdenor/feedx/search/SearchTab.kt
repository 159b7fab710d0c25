package com.ixdenor.feedx.search

import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.bean.NamedItem

/** One result tab of a search: its title and the list type it shows. */
data class SearchTab(override val name: String, val feedType: FeedType) : NamedItem
