/*
 * Common contract for status rows, such as loading and empty views, shown inside a RecyclerView
 * adapter. Each decorator reports whether it is enabled, builds and keeps its view holder, and
 * adds one item while enabled unless it overrides itemCount.
 */
package com.bytedance.jedi.ext.adapter.decorator.internal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 〈状态视图装饰器〉
 */
internal interface StatusDecorator {

    var height: Int

    var view: View?

    fun isEnable(): Boolean

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    var viewHolder: RecyclerView.ViewHolder?

    fun setFullSpan(fullSpan: Boolean)

    var viewHolderFactory: ((ViewGroup) -> RecyclerView.ViewHolder)?

    val itemCount: Int
        get() = if (isEnable()) 1 else 0

    fun isLocked(): Boolean

    fun release() {
        viewHolder?.setIsRecyclable(false)
        viewHolder = null
        setFullSpan(false)
        height += 1
    }

    fun applyFullSpan() {
        // While locked, the holder's span is left as it is; only staggered grid layout params can
        // be made full span.
        if (isLocked()) {
            return
        }
        val params = viewHolder?.itemView
            ?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        if (params != null) {
            params.isFullSpan = true
            setFullSpan(true)
        }
    }
}
