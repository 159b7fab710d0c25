/*
 * Sends a comment id to the like endpoint as JSON and passes back the whole response, keyed by
 * that id.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.LikeCommentRequest
import io.reactivex.Observable
import javax.inject.Inject

/** Likes a comment; the answer carries the comment's id. */
class LikeCommentFetcher @Inject constructor(private val apiService: CommentApiService) :
    com.bytedance.jedi.model.d.b_2<LikeCommentRequest, Response<Long>, Long, Response<Long>>() {

    override fun ai(req: LikeCommentRequest): Long = req.commentId

    override fun ah(req: LikeCommentRequest): Observable<Response<Long>> {
        val json = JsonObject()
        json.addProperty("comment_id", req.commentId)
        // The reply's data is replaced by the requested id, while ret, errmsg and serverTime are
        // kept.
        return apiService.likeComment(JsonRequestBody(json.toString()))
            .map { Response(it.ret, it.errmsg, req.commentId, it.serverTime) }
    }

    /**
     * There is no ret check here, so a failed like still comes back and callers must read ret.
     */
    override fun j(req: LikeCommentRequest, resp: Response<Long>): Response<Long> = resp
}
