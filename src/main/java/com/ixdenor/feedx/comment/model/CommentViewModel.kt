/*
 * Keeps a template's comment list in CommentState and runs three CommentRepository calls against
 * state.feedItem: refresh loads the first page, publish posts a top-level comment and puts the
 * server's copy at the head of list, and delete drops a comment from list once the server call
 * succeeds. Each answer is observed on the main thread before the state changes.
 */
package com.ixdenor.feedx.comment.model

import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.R
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.repository.CommentRepository
import com.ixdenor.feedx.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/** A template's comment list: loads it, posts a comment on top and deletes one. */
class CommentViewModel @Inject constructor(private val commentRepository: CommentRepository) :
    JediViewModel<CommentState>() {

    override fun GH() = CommentState()

    fun refresh() {
        b { state ->
            c { copy(listRequest = k()) }
            // Cursor 0 asks for the first page of PAGE_SIZE items; the answer replaces list rather
            // than adding to it, so a refresh also drops any comment that publish put in front.
            a(commentRepository.getCommentList(state.feedItem, 0, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> c { copy(list = list, listRequest = y(list)) } },
                    { error -> c { copy(listRequest = d_2(error)) } }))
        }
    }

    /** A blank text, or a post still on its way, sends nothing. */
    fun publish(text: String) {
        b { state ->
            if (text.isBlank() || state.publishRequest is k) return@b
            c { copy(publishRequest = k()) }
            // The empty CommentItem() as replyTo marks the post as a top-level comment, not a
            // reply.
            a(commentRepository.publishComment(state.feedItem, CommentItem(), text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val comment = response.data.comment
                    // Putting the new comment in front keeps the newest first: a list of [B, A]
                    // becomes [C, B, A].
                    c { copy(list = listOf(comment) + list, publishRequest = y(comment)) }
                }, { error ->
                    c { copy(publishRequest = d_2(error)) }
                    ToastUtils.showToast(R.string.comment_failed_please_retry)
                }))
        }
    }

    fun delete(comment: CommentItem) {
        // Nothing stops two deletes of one comment at once; the row leaves list only after
        // success, and the filter removes every entry with that id.
        b { state ->
            a(commentRepository.deleteComment(state.feedItem, comment.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c { copy(list = list.filter { it.id != comment.id }) } },
                    { ToastUtils.showToast(R.string.connect_to_internet_retry) }))
        }
    }

    companion object {
        /**
         * Number of comments refresh asks for in one call.
         */
        private const val PAGE_SIZE = 20
    }
}
