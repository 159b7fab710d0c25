/*
 * Copies author state, setting followRequest to a fresh k.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.k

object FollowLoadingStateReducer  {
    fun reduceLoading(oldState: AuthorItemState) = oldState.copy(followRequest = k())
}
