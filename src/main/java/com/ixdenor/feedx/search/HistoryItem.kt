package com.ixdenor.feedx.search

/** A searched keyword. */
data class HistoryItem(val keyword: String = "") {
    fun isIllegal(): Boolean = keyword.isBlank()
}
