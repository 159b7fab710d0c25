/*
 * Keeps at most one item id selected in a RecyclerView and mirrors that choice onto each item
 * view's isSelected flag. Stable ids come from idBinder through getItemId, so every bound holder
 * carries its item's id. Binding records each item view under that id in viewsById, and recycling
 * removes it again. When selectById changes the selection, only the views recorded under the old
 * and new ids are updated, and the listener is called for each one.
 */
package com.lemon.ltui.adapter

import android.util.LongSparseArray
import android.view.View

class RecycleSelectableAdapter<T>(
        layoutResId: Int,
        private val idBinder: (pos: Int, data: T) -> Long,
        viewHolderBindFunction: (adapter: RecyclerAdapter<T>, view: View, pos: Int, data: T) -> Unit)
    : RecyclerAdapter<T>(layoutResId, viewHolderBindFunction) {

    /**
     * Stable ids are required because holder.itemId is what bindViewHolder and recycleViewHolder
     * use as the key into viewsById.
     */
    init {
        this.setHasStableIds(true)
    }

    /**
     * Does the same as the base override; it casts the holder and calls bindViewHolder.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).let { bindViewHolder(it, position) }
    }

    /**
     * Casts the holder and calls recycleViewHolder, the same path the base class takes.
     */
    override fun onViewRecycled(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        (holder as ViewHolder).let { recycleViewHolder(it) }
    }

    /**
     * Sets the view's selected state before the item binder runs, so the binder sees the current
     * selection.
     */
    override fun bindViewHolder(holder: ViewHolder, position: Int) {
        val itemId = holder.itemId
        val view = holder.itemView
        view.isSelected = (itemId == mSelectedItemId)
        view.let {
            // The first time an id is bound, a new set is created for it; after that, later views
            // for the same id join the existing set.
            viewsById[itemId]?.add(it) ?: run {
                viewsById.put(itemId, mutableSetOf(view))
            }
        }
        super.bindViewHolder(holder, position)
    }

    /**
     * Clears the selected flag so that a reused view does not show an old selection before its
     * next bind.
     */
    override fun recycleViewHolder(holder: ViewHolder) {
        val viewId = holder.itemId
        holder.itemView?.let {
            it.isSelected = false
        }
        if (viewId != androidx.recyclerview.widget.RecyclerView.NO_ID) {
            viewsById[viewId]?.let {
                // Removes this view from its id's set; the set stays in viewsById even when it
                // becomes empty.
                viewId to it.remove(holder.itemView)
            }
        }
        super.recycleViewHolder(holder)
    }

    /**
     * [Long] viewId(id) -> 当前view
     */
    private val viewsById = LongSparseArray<MutableSet<View>>()

    /**
     * 当前选中的id, 默认为-1
     */
    private var mSelectedItemId = -1L

    /**
     * 当前选中的id
     */
    val selectedItemId get() = mSelectedItemId

    /**
     * 选择的监听
     */
    var selectionListener: ((adapter: RecycleSelectableAdapter<T>,/** 子view*/ view: View, pos: Int, data: T, selected: Boolean) -> Unit)? = null

    /**
     * 选择[id]
     */
    fun selectById(id: Long): RecycleSelectableAdapter<T> {
        // The check and the swap run inside postTask, in the same queue as list changes. Example:
        // selecting 7 while 3 is selected marks every tracked view of 3 unselected and then every
        // tracked view of 7 selected.
        postTask {
            if (id == mSelectedItemId) return@postTask // 同一个id不进行处理

            val oldId = mSelectedItemId
            mSelectedItemId = id
            setViewsSelected(oldId, false) // 取消原来被选中的view
            setViewsSelected(mSelectedItemId, true) // 选中当前的view
        }
        return this
    }

    /**
     * Every tracked view for the id is flipped. The listener fires only for views that still have
     * a holder tag and a live adapter position, and it receives that position's item.
     */
    private fun setViewsSelected(id: Long, selected: Boolean) {
        viewsById[id]?.let { sets ->
            sets.forEach { view ->
                view.isSelected = selected
                findViewHolder(view)?.let {
                    val pos = it.adapterPosition
                    if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        selectionListener?.invoke(this, view, pos, items[pos], selected)
                    }
                }
            }
        }
    }

    /**
     * Called by RecyclerView because stable ids are on; idBinder should return the same id for the
     * same data.
     */
    override fun getItemId(pos: Int): Long {
        return idBinder(pos, items[pos])
    }

    /**
     * 刷新相同ID的item
     */
    fun notifyItemChangedById(id: Long) {
        // Finds positions through the tracked views' holder tags, so ids with no bound views cause
        // no notification.
        viewsById[id]?.let { sets ->
            sets.forEach {
                findViewHolder(it)?.let {
                    notifyItemChanged(it.adapterPosition)
                }
            }
        }
    }

    /**
     * 通知[id]表示的数据已经被移除了
     */
    fun notifyItemRemovedById(id: Long) {
        // Notifies removal at the current position of each tracked view for the id. The item must
        // already be gone from items.
        viewsById[id]?.let { sets ->
            sets.forEach {
                findViewHolder(it)?.let {
                    notifyItemRemoved(it.adapterPosition)
                }
            }
        }
    }

    /**
     * 当前[view]是否是选中的view
     */
    fun isViewSelected(view: View): Boolean {
        // A view whose holder tag has been cleared, for example after recycling, always counts as
        // unselected.
        return findViewHolder(view)?.let {
            it.itemId == selectedItemId && selectedItemId != -1L
        } ?: false
    }

    /**
     * 当前[pos]位置是否是选中项
     */
    fun isPositionSelected(pos: Int): Boolean {
        // Derives the id through idBinder, so pos must be a valid index into items.
        return getItemId(pos) == selectedItemId && selectedItemId != -1L
    }

    /**
     * 当前[id]是否是选中项
     */
    fun isItemIdSelected(id: Long): Boolean {
        // -1 is the "nothing selected" value, so the id -1 is never reported as selected.
        return id == selectedItemId && selectedItemId != -1L
    }


}
