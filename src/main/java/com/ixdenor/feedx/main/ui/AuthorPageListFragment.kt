/*
 * A paged author list built on BaseFooterPageListFragment. getInstance stores the list id, the
 * list type's sign and the search keyword in the arguments, and the lazily made view model copies
 * them into its state before first use. The adapter inflates one AuthorItemHolder per row with the
 * list type, and its load-more callback asks the view model for the next page. Rows are matched by
 * author id and rebound when any field differs.
 */
package com.ixdenor.feedx.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import com.bytedance.jedi.arch.ext.list.differ.e_2
import com.bytedance.jedi.arch.lifecycleAwareLazy
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.adapter.BaseItemListAdapter
import com.ixdenor.feedx.base.model.BasePageListViewMode
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.holder.AuthorItemHolder
import com.ixdenor.feedx.main.model.AuthorPageListState
import com.ixdenor.feedx.main.model.AuthorPageListViewModel

/**
 * A paged list of authors: search results for a keyword, or the follow lists of a user.
 */
class AuthorPageListFragment : BaseFooterPageListFragment<Author, AuthorPageListState>() {

    companion object {
        /**
         * keyword defaults to empty, so lists that are not searches need only an id and a type.
         */
        fun getInstance(listId: Long, listType: FeedType, fmProvider: FragmentManagerProvider, keyword: String = ""): AuthorPageListFragment =
            AuthorPageListFragment().apply {
                arguments = Bundle().apply {
                    putLong("ARG_KEY_ID", listId)
                    // Stored as its Int sign, since the Bundle holds a plain number and not the
                    // enum.
                    putInt("ARG_KEY_FEED_TYPE_SIGN", listType.sign)
                    putString("ARG_KEY_SEARCH_KEYWORD", keyword)
                }
                // The provider is set on the instance and not put in the arguments.
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val listViewModel: AuthorPageListViewModel by lifecycleAwareLazy(this, { AuthorPageListViewModel::class.java.name }) {
        // Keyed by the class name, so within this fragment's ViewModelStore every lookup returns
        // the same view model.
        ViewModelProvider(this, Hn()).get(AuthorPageListViewModel::class.java.name, AuthorPageListViewModel::class.java).apply {
            a {
                // A missing id falls back to 0 and a missing keyword to an empty string; the
                // keyword travels in params under PARAMS_KEY_SEARCH_KEYWORD.
                copy(
                    listType = this@AuthorPageListFragment.listType,
                    id = arguments?.getLong("ARG_KEY_ID") ?: 0,
                    params = mapOf("PARAMS_KEY_SEARCH_KEYWORD" to (arguments?.getString("ARG_KEY_SEARCH_KEYWORD") ?: ""))
                )
            }
        }
    }

    /**
     * The base class drives loading through this property and reaches the same instance as
     * listViewModel.
     */
    override val listViewModelBase: BasePageListViewMode<Author, AuthorPageListState>
        get() = listViewModel

    /**
     * Lazy, so listType and the view model are read only when the adapter is first needed.
     */
    override val listAdapter: BaseItemListAdapter<Author> by lazy { AuthorListAdapter(this, listType, listViewModel) }

    /**
     * The base class gets the same adapter through both listAdapter and itemAdapter.
     */
    override val itemAdapter: BaseItemListAdapter<Author>
        get() = listAdapter

    private class AuthorListAdapter(owner: LifecycleOwner, private val listType: FeedType, listViewModel: AuthorPageListViewModel) :
        BaseItemListAdapter<Author>(owner, object : DiffUtil.ItemCallback<Author>() {
            /**
             * The same id with a changed follow state counts as the same row, so the row is
             * rebound in place instead of being moved.
             */
            override fun areItemsTheSame(oldItem: Author, newItem: Author) = oldItem.id == newItem.id
            /**
             * Data class equality compares every field, relation info included.
             */
            override fun areContentsTheSame(oldItem: Author, newItem: Author) = oldItem == newItem
        }, e_2.b_2 { listViewModel.loadMore() }) {

        // Inflated with the parent for its layout params but not attached, because the
        // RecyclerView attaches the row itself.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JediViewHolder<*, Author> =
            AuthorItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_author, parent, false), listType)
    }
}
