/*
 * Property reference that reads refreshRequest from a FeedItemState. The companion's shared
 * instance lets callers pass one object wherever a one-receiver property reference is expected.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedItemState
import kotlin.jvm.internal.PropertyReference1Impl

internal class RefreshRequestProperty :
    PropertyReference1Impl(FeedItemState::class, "refreshRequest", "getRefreshRequest()Lcom/bytedance/jedi/arch/Async;") {

    override fun get(receiver: Any?): Any? = (receiver as FeedItemState).refreshRequest

    companion object {
        val instance = RefreshRequestProperty()
    }
}
