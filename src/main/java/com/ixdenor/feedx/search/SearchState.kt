package com.ixdenor.feedx.search

import com.bytedance.jedi.arch.ext.list.c_2
import com.bytedance.jedi.arch.t

/**
 * The searched keywords, newest first, the current search and whether it should open its
 * result tabs. searchParams carries the keyword the result lists ask the server for.
 */
data class SearchState(
    val historyList: List<HistoryItem> = emptyList(),
    val historyItem: HistoryItem = HistoryItem(),
    val startSearch: c_2 = c_2(false),
    val searchParams: SearchParams = SearchParams()
) : t {
    data class SearchParams(val requestId: String = "")
}
