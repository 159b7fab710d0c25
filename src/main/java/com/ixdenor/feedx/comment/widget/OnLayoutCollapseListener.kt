/*
 * Receives the event fired after NestedScrollingRelativeLayout finishes sliding down to its full
 * height.
 */
package com.ixdenor.feedx.comment.widget

interface OnLayoutCollapseListener {
    fun onLayoutCollapse()
}
