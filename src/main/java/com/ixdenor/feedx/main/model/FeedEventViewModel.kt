/*
 * Holds list events as plain triples in FeedEventState. updateListState records a refresh request
 * and updateListRange records a scroll range, each by copying the state with a new triple.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.JediViewModel
import com.ixdenor.feedx.FeedType
import javax.inject.Inject

class FeedEventViewModel @Inject constructor() : JediViewModel<FeedEventState>() {
    override fun GH() = FeedEventState()

    /***
     * 重新刷新列表
     */
    fun updateListState(
        manual: Boolean,
        listType: FeedType = FeedType.UnknownFeedType,
        start: Long = 0L
    ) {
        // Called with only manual, the stored triple is (manual, UnknownFeedType, 0).
        c {
            copy(
                needRefresh = Triple(manual, listType, start)
            )
        }
    }

    /**
     * needScroll is ordered (listType, start, end), whereas needRefresh leads with manual.
     */
    fun updateListRange(listType: FeedType, start: Long, end: Long) {
        c {
            copy(
                needScroll = Triple(listType, start, end)
            )
        }
    }
}
