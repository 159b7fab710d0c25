/*
 * Binds one comment row to a per-row CommentItemViewModel and redraws the name, text, like count
 * and like state whenever that view model's item changes. A tap on the like view goes to the item
 * view model. A delete goes to the list's CommentViewModel, looked up from the fragment that hosts
 * the list. IT injects the factory that Hn hands out.
 */
package com.ixdenor.feedx.comment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.FeedInjector
import com.ixdenor.feedx.R
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.model.CommentItemState
import com.ixdenor.feedx.comment.model.CommentItemViewModel
import com.ixdenor.feedx.comment.model.CommentViewModel
import com.ixdenor.feedx.di.FeedComponent
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.infrastructure.base.ModuleCommon
import javax.inject.Inject

/**
 * One comment row: the writer's name, the text and the like count, which a tap likes or takes back.
 * A long press on one's own comment deletes it from the list.
 */
class CommentItemHolder(itemView: View) : JediViewHolder<CommentItemHolder, CommentItem>(itemView), FeedComponent {

    private val itemViewModel: CommentItemViewModel by a(CommentItemViewModel::class,
        { javaClass.name + "_" + CommentItemViewModel::class.java.name },
        { copy(item = this@CommentItemHolder.KO()) })

    // The comment list of the fragment that shows this row.
    private val listViewModel: CommentViewModel by lazy {
        // Being lazy, this lookup happens only at the first long press on one's own comment.
        // ViewModelProviders returns the instance already in that fragment's store under this key,
        // if there is one.
        ViewModelProviders.of(com.bytedance.jedi.ext.adapter.a_2.Z(IX()) as Fragment, com.bytedance.jedi.arch.c_2.Gl())
            .get(CommentViewModel::class.java.name, CommentViewModel::class.java)
    }

    /**
     * Looked up once per holder; a layout lacking any of these ids fails when the holder is built,
     * because the properties are non-null.
     */
    private val nameView: TextView = itemView.findViewById(R.id.commentUser)
    private val textView: TextView = itemView.findViewById(R.id.commentText)
    private val likeView: TextView = itemView.findViewById(R.id.commentLike)

    /**
     * Set by IT through FeedInjector; Hn reads it, so a view model lookup before IT has run throws
     * for an uninitialized lateinit.
     */
    @Inject
    lateinit var viewModelFactory: FeedViewModelFactory

    override fun Hn(): ViewModelProvider.Factory = viewModelFactory

    override fun IT() {
        super.IT()
        FeedInjector.inject(ModuleCommon.application, this)
    }

    override fun onCreate() {
        super.onCreate()
        itemViewModel.a(CommentItemState::item) { comment ->
            nameView.text = comment.user.name
            textView.text = comment.text
            likeView.text = comment.likeCount.toString()
            likeView.isSelected = comment.isLiked
        }
        // The tap itself changes no view; the row is redrawn only by the subscription above.
        likeView.setOnClickListener { itemViewModel.toggleLike() }
        itemView.setOnLongClickListener {
            val comment = KO()
            if (comment.user.isMe) listViewModel.delete(comment)
            // The return value marks the long press as handled only on one's own comment, so on
            // others' rows it is left unconsumed.
            comment.user.isMe
        }
    }
}
