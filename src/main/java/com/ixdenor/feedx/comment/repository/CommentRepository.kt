/*
 * Gives comment screens one entry point for loading comment and reply pages and for publishing,
 * deleting, liking, unliking, sticking and unsticking comments, each returned as an RxJava
 * Observable. Each action method wraps its arguments in a request bean and passes it to the
 * matching injected fetcher. The two get methods also pass a fetcher together with a CommentCache,
 * and the init block links the delete fetcher to the reply cache. Both the reply cache and
 * getCachedCommentList key entries by commentId.toString().
 */
package com.ixdenor.feedx.comment.repository

import com.bytedance.jedi.model.b.b_2
import com.bytedance.jedi.model.b.d_2
import com.bytedance.jedi.model.c.c_2
import com.bytedance.jedi.model.c.f
import com.bytedance.jedi.model.aggregate.a_2
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.base.bean.FeedEvent
import com.ixdenor.feedx.comment.action.CommentCache
import com.ixdenor.feedx.comment.action.CommentListFetcher
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher
import com.ixdenor.feedx.comment.action.LikeCommentFetcher
import com.ixdenor.feedx.comment.action.PublishCommentFetcher
import com.ixdenor.feedx.comment.action.CommentReplyListModel
import com.ixdenor.feedx.comment.action.StickCommentModel
import com.ixdenor.feedx.comment.action.UnstickCommentModel
import com.ixdenor.feedx.comment.action.UnlikeCommentModel
import com.ixdenor.feedx.comment.bean.CommentActionRequest
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.bean.CommentListRequest
import com.ixdenor.feedx.comment.bean.CommentListResp
import com.ixdenor.feedx.comment.bean.DeleteCommentRequest
import com.ixdenor.feedx.comment.bean.LikeCommentRequest
import com.ixdenor.feedx.comment.bean.PublishCommentRequest
import com.ixdenor.feedx.comment.bean.PublishCommentResp
import com.ixdenor.feedx.comment.bean.ReplyListRequest
import com.ixdenor.feedx.comment.bean.ReplyListResp
import com.ixdenor.feedx.main.data.FeedEventBus
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.util.ResponseUtil
import io.reactivex.Observable
import javax.inject.Inject

class CommentRepository @Inject constructor(
    private val commentItemListFetcher: CommentListFetcher,
    private val replyItemListFetcher: CommentReplyListModel,
    private val commentListCache: CommentCache,
    private val replyItemListCache: CommentCache,
    private val publishCommentFetcher: PublishCommentFetcher,
    private val deleteCommentFetcher: DeleteCommentFetcher,
    private val likeCommentFetcher: LikeCommentFetcher,
    private val unlikeCommentFetcher: UnlikeCommentModel,
    private val stickCommentFetcher: StickCommentModel,
    private val unstickCommentFetcher: UnstickCommentModel
) : com.bytedance.jedi.model.f.b_2() {

    companion object {
        const val TAG = "CommentRepository"
    }

    init {
        // A successful delete removes the deleted comment from the cached reply list
        a(
            c_2.a(deleteCommentFetcher),
            c_2.c(replyItemListCache),
            a_2.a { deleteApiResp: Response<Long>, cacheFeedSecCommentList: List<CommentItem> ->
                if (deleteApiResp.ret == "0") {
                    ArrayList(cacheFeedSecCommentList.filter {
                        it.id != deleteApiResp.data
                    })
                } else {
                    cacheFeedSecCommentList
                }
            }
        )
    }

    /**
     * Hands the request straight to the fetcher, and the caller gets the whole Response.
     * getCommentList instead also passes commentListCache and maps the result down to the list.
     */
    fun fetchCommentList(feedItem: FeedItem, cursor: Long, count: Int, offset: Long = 0): Observable<Response<CommentListResp>> {
        return commentItemListFetcher.ag(CommentListRequest(feedItem, cursor, count, offset))
    }

    fun getCommentList(feedItem: FeedItem, cursor: Long, count: Int, offset: Long = 0): Observable<List<CommentItem>> {
        return b_2.a(commentItemListFetcher, commentListCache)
                .n(d_2.Lf())
                .ag(CommentListRequest(feedItem, cursor, count, offset))
                .map { items: Response<CommentListResp> ->
                    items.data.commentList
                }
    }

    fun fetchReplyList(offset: Long, count: Int, feedItem: FeedItem, cursor: Long = 0): Observable<Response<ReplyListResp>> {
        return replyItemListFetcher.ag(ReplyListRequest(offset, count, cursor, feedItem))
    }

    fun getReplyList(offset: Long, count: Int, feedItem: FeedItem, cursor: Long = 0): Observable<Response<ReplyListResp>> {
        // Besides the fetcher and cache, the block supplies a string key built from commentId and
        // a function that makes a page out of a cached reply list.
        return b_2.a(replyItemListFetcher, replyItemListCache) {
            L { it.commentId.toString() }
            M { listCache: List<CommentItem> ->
                // Builds a page of replies out of the cached list
                val hasMore = listCache.size - offset > count
                // With 25 cached replies, offset 10 and count 10, 15 > 10 gives hasMore, end 20
                // and items 10 to 19. With offset 20, 5 > 10 is false, so end is 25 and the page
                // holds items 20 to 24. With count 0, hasMore holds whenever size exceeds offset,
                // and the page is empty.
                val end: Long = if (hasMore) offset + count else listCache.size.toLong()
                // an offset past the cached size gives an empty page; the second field
                // reports the whole cached size, not the page size.
                val resp = ReplyListResp(end, listCache.size, hasMore, listCache.subList(minOf(offset, end).toInt(), end.toInt()))
                // Uses the same "0" ret that the delete lambda in init treats as success.
                Response("0", "from cache", resp, ResponseUtil.currentTime())
            }
        }.n(d_2.Lf()).ag(ReplyListRequest(offset, count, cursor, feedItem))
    }

    fun publishComment(feedItem: FeedItem, replyTo: CommentItem, content: String): Observable<Response<PublishCommentResp>> {
        return publishCommentFetcher.ag(PublishCommentRequest(feedItem, replyTo, content))
    }

    fun deleteComment(feedItem: FeedItem, commentId: Long): Observable<Response<Long>> {
        return deleteCommentFetcher.ag(DeleteCommentRequest(feedItem, commentId))
    }

    /**
     * Like and unlike build the same LikeCommentRequest and differ only in the fetcher. Stick and
     * unstick likewise share CommentActionRequest.
     */
    fun likeComment(commentId: Long): Observable<Response<Long>> {
        return likeCommentFetcher.ag(LikeCommentRequest(commentId))
    }

    fun unlikeComment(commentId: Long): Observable<Response<Long>> {
        return unlikeCommentFetcher.ag(LikeCommentRequest(commentId))
    }

    fun stickComment(commentId: Long): Observable<Response<Long>> {
        return stickCommentFetcher.ag(CommentActionRequest(commentId))
    }

    fun unstickComment(commentId: Long): Observable<Response<Long>> {
        return unstickCommentFetcher.ag(CommentActionRequest(commentId))
    }

    fun getCachedCommentList(commentId: Long): Observable<f<List<CommentItem>>> {
        // Turns commentId into a string key in the same way as saveReplyList.
        return c_2.c(commentListCache).a(commentId.toString())
    }

    fun saveReplyList(commentId: Long, list: List<CommentItem>) {
        val s = commentId.toString()
        // Copies the caller's items into a new ArrayList before passing it on, so the caller's
        // list object is not the one handed over. The CommentItem objects are still shared.
        val list1 = ArrayList<CommentItem>()
        list1.addAll(list)
        replyItemListCache.b(s, list1)
    }

    fun dispatchFeedEvent(item: FeedEvent) {
        // Posts the event unchanged to the FeedEventBus singleton and keeps nothing in the
        // repository.
        FeedEventBus.post(item)
    }
}
