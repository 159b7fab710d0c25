/*
 * Passes clicks on a holder's view, with its adapter position, to the bound item, if any.
 */
package com.lemon.ltui.adapter

import android.view.View

internal class ClickListener(private val holder: ItemAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.boundItem?.let { item -> item.onItemClick(holder.adapterPosition, v) }
    }
}
