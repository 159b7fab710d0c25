// Stand-in for ByteDance Jedi's JediMultiTypeAdapter (com.bytedance.jedi.ext.adapter, no public
// artifact): a diffing RecyclerView adapter of JediViewHolders that drives their lifecycles.
package com.bytedance.jedi.ext.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.ext.list.differ.e_2

abstract class JediMultiTypeAdapter<T>(
    private val owner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<T>,
    private val differConfig: e_2.b_2? = null
) : RecyclerView.Adapter<JediViewHolder<*, T>>() {

    private val differ = AsyncListDiffer(this, diffCallback)

    val currentList: List<T>
        get() = differ.currentList

    /** Shows list; callback runs once the list is in place. */
    open fun a(list: List<T>, callback: (() -> Unit)?) {
        differ.submitList(list) { callback?.invoke() }
    }

    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: JediViewHolder<*, T>, position: Int) {
        holder.owner = owner
        @Suppress("UNCHECKED_CAST")
        (holder as JediViewHolder<Nothing, T>).bind(getItem(position))
        if (position == itemCount - 1) differConfig?.cB(position)
    }

    override fun onViewAttachedToWindow(holder: JediViewHolder<*, T>) {
        holder.attach()
    }

    override fun onViewDetachedFromWindow(holder: JediViewHolder<*, T>) {
        holder.detach()
    }

    override fun onViewRecycled(holder: JediViewHolder<*, T>) {
        holder.recycle()
    }
}
