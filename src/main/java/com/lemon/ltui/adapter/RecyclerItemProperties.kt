/*
 * Gives any IRecyclerItem a view holder and an adapter slot through extension properties whose
 * values PropertyDelegates keeps. The public set and get functions only write and read those
 * properties.
 */
package com.lemon.ltui.adapter

import com.lemon.ltcommon.delegate.PropertyDelegate
import com.lemon.ltcommon.delegate.PropertyDelegates
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

private val holderDelegate: PropertyDelegate<IRecyclerItem, ItemAdapter.ViewHolder?> = PropertyDelegates.create{ null }

private val adapterDelegate: PropertyDelegate<IRecyclerItem, ItemAdapter?> = PropertyDelegates.create{ null }


private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

// Extension properties have no backing field, so the values live in the delegates
internal var IRecyclerItem.itemHolder by holderDelegate

internal var IRecyclerItem.itemAdapter by adapterDelegate

/**
 * Generic on T so the call works on the concrete item type, and null is assigned as given.
 */
fun <T: IRecyclerItem> T.setHolder(holder: ItemAdapter.ViewHolder?) {
    itemHolder = holder
}

fun <T: IRecyclerItem> T.setAdapter(adapter: ItemAdapter?) {
    itemAdapter = adapter
}

/**
 * Returns whatever the last setAdapter call stored for this item.
 */
fun IRecyclerItem.getAdapter(): ItemAdapter? {
    return itemAdapter
}

fun IRecyclerItem.getHolder(): ItemAdapter.ViewHolder? {
    return itemHolder
}
