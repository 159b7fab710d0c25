/*
 * Flips the like on one comment held in CommentItemState: toggleLike calls unlikeComment or
 * likeComment on CommentRepository depending on item.isLiked, then on the main thread either
 * writes the flipped item back or stores the error and shows a toast.
 */
package com.ixdenor.feedx.comment.model

import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.R
import com.ixdenor.feedx.comment.repository.CommentRepository
import com.ixdenor.feedx.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import javax.inject.Inject

/** One comment: likes it, or takes the like back. */
class CommentItemViewModel @Inject constructor(private val commentRepository: CommentRepository) :
    JediViewModel<CommentItemState>() {

    override fun GH() = CommentItemState()

    fun toggleLike() {
        // State is read once; the item captured here is the one the success branch flips, even if
        // the state changes while the call runs.
        b { state ->
            if (state.likeRequest is k) return@b
            c { copy(likeRequest = k()) }
            val item = state.item
            val request = if (item.isLiked) commentRepository.unlikeComment(item.id) else commentRepository.likeComment(item.id)
            // An answer other than ret "0" is the server's refusal.
            a(request.map { if (it.ret != "0") throw IOException(it.errmsg) else it }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Example: isLiked true and likeCount 5 goes out as unlikeComment and comes back
                // as isLiked false, likeCount 4; from false and 4 it becomes true and 5.
                val liked = item.copy(isLiked = !item.isLiked, likeCount = item.likeCount + if (item.isLiked) -1 else 1)
                c { copy(item = liked, likeRequest = y(liked)) }
            }, { error ->
                c { copy(likeRequest = d_2(error)) }
                ToastUtils.showToast(R.string.connect_to_internet_retry)
            }))
        }
    }
}
