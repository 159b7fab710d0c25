/*
 * Shows the comment panel for the template that the activity's FeedPageListViewModel holds as
 * currentFeedItem, which the CommentState block copies into feedItem. onViewCreated wires a
 * RecyclerView to CommentState.list, the send button to publish and the close button to removing
 * this fragment, then calls refresh. A comment id passed in the arguments makes the list scroll to
 * that comment once.
 */
package com.ixdenor.feedx.comment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.c_2
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.adapter.BaseItemListAdapter
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.comment.CommentItemHolder
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.model.CommentState
import com.ixdenor.feedx.comment.model.CommentViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel

/**
 * The comment panel of the template on screen (the activity list's current item): its comments,
 * newest first, and a box to post one. Opened at a comment, the list scrolls to it.
 */
class FeedCommentFragment : BaseContentFragment(), JediView {

    companion object {
        private const val ARG_KEY_COMMENT_ID = "ARG_KEY_COMMENT_ID"

        fun newInstance(commentId: Long, fmProvider: FragmentManagerProvider): FeedCommentFragment =
            FeedCommentFragment().apply {
                // The id lives in the arguments bundle, which the platform keeps across fragment
                // recreation; the FragmentManagerProvider is set directly and is not in the
                // bundle.
                arguments = Bundle().apply { putLong(ARG_KEY_COMMENT_ID, commentId) }
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val commentViewModel: CommentViewModel by viewModel(CommentViewModel::class) {
        // Looked up on the activity under the class name as key, so this fragment gets the same
        // FeedPageListViewModel instance as any other caller in that activity using that key.
        val listViewModel = ViewModelProviders.of(requireActivity(), c_2.Gl())
            .get(FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java)
        copy(feedItem = a(listViewModel) { it.currentFeedItem })
    }

    override fun getLayoutId(): Int = R.layout.fragment_feed_comment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.commentList)
        val adapter = CommentAdapter(this)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // With no arguments commentId is 0L, which is also what getLong returns for a missing key.
        val commentId = arguments?.getLong(ARG_KEY_COMMENT_ID) ?: 0L
        // Captured by the block below so the scroll is tried only on the first non-empty list;
        // later updates, such as a published comment put in front, leave the position alone.
        // Example: ids [7, 9, 12] with commentId 9 give index 1 and scrollToPosition(1); an id not
        // in the list gives -1, takeIf drops it, and since the flag is already set no later list
        // is searched.
        var openedAtComment = false
        a(commentViewModel, CommentState::list) { comments ->
            adapter.a(comments) {
                if (!openedAtComment && comments.isNotEmpty()) {
                    openedAtComment = true
                    comments.indexOfFirst { it.id == commentId }.takeIf { it >= 0 }?.let { list.scrollToPosition(it) }
                }
            }
        }
        val input = view.findViewById<EditText>(R.id.commentInput)
        // The text is read at tap time; blank text, or a post still on its way, is turned away
        // inside publish.
        view.findViewById<View>(R.id.commentSend).setOnClickListener { commentViewModel.publish(input.text.toString()) }
        // Only this success path clears the box, so on failure the typed text stays for another
        // try.
        commentViewModel.a(CommentState::publishRequest, onSuccessListener = { input.setText("") })
        view.findViewById<View>(R.id.commentClose).setOnClickListener {
            // commit() schedules the removal rather than running it at once.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
        // Runs on each onViewCreated, so a recreated view loads the first page again.
        commentViewModel.refresh()
    }

    /**
     * Rows match by id, and contents by data-class equality, so a changed likeCount or isLiked on
     * the same id redraws that row instead of replacing it.
     */
    private class CommentAdapter(owner: FeedCommentFragment) : BaseItemListAdapter<CommentItem>(owner, object : DiffUtil.ItemCallback<CommentItem>() {
        override fun areItemsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CommentItem, newItem: CommentItem) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JediViewHolder<*, CommentItem> =
            CommentItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))
    }
}
