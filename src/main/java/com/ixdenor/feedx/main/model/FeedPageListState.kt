/*
 * Holds the state of one paged feed list: its type, id, string params, list substate, a pending
 * delete request and the prior and current items. State holders replace the substate through c and
 * read it through GP. buildRequest turns the current state into a FeedPageRequest, choosing
 * cursor, count and request id by whether the load is initial.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.a_2
import com.bytedance.jedi.arch.af
import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.arch.ext.list.v
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.model.BaseListModel
import com.ixdenor.feedx.main.api.FeedPageRequest
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.util.strCursor
import com.ixdenor.feedx.util.strReqId

data class FeedPageListState(
    override val listType: FeedType = FeedType.UnknownFeedType,
    override val id: Long = 0,
    override val params: Map<String, String> = emptyMap(),
    val substate: v<FeedItem, ad> = v(
        ad()
    ),
    val deleteRequest: a_2<FeedItem> = af,

    val priorFeedItem: FeedItem = FeedItem.createDefault(),

    val currentFeedItem: FeedItem = FeedItem.createDefault(),
) : BaseListModel<FeedItem>() {

    /** The list's load-more and refresh requests and its items, as the preview pager reads them. */
    val paging get() = substate.loadMore
    val refreshing get() = substate.refresh
    val list get() = substate.list

    // Returns a copy that holds the given list substate.
    override fun c(sub: v<FeedItem, ad>): FeedPageListState {
        return copy(substate = sub)
    }

    // Exposes the list substate to the state holder.
    override fun GP(): v<FeedItem, ad> {
        return substate
    }

    /**
     * On an initial load the cursor is "0" and cursorReq is empty; otherwise both come from
     * substate.HI(), through strCursor and strReqId.
     */
    override fun buildRequest(initialLoad: Boolean): FeedPageRequest {
        // replaceContinued is true only when the config uses the cache and the list is still
        // empty; missing param keys fall back to false or an empty string.
        return FeedPageRequest(
            id = listType,
            initialLoad = initialLoad,
            feedItemId = id,
            cursor = if (initialLoad) "0" else substate.HI().strCursor(),
            count = if (initialLoad) {
                // Initial loads ask for refreshCount items and later pages ask for loadMoreCount,
                // both read from the list type's config.
                listType.listConfig.refreshCount
            } else {
                listType.listConfig.loadMoreCount
            },
            isPreview = params["PARAMS_KEY_MULTI_FEED_IS_PREVIEW"]?.toBoolean() ?: false,
            replaceContinued = listType.listConfig.useCache && substate.list.isEmpty(),
            creationScene = params["PARAMS_KEY_SEARCH_KEYWORD"] ?: "",
            cursorReq = if (initialLoad) "" else substate.HI().strReqId(),
            isListEmpty = substate.list.isEmpty(),
            isFromDeeplink = params["PARAMS_KEY_IS_FROM_DEEPLINK"]?.toBoolean() ?: false
        )
    }
}
