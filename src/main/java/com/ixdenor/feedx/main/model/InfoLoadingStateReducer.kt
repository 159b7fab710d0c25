/*
 * Copies author state, setting infoRequest to a fresh k.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.k

object InfoLoadingStateReducer {
    fun reduceInfoLoading(oldState: AuthorItemState) = oldState.copy(infoRequest = k())
}
