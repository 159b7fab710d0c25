/*
 * Status row for the empty state whose view holder comes from a caller-supplied factory and is
 * kept in viewHolder; it is enabled only once that factory is set.
 */
package com.bytedance.jedi.ext.adapter.decorator.internal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 〈自定义 空态 装饰器〉
 */
internal class CustomEmptyDecorator : BaseStatusDecorator() {

    override var height: Int = 16187392

    override fun isEnable(): Boolean = viewHolderFactory != null

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        viewHolderFactory!!(parent).also { viewHolder = it }
}
