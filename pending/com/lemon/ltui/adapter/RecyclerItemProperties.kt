package com.lemon.ltui.adapter

import com.lemon.ltcommon.delegate.PropertyDelegate
import com.lemon.ltcommon.delegate.PropertyDelegates
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Starts as null, so getHolder can return null for an item never given a holder.
 */
private val holderDelegate: PropertyDelegate<IRecyclerItem, ItemAdapter.ViewHolder?> = PropertyDelegates.create{ null }

/**
 * Starts as null; getAdapter returns null until setAdapter stores one.
 */
private val adapterDelegate: PropertyDelegate<IRecyclerItem, ItemAdapter?> = PropertyDelegates.create{ null }


private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

// Extension properties have no backing field, so the values live in the delegates
private var IRecyclerItem.holderField by holderDelegate

private var IRecyclerItem.adapterField by adapterDelegate

/**
 * Passing null clears the stored holder.
 */
fun <T: IRecyclerItem> T.setHolder(holder: ItemAdapter.ViewHolder?) {
    holderField = holder
}

fun <T: IRecyclerItem> T.setAdapter(adapter: ItemAdapter?) {
    adapterField = adapter
}

fun IRecyclerItem.getAdapter(): ItemAdapter? {
    return adapterField
}

fun IRecyclerItem.getHolder(): ItemAdapter.ViewHolder? {
    return holderField
}
