/*
 * Detail loads and actions call FeedApiService with the signed-in user's id, read at call time.
 * Each action result is posted to FeedEventBus, and createItemLoader hands views the bus events
 * for an item's key.
 */
package com.ixdenor.feedx.main.author

import com.bytedance.jedi.model.c.f
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.base.repository.SingleItemRepository
import com.ixdenor.feedx.main.api.ActionRequest
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.data.FeedEventBus
import com.ixdenor.feedx.main.model.FeedItemState
import io.reactivex.Observable
import javax.inject.Inject

/**
 * One feed item: its actions on the server (like toggles, report), and the updates other views
 * post about it.
 */
class FeedItemRepository @Inject constructor(private val api: FeedApiService) :
    SingleItemRepository<FeedItem, FeedItemState>() {

    override fun createLoader(): (FeedItemState) -> Observable<FeedItem> =
        { state -> api.fetchDetail(state.id, userId()) }

    override fun createItemLoader(): (FeedItem) -> Observable<f<FeedEvent>> =
        { item -> FeedEventBus.events(item.key).map { f(it) } }

    fun request(request: ActionRequest): Observable<ApiResponse<FeedItem>> {
        // Only LIKE and REPORT are sent; any other action gives an error emission rather than a
        // thrown exception.
        val answer = when (request.type) {
            // Sends the opposite of the item's current like flag: an item with like set to true
            // asks to unlike.
            FeedAction.LIKE -> api.like(request.item, !request.item.like, userId())
            FeedAction.REPORT -> api.report(request.item, userId())
            else -> Observable.error(IllegalArgumentException("unsupported action ${request.type}"))
        }
        // The post runs inside map, so it happens once for each answer emitted, and only after
        // someone subscribes.
        return answer.map { item ->
            FeedEventBus.post(item.asUpdateItem(request.type))
            ApiResponse(item, request.type)
        }
    }

    private fun userId() = FeedContextHolder.feedContext.getUserInfo().getUserId()
}
