package com.lemon.ltui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lemon.ltcommon.collection.copy
import com.lemon.ltcommon.reflect.runDelayed
import com.lemon.ltcommon.ApplicationHolder as ContextProvider

import kotlin.math.min

/**
 * A [RecyclerView.Adapter] which holds a list of [IRecyclerItem]s. Responsible for management, and binding of the items to [RecyclerView.ViewHolder]s.
 */
class ItemAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ItemAdapter.ViewHolder>(),
    SelectionCallback {
    private var recyclerView: RecyclerView? = null
    
    private val inflater = LayoutInflater.from(ContextProvider.getApplication())
    private val items: MutableList<IRecyclerItem> = mutableListOf()
    private val attachedHolders: MutableSet<ViewHolder> = mutableSetOf()
    
    /**
     * -1 means nothing is selected. An item whose id is -1 can therefore never be selected.
     */
    private var selectedItemId: Long = -1
    
    init {
        // Stable ids come from IRecyclerItem.itemId through getItemId, so ids must be unique
        // within the list. The selection also tracks items by id, not by position.
        setHasStableIds(true)
    }
    
    /**
     * Scrolls the recyclerView to the item with the given [itemId] if it is not currently completely visible.
     */
    private fun scrollToItem(itemId: Long) {
        if (itemId == -1L) {
            return
        }
        val recyclerView = recyclerView ?: return
        
        val layoutManager = recyclerView.layoutManager
        // Only LinearLayoutManager and its subclasses offer the visible-position queries used
        // below.
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        val position = items.withIndex().firstOrNull { it.value.itemId == itemId } ?: return
        
        val completelyVisibleItemsStart = layoutManager.findFirstCompletelyVisibleItemPosition()
        val completelyVisibleItemsEnd = layoutManager.findLastCompletelyVisibleItemPosition()
        
        // When no row is completely visible, both bounds are -1 (NO_POSITION), so any found item
        // is scrolled to.
        if (position.index < completelyVisibleItemsStart || position.index > completelyVisibleItemsEnd) {
            layoutManager.scrollToPosition(position.index)
        }
    }
    
    /**
     * Scrolls the [RecyclerView] to the item with the given [itemId] if it is currently not completely visible.
     */
    fun scrollToItemId(itemId: Long) {
        scrollToItem(itemId)
    }
    
    var isAutoScroll = true
    
    /**
     * Replaces all items within the internal data store with the given [newItems]
     * @param newItems The [IRecyclerItem]s which should replace the current items
     */
    fun replaceItems(newItems: List<IRecyclerItem>) {
        // The list swap and its notifications both run inside the runDelayed block, so the data
        // and the notifications stay in step.
        runDelayed {
            // The old count is read before the list is cleared, because the notify ranges below
            // depend on it.
            val oldSize = this.items.copy().size
            this.items.clear()
            this.items.addAll(newItems)
            // With no RecyclerView attached, the list is still replaced but nothing is notified or
            // scrolled.
            if (recyclerView == null) {
                return@runDelayed
            }
            // Example: 5 old and 3 new items gives 3 changed rows, then 2 removed from index 3.
            // With 2 old and 6 new, 2 rows change and 4 are inserted at index 2. Equal sizes end
            // in a zero-count removal.
            val min = min(oldSize, newItems.size)
            if (min > 0) {
                notifyItemRangeChanged(0, min)
            }
            if (newItems.size > oldSize) {
                notifyItemRangeInserted(oldSize, newItems.size - oldSize)
            } else {
                notifyItemRangeRemoved(newItems.size, oldSize - newItems.size)
            }
            
            if (isAutoScroll) {
                scrollToItem(selectedItemId)
            }
        }
    }
    
    /**
     * Returns a new [ViewHolder] for the given view type, which is the layout resource to inflate.
     * Clicks and long clicks on the item view are forwarded to the bound item.
     * @param parent The [ViewGroup] into which the view will be inflated
     * @param layout The layout resource of the view which should be bound
     * @return A new [ViewHolder] which advertises the inflated [ViewHolder.itemView]
     */
    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): ViewHolder {
        // The view type is the layout resource. attachToRoot is false because RecyclerView adds
        // the view itself.
        val view = inflater.inflate(layout, parent, false)
        val holder = ViewHolder(
            view
        )
        
        holder.itemView.setOnClickListener(ClickListener(holder))
        holder.itemView.setOnLongClickListener(LongClickListener(holder))
        
        return holder
    }
    
    /**
     * Returns the current item size
     * @return The current number of items within the adapter
     */
    override fun getItemCount(): Int {
        return items.size
    }
    
    /**
     * Returns the [IRecyclerItem.itemId] which lies at the given [position]. -1 if there is no item at the [position]
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.itemId ?: -1
    }
    
    /**
     * Binds the given [holder] to the item at [position]
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindHolderWithPayloads(holder, position, null)
    }
    
    /**
     * Returns the item view type. Each item in the [items] is responsible to provide their own view type (-> [IRecyclerItem] - to fetch their own [RecyclerView.ViewHolder]).
     */
    override fun getItemViewType(position: Int): Int {
        // itemType is inflated as a layout in onCreateViewHolder, so it must be a layout resource
        // id. Unlike getItemId, an out-of-range position throws here.
        return items[position].itemType
    }
    
    /**
     * Returns the item at the given [position]. null if there is no item at the [position]
     */
    fun getItemAt(position: Int): IRecyclerItem? {
        return items.getOrNull(position)
    }
    
    /*
    Register/Unregister/Selection Logic
     */
    
    /**
     * Returns whether the given [item] is selected
     */
    override fun isRegistered(item: IRecyclerItem): Boolean {
        return isSelected(item.itemId)
    }
    
    /**
     * Returns whether the item with the given [id] is selected
     */
    override fun isSelected(id: Long): Boolean {
        return this.selectedItemId != -1L && this.selectedItemId == id
    }
    
    /**
     * Registers (-> Selects) the given [item] in the internal storage
     */
    override fun register(item: IRecyclerItem) {
        select(item.itemId)
    }
    
    /**
     * Unselects (unregisters) the given [item]
     */
    override fun unregister(item: IRecyclerItem) {
        deselect(item.itemId)
    }
    
    override fun clearSelection() {
        if (selectedItemId == -1L) {
            return
        }
        deselect(selectedItemId)
    }
    
    override fun select(id: Long) {
        // The selected row and the previous one are rebound directly on their attached holders,
        // not through notify. The shared payloads bundle is emptied first so no stale extras reach
        // bindItem.
        if (this.selectedItemId != id) {
            val prev = selectedItemId
            selectedItemId = id
            payloads.clear()
            
            val prevH =
                this.attachedHolders
                    .firstOrNull {
                        // The argument named pos is an item id, not a position.
                        isHolderForId(it, pos = prev)
                    }
            val newH =
                this.attachedHolders
                    .firstOrNull {
                        isHolderForId(it, pos = id)
                    }
            
            // The third argument is the selection state, as in the full bind. The fourth is false
            // here, where the full bind passes true.
            prevH?.boundItem?.bindItem(prevH.adapterPosition, prevH.itemView, false, false, payloads)
            
            newH?.boundItem?.bindItem(newH.adapterPosition, newH.itemView, true, false, payloads)
        }
        
        // Auto-scroll runs even when the id was already selected.
        if (isAutoScroll) {
            this.scrollToItem(id)
        }
    }
    
    override fun selectPosition(position: Int) {
        items.getOrNull(position)?.let {
            select(it.itemId)
        }
    }
    
    override fun deselectPosition(position: Int) {
        items.getOrNull(position)?.let {
            deselect(it.itemId)
        }
    }
    
    override fun deselect(id: Long) {
        // Ids other than the current selection are ignored.
        if (this.selectedItemId != id) {
            return
        }
        this.selectedItemId = -1
        payloads.clear()
        val viewHolder =
            this.attachedHolders
                .firstOrNull {
                    isHolderForId(it, id)
                }
        viewHolder?.boundItem?.bindItem(viewHolder.adapterPosition, viewHolder.itemView, false, false, payloads)
    }
    
    override fun isPositionSelected(position: Int): Boolean {
        return items.getOrNull(position)?.let {
            isSelected(it.itemId)
        } ?: false
    }
    
    /*
    Various hooks
     */
    
    private val payloads = Bundle()
    
    /**
     * Binds the given [holder] to the item it holds at [index]
     * @param holder The [ViewHolder] received by the [RecyclerView]
     * @param index The item index which the [holder] should be bound to
     * @param payloads If its first entry is a [Bundle], its content is passed on to [IRecyclerItem.bindItem]
     */
    fun bindHolderWithPayloads(holder: ViewHolder, index: Int, payloads: MutableList<Any>?) {
        // The set records holders bound since their last recycle. select and deselect search it to
        // rebind visible rows.
        this.attachedHolders.add(holder)
        // Only a Bundle in the first payload slot is used; anything else is ignored.
        val bundle = payloads?.getOrNull(0) as? Bundle
        
        val item = items[index]
        val boundItem = holder.boundItem
        
        // The holder is being reused for a different item, so the old item is fully detached. This
        // relies on a bound item always having a non-null itemAdapter.
        if (boundItem != null && boundItem !== item) {
            boundItem.unbindItem(holder.adapterPosition, holder.itemView)
            boundItem.detachAdapter(boundItem.itemAdapter!!)
            boundItem.itemAdapter = null
            boundItem.itemHolder = null
        }
        
        // The item may still be bound to another holder: unbind it from there first
        val existingHolder = item.itemHolder
        // attachAdapter(this) is skipped only when the item already had a holder and its adapter
        // was this one or null.
        var removeItemFromAdapter = true
        if (existingHolder != null) {
            item.unbindItem(existingHolder.adapterPosition, existingHolder.itemView)
            val existingAdapter = item.itemAdapter
            if (existingAdapter != null && existingAdapter !== this) {
                item.detachAdapter(existingAdapter)
            } else {
                removeItemFromAdapter = false
            }
            existingHolder.boundItem = null
        }
        if (removeItemFromAdapter) {
            item.attachAdapter(this)
        }
        
        // Setting properties
        holder.boundItem = item
        item.itemHolder = holder
        item.itemAdapter = this
        
        // One Bundle is reused for every bind and cleared each time, so its contents change after
        // bindItem returns.
        this.payloads.clear()
        bundle?.let {
            this.payloads.putAll(it)
        }
        item.bindItem(index, holder.itemView, isRegistered(item), true, this.payloads)
    }
    
    /**
     * Keeps a reference to the given [recyclerView] and scrolls to the selected item if [isAutoScroll] is true
     */
    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        // The reference is needed for scrolling. Attaching also brings the current selection into
        // view.
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
        if (isAutoScroll) {
            scrollToItem(selectedItemId)
        }
    }
    
    /**
     * Drops the reference to the [RecyclerView]
     */
    override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
    
    /**
     * Unbinds the given [holder] from the item it holds
     */
    override fun onViewRecycled(holder: ViewHolder) {
        // The holder is removed first so selection changes no longer rebind it.
        this.attachedHolders.remove(holder)
        val adapterPosition = holder.adapterPosition
        val listItem = holder.boundItem
        if (listItem != null) {
            val itemAdapter = listItem.itemAdapter!!
            listItem.unbindItem(adapterPosition, holder.itemView)
            listItem.detachAdapter(itemAdapter)
            holder.boundItem = null
            listItem.itemHolder = null
            listItem.itemAdapter = null
        }
    }
    
    /**
     * Returns the default decision on whether the [holder] should be recycled.
     * Returns false if the [holder] has no adapter position.
     */
    override fun onFailedToRecycleView(holder: ViewHolder): Boolean {
        val adapterPosition = holder.adapterPosition
        // A holder with no position is not recycled. Otherwise the default answer applies; true
        // would let RecyclerView recycle it anyway.
        if (adapterPosition < 0) {
            return false
        }
        return super.onFailedToRecycleView(holder)
    }
    
    /**
     * Returns whether the item which is being displayed by the given [holder] has the item id [pos]
     */
    private fun isHolderForId(holder: ViewHolder, pos: Long): Boolean {
        // Holders with no position, such as pending or removed rows, never match.
        return if (holder.adapterPosition < 0) {
            false
        } else {
            items.getOrNull(holder.adapterPosition)?.itemId == pos
        }
    }
    
    /**
     * Notifies the [RecyclerView] that the given [id] has changed
     */
    fun notifyItemChangedById(id: Long) {
        items
            .withIndex()
            .firstOrNull {
                it.value.itemId == id
            }?.let {
                notifyItemChanged(it.index)
            }
    }
    
    /**
     * Removes the element with the given [id] from the internal [items]
     */
    fun removeItemById(id: Long) {
        items.withIndex().firstOrNull {
            it.value.itemId == id
        }
            ?.let {
                // Only the first item with a matching id is removed.
                items.removeAt(it.index)
                notifyItemRemoved(it.index)
            }
    }
    
    /**
     * Inserts the given [data] at the given [index] into the underlying datastore
     */
    fun insertItem(index: Int, data: IRecyclerItem) {
        // index must be within 0..size, or add throws.
        items.add(index, data)
        notifyItemInserted(index)
    }
    
    /**
     * An implementation which holds references to all the required content needed for it to bind an [IRecyclerItem]
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /** The currently bound [IRecyclerItem] if one is bound, null otherwise. */
        var boundItem: IRecyclerItem? = null
    }
}
