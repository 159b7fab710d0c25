/*
 * Makes one FeedItemHolder per card from item_feed_card, passing the list type and the item
 * callback. The base adapter gets DIFF for list changes and a lambda, wrapped by e_2.b_2, that
 * calls listViewModel.loadMore().
 */
package com.ixdenor.feedx.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.jedi.arch.ext.list.differ.e_2
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.adapter.BaseItemListAdapter
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.holder.FeedItemHolder
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.widget.listener.ItemCallback

/**
 * Feed cards of one list; binding the last card loads the list's next page.
 */
class SimpleItemListAdapter(
    owner: LifecycleOwner,
    private val listType: FeedType,
    listViewModel: FeedPageListViewModel,
    private val listener: ItemCallback<FeedItem>
) : BaseItemListAdapter<FeedItem>(owner, DIFF, e_2.b_2 { listViewModel.loadMore() }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JediViewHolder<*, FeedItem> =
        FeedItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_feed_card, parent, false),
            listType,
            listener
        )

    private companion object {
        // Items count as the same card when their ids match; if the id is unchanged but equals
        // differs, DiffUtil rebinds that card in place instead of removing it and inserting a new
        // one.
        val DIFF = object : DiffUtil.ItemCallback<FeedItem>() {
            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem == newItem
        }
    }
}
