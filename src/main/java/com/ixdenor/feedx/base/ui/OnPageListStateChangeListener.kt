/*
 * Declares five listener callbacks for a paged list: two with no arguments, and three that each
 * take one boolean flag.
 */
package com.ixdenor.feedx.base.ui

interface OnPageListStateChangeListener {
    fun onRefreshLoading()

    fun onLoadMoreLoading()

    fun onRefreshFinish(selected: Boolean)

    fun onLoadMoreFinish(loading: Boolean)

    fun onHasMore(hasMore: Boolean)
}
