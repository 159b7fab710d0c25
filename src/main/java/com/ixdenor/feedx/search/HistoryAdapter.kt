/*
 * Lists history keywords as text rows. A tap asks the host fragment's SearchViewModel to search
 * that entry again.
 */
package com.ixdenor.feedx.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.feedx.R

/** The searched keywords; tapping one searches it again. */
class HistoryAdapter(private val fragment: SearchFragment) :
    ListAdapter<HistoryItem, HistoryAdapter.Holder>(object : DiffUtil.ItemCallback<HistoryItem>() {
        /**
         * Rows are matched by keyword, so two entries with the same keyword count as the same row
         * to the diff.
         */
        override fun areItemsTheSame(oldItem: HistoryItem, newItem: HistoryItem) = oldItem.keyword == newItem.keyword
        override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem) = oldItem == newItem
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).text = item.keyword
        holder.itemView.setOnClickListener {
            // Fetched on each tap with the fragment as owner and the class-name key. Any code
            // asking the same owner with that key gets this same instance.
            ViewModelProvider(fragment, fragment.Hn())
                .get(SearchViewModel::class.java.name, SearchViewModel::class.java)
                .search(item)
        }
    }
}
