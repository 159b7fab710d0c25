/*
 * Adapter that shows report reasons as text rows. When a row is tapped, the reasonType of that row
 * is passed to the listener. Every row uses a single holder type: createItemHolder inflates it and
 * bindItem fills it.
 */
package com.ixdenor.feedx.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.feedx.R
import com.ixdenor.feedx.report.bean.ReportItem

class ReportItemViewAdapter(
    private var items: MutableList<ReportItem>? = arrayListOf(),
    private val listener: (value: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns holders from createItemHolder.
        bindItem(holder as ReportItemHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    fun setList(addList: List<ReportItem>) {
        // New items are appended after the existing rows, not swapped in. With a null list nothing
        // is added.
        items?.addAll(addList)
    }

    fun bindItem(holder: ReportItemHolder, position: Int) {
        val data: ReportItem = items?.get(position) ?: return
        // A null reasonType reaches the listener as 0.
        val value = data.reasonType ?: 0
        val reportNameView = holder.reportNameView
        reportNameView.text = data.text
        reportNameView.setOnClickListener {
            listener(value)
        }
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ReportItemHolder {
        return ReportItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.holder_report_item, parent, false)
        )
    }

    /**
     * A null list reports zero rows, so no position is ever bound.
     */
    override fun getItemCount() = items?.size ?: 0
}
