/*
 * Long-press handler that sets the fragment's long-press flag to true.
 */
package com.ixdenor.feedx.main.ui.preview

import android.view.View

internal class PreviewLongPressListener(private val fragment: FeedPreviewFragment) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        fragment.setLongPressFlag(true)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
