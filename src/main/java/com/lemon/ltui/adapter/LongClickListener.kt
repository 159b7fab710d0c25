/*
 * Passes long clicks on a holder's view, with its position, to the bound item, if any.
 */
package com.lemon.ltui.adapter

import android.view.View

/*
 * * * * * * * * * * *
 * LONG-CLICK LISTENER
 */

internal class LongClickListener(private val holder: ItemAdapter.ViewHolder) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        holder.boundItem?.let { item -> item.onItemLongClick(holder.adapterPosition, v) }
        // Always reports the long click as consumed, even with no bound item.
        return true
    }
}
