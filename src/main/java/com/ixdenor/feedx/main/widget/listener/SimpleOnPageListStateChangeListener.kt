/*
 * Default OnPageListStateChangeListener for the refresh, load-more and has-more events of a paged
 * list, where each event writes a single info line and adds its boolean argument when it has one.
 */
package com.ixdenor.feedx.main.widget.listener

import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.base.ui.OnPageListStateChangeListener

/**
 * TAG is private to this file, so other files in this package can declare their own TAG without a
 * clash.
 */
private const val TAG = "SimpleOnPageListStateChangeListener"

/**
 * Every OnPageListStateChangeListener callback only logs, so subclasses override just the events they need.
 */
open class SimpleOnPageListStateChangeListener : OnPageListStateChangeListener {
     override fun onRefreshLoading() {
            AppLogger.i(TAG, "onRefreshLoading")
        }

     override fun onRefreshFinish(selected: Boolean) {
            AppLogger.i(TAG, "onRefreshFinish: $selected")
        }

     override fun onLoadMoreLoading() {
            AppLogger.i(TAG, "onLoadMoreLoading")
        }

     override fun onLoadMoreFinish(loading: Boolean) {
            AppLogger.i(TAG, "onLoadMoreFinish: $loading")
        }

     override fun onHasMore(hasMore: Boolean) {
            AppLogger.i(TAG, "onHasMore: $hasMore")
        }

}
