package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.ixdenor.feedx.base.model.FeedState
import com.ixdenor.feedx.main.bean.Author

/**
 * withRefreshRequest calls copy with positional arguments, so these fields must keep this order.
 */
data class AuthorItemState(override val refreshRequest: a_2<Author> = af.bdz,
                           val followRequest: a_2<Author> = af.bdz,
                           val infoRequest: a_2<Author> = af.bdz,
                           override val id: Long = 0L,
                           override val item: Author = Author.empty()) : FeedState<Author>() {

    // A new refresh resets the follow and update requests
    override fun withRefreshRequest(newRefreshRequest: a_2<Author>, newId: Long, newItem: Author): FeedState<Author> =
            copy(newRefreshRequest, af.bdz, af.bdz, newId, newItem)

}
