package com.ixdenor.feedx.search

import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ext.list.c_2
import javax.inject.Inject

class SearchViewModel @Inject constructor() : JediViewModel<SearchState>() {

    override fun GH() = SearchState()

    /** Searches the keyword: it goes to the top of the history and the result tabs open. */
    fun search(item: HistoryItem) {
        c {
            copy(
                historyList = listOf(item) + historyList.filter { it.keyword != item.keyword },
                historyItem = item,
                startSearch = c_2(true),
                searchParams = SearchState.SearchParams(item.keyword)
            )
        }
    }
}
