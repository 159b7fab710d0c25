/*
 * Generic RecyclerView adapter that keeps its data in items and binds each row with a
 * caller-supplied binder. Every list change goes through postTask, which hands the mutation and
 * its notify call to DelayedTasks as one block. Each bound view is tagged with its holder so that
 * findViewHolder can map a view back to its holder. Click, long-click and recycle callbacks report
 * the holder's current adapter position, not the position it was bound at.
 */
package com.lemon.ltui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.lemon.faceu.ktui.R
import com.lemon.ltcommon.reflect.DelayedTasks
import com.lemon.ltui.ext.inflate

abstract class RecyclerAdapter<T>(private val layoutResId: Int,
                                  private val itemViewBinder: (adapter: RecyclerAdapter<T>, view: View, pos: Int, data: T) -> Unit)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    open fun bindViewHolder(holder: ViewHolder, position: Int) {
        // The handler reads adapterPosition when the click happens, so it stays correct after
        // items move, and it ignores holders that are being removed.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(this, holder.itemView, pos, items[pos])
            }
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.adapterPosition
            if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                itemLongClickListener?.invoke(this, holder.itemView, pos, items[pos])
            }
            // Returning true consumes the long click, so a normal click does not also fire.
            true
        }
        // The tag lets findViewHolder and the subclass recover the holder from a bare view.
        holder.itemView.setTag(ID, holder)
        itemViewBinder(this, holder.itemView, position, items[position])
    }

    @CallSuper
    open fun recycleViewHolder(holder: ViewHolder) {
        // Clearing the tag makes findViewHolder return null for this view until it is bound again.
        holder.itemView.setTag(ID, null)
        super.onViewRecycled(holder)
        // The listener runs only if the holder still has a valid position.
        val pos = holder.adapterPosition
        if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
            itemRecycledListener?.invoke(this, pos, items[pos])
        }
    }

    /**
     * Example: with 5 old and 3 new items, positions 0–2 are reported as changed and 3–4 as
     * removed; with 2 old and 4 new items, positions 0–1 are changed and 2–3 inserted.
     */
    fun replaceItems(newDatas: List<T>): RecyclerAdapter<T> {
        postTask {
            val oldSize = items.size
            val newSize = newDatas.size
            val size = Math.min(oldSize, newSize)
            items.clear()
            items.addAll(newDatas)
            if (size > 0) notifyItemRangeChanged(0, size)
            if (newSize > oldSize) notifyItemRangeInserted(oldSize, newSize - oldSize)
            else notifyItemRangeRemoved(newSize, oldSize - newSize)
        }
        return this
    }

    /**
     * The new items are appended at the old end, so the inserted range starts at oldSize.
     */
    fun addItems(newDatas: List<T>, replace: Boolean = false): RecyclerAdapter<T> {
        return if (replace) replaceItems(newDatas)
        else postTask {
            val oldSize = items.size
            items.addAll(newDatas)
            notifyItemRangeInserted(oldSize, newDatas.size)
        }
    }

    fun addItem(item: T, replace: Boolean = false): RecyclerAdapter<T> {
        return if (replace) replaceItems(listOf(item))
        else postTask {
            items.add(item)
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * 替换[pos]位置上的[item]数据[item]
     */
    fun setItem(pos: Int, item: T) {
        postTask {
            // Only the upper bound is checked here; a negative pos fails in the list's own set
            // call.
            if (pos >= items.size) {
                throw IllegalArgumentException("pos不能大于datas的长度!")
            }
            items[pos] = item
            notifyItemChanged(pos)
        }
    }

    /**
     * 在[pos]位置插入[item]数据
     */
    fun insertItem(pos: Int, item: T) {
        postTask {
            // pos may equal items.size, which appends the item at the end.
            if (pos > items.size) {
                throw IllegalArgumentException("pos不能大于datas.size!")
            }
            items.add(pos, item)
            notifyItemInserted(pos)
        }
    }

    /**
     * 移除[item]
     */
    fun removeItem(item: T): RecyclerAdapter<T> {
        // Removes only the first element equal to item; if nothing matches, nothing changes.
        return postTask {
            val pos = items.indexOf(item)
            if (pos != -1) {
                items.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }
    }

    fun removeItemAt(pos: Int): RecyclerAdapter<T> {
        return postTask {
            if (pos >= items.size) {
                throw IllegalArgumentException("pos必须小于datas.size!")
            }
            if (pos != -1) {
                items.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }
    }

    /**
     * 移除所有数据
     */
    fun clearItems(): RecyclerAdapter<T> {
        return postTask {
            val oldSize = items.size
            items.clear()
            // An empty list sends no notification.
            if (oldSize > 0) notifyItemRangeRemoved(0, oldSize)
        }
    }


    /**
     * 执行[block]代码块, 操作[items]
     */
    protected fun postTask(block: () -> Unit): RecyclerAdapter<T> {
        // Returns the adapter so that calls can be chained; the block runs whenever DelayedTasks
        // executes it.
        if (true) {
            DelayedTasks.submit(block = { block() })
        }
        return this
    }


    @Deprecated("")
    private val executor by lazy { java.util.concurrent.Executors.newSingleThreadExecutor() }

    /**
     * data setting
     */
    var items = mutableListOf<T>()

    /**
     * The returned value becomes the view type, which createItemViewHolder inflates as a layout
     * resource unless it is 0.
     */
    var itemTypeProvider: ((pos: Int, item: T) -> Int)? = null

    set(value) {field = value
    }

    /**
     * These listeners are called from the handlers installed in bindViewHolder.
     */
    open var itemClickListener: ((adapter: RecyclerAdapter<T>,/** 子view*/ view: View, pos: Int, data: T) -> Unit)? = null

    open var itemLongClickListener: ((adapter: RecyclerAdapter<T>,/** 子view*/ view: View, pos: Int, data: T) -> Unit)? = null


    /**
     * Receives the position and item of a holder that is recycled while its position is still
     * valid.
     */
    var itemRecycledListener: ((adapter: RecyclerAdapter<T>, pos: Int, data: T) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    /**
     * Without a provider, the default type 0 is used, which maps to layoutResId.
     */
    override fun getItemViewType(position: Int): Int {
        itemTypeProvider?.let {
            return it(position, items[position])
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onViewRecycled(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        recycleViewHolder(holder as ViewHolder)
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A non-zero view type is treated as a layout resource id.
        val resId = if (viewType == 0) layoutResId else viewType
        return (ViewHolder(resId.inflate(parent, false)))
    }

    /**
     * 获取[androidx.recyclerview.widget.RecyclerView]中的[ViewHolder]
     */
    fun findViewHolder(view: View): ViewHolder? {
        // Returns null for views that were never bound or whose tag was cleared on recycle.
        return view.getTag(ID) as? ViewHolder
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * ID is the tag key under which each item view stores its holder.
     */
    companion object {
        @Deprecated("")
        val ID = R.id.adapter_holder
    }
}
