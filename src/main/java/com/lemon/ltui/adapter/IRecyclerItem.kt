/*
 * Declares what a list entry must supply, a stable id and a view type, plus binding, click, touch
 * and lifecycle hooks.
 */
package com.lemon.ltui.adapter

import android.os.Bundle
import android.view.View

interface IRecyclerItem {
    val itemId: Long
    val itemType: Int
    fun bindItem(position: Int, view: View, isActive: Boolean, dragging: Boolean, itemState: Bundle?) {}
    /**
     * Every hook has an empty default body, so an item overrides only what it needs, and the
     * Boolean hooks return false unless overridden.
     */
    fun onItemLongClick(position: Int, view: View): Boolean = false
    fun onItemClick(position: Int, view: View) {}
    fun unbindItem(position: Int, view: View) {}
    fun onItemTouch(position: Int, view: View): Boolean = false
    fun onItemPrepared(position: Int, view: View) {}
    fun onItemReleased(position: Int, view: View) {}
    fun attachAdapter(adapter: SelectionCallback) {}
    fun detachAdapter(adapter: SelectionCallback) {}
}
