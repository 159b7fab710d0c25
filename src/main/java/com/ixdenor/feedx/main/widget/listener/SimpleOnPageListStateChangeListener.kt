package com.ixdenor.feedx.main.widget.listener

import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.base.ui.OnPageListStateChangeListener

private const val TAG = "SimpleOnPageListStateChangeListener"

/**
 * Every OnPageListStateChangeListener callback only logs, so subclasses override just the events they need.
 * Log texts use refresh and load-more wording, not callback names.
 */
open class SimpleOnPageListStateChangeListener : OnPageListStateChangeListener {
     override fun onDragStart() {
            AppLogger.i(TAG, "onRefreshLoading")
        }

     override fun onSelectedChanged(selected: Boolean) {
            AppLogger.i(TAG, "onRefreshFinish: $selected")
        }

     override fun onDragEnd() {
            AppLogger.i(TAG, "onLoadMoreLoading")
        }

     override fun onLoadingChanged(loading: Boolean) {
            AppLogger.i(TAG, "onLoadMoreFinish: $loading")
        }

     override fun onEnabledChanged(enabled: Boolean) {
            AppLogger.i(TAG, "onHasMore: $enabled")
        }

}
