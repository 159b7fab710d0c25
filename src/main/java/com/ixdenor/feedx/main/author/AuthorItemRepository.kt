/*
 * Provides a single Author item backed by five injected fetchers. The init block registers the
 * refresh, follow and info fetchers with FeedEventBus, each with a lambda that turns a non-null
 * fetched item into an update tagged with the matching FeedAction or otherwise keeps the previous
 * value. request routes an AuthorItemRequest to one fetcher by its type. createLoader uses request
 * to refresh an author from the state's id. createItemLoader combines all five fetchers for one
 * author key on the io scheduler.
 */
package com.ixdenor.feedx.main.author

import com.bytedance.jedi.model.c.c_2
import com.bytedance.jedi.model.c.f
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.base.repository.SingleItemRepository
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.main.data.FeedEventBus
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.api.AuthorItemRequest
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AuthorItemRepository @Inject constructor(
    authorItemRefreshFetcher: RefreshFetcher,
    authorItemFollowFetcher: FollowFetcher,
    authorItemFollowAwemeFetcher: FollowAwemeFetcher,
    authorItemReportFetcher: ReportFetcher,
    authorItemInfoFetcher: InfoFetcher
) : SingleItemRepository<Author, AuthorItemState>() {
    private val refreshFetcher = authorItemRefreshFetcher
    private val followFetcher = authorItemFollowFetcher
    private val followAwemeFetcher = authorItemFollowAwemeFetcher
    private val reportFetcher = authorItemReportFetcher
    private val infoFetcher = authorItemInfoFetcher

    init {
        // A null item returns previous, so a refresh that yields nothing leaves the current value
        // in place.
        register(refreshFetcher, FeedEventBus) {
            a { _, item, previous ->
                item?.asUpdateItem(FeedAction.REFRESH) ?: previous
            }
        }

        register(followFetcher, FeedEventBus) {
            a { _, item, previous ->
                // Also publish the follow update for the author keyed by the current user's id
                item?.copy(FeedContextHolder.feedContext.getUserInfo().getUserId())?.asUpdateItem(FeedAction.FOLLOW)
                    ?.let { feedEvent -> FeedEventBus.post(feedEvent) }
                // The post above is a side effect only; this returned value is the follow update
                // for the fetched author itself. When item is null, nothing is posted and previous
                // is kept.
                item?.asUpdateItem(FeedAction.FOLLOW) ?: previous
            }
        }

        register(infoFetcher, FeedEventBus) {
            a { _, item, previous ->
                item?.asUpdateItem(FeedAction.INFO) ?: previous
            }
        }
    }

    /**
     * Only the state's id is used: a REFRESH request carries a bare Author(id), and response.item
     * is unwrapped for the caller.
     */
    override fun createLoader(): (AuthorItemState) -> Observable<Author> {
        return {
            request(
                AuthorItemRequest(
                    FeedAction.REFRESH,
                    Author(it.id)
                )
            ).map { response -> response.item }
        }
    }

    override fun createItemLoader(): (Author) -> Observable<f<FeedEvent>> {
        return {
            // The array holds all five fetchers under the author's key, so this observable covers
            // every request kind that request can dispatch.
            c_2.b(FeedEventBus)
                .a(
                    it.key, arrayOf(
                        c_2.a(refreshFetcher),
                        c_2.a(followFetcher),
                        c_2.a(followAwemeFetcher),
                        c_2.a(reportFetcher),
                        c_2.a(infoFetcher)
                    )
                )
                .subscribeOn(Schedulers.io())
        }
    }


    fun request(req: AuthorItemRequest): Observable<ApiResponse<Author>> {
        return (
                when (req.type) {
                    FeedAction.REFRESH -> refreshFetcher.ag(req)
                    FeedAction.FOLLOW -> followFetcher.ag(req)
                    FeedAction.FOLLOW_DOUYIN -> followAwemeFetcher.ag(req)
                    FeedAction.REPORT -> reportFetcher.ag(req)
                    FeedAction.INFO -> infoFetcher.ag(req)
                    else -> throw Throwable("request error type: $req")
                }
                ).subscribeOn(Schedulers.io())
    }

}
