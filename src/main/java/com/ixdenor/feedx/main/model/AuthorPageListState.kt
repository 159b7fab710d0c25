/*
 * Holds the paged author list and builds the request for its next page. The list lives in
 * substate: GP exposes it and c returns a copy with a new substate, so each update gives a new
 * immutable state. buildRequest combines listType's list config, the params map and the current
 * substate.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.arch.ext.list.v
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.model.BaseListModel
import com.ixdenor.feedx.main.api.FeedPageRequest
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.util.strCursor
import com.ixdenor.feedx.util.strReqId

data class AuthorPageListState(
    override val listType: FeedType = FeedType.UnknownFeedType,
    override val id: Long = 0,
    override val params: Map<String, String> = emptyMap(),
    val substate: v<Author, ad> = v(ad())
) : BaseListModel<Author>() {
    override fun GP(): v<Author, ad> = substate
    override fun c(sub: v<Author, ad>) =
        copy(substate = sub)

    override fun buildRequest(isRefresh: Boolean): FeedPageRequest {
        val loadMoreCount =
            if (isRefresh) listType.listConfig.refreshCount else listType.listConfig.loadMoreCount
        // On refresh the cursor is "0" and the request id is empty. On load-more both come from
        // substate.HI().
        return FeedPageRequest(
            id = listType,
            initialLoad = isRefresh,
            feedItemId = id,
            cursor = if (isRefresh) "0" else substate.HI().strCursor(),
            count = loadMoreCount,
            isPreview = params["PARAMS_KEY_MULTI_FEED_IS_PREVIEW"]?.toBoolean() == true,
            replaceContinued = listType.listConfig.useCache && substate.list.isEmpty(),
            creationScene = params["PARAMS_KEY_SEARCH_KEYWORD"] ?: "",
            cursorReq = if (isRefresh) "" else substate.HI().strReqId()
        )
    }
}
