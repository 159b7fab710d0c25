/*
 * Sends a comment id to the delete endpoint as JSON and passes back the whole response, keyed by
 * that id.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.DeleteCommentRequest
import io.reactivex.Observable
import javax.inject.Inject

/** Deletes a comment; the answer carries the deleted comment's id. */
class DeleteCommentFetcher @Inject constructor(private val apiService: CommentApiService) :
    com.bytedance.jedi.model.d.b_2<DeleteCommentRequest, Response<Long>, Long, Response<Long>>() {

    override fun ai(req: DeleteCommentRequest): Long = req.commentId

    override fun ah(req: DeleteCommentRequest): Observable<Response<Long>> {
        val json = JsonObject()
        json.addProperty("comment_id", req.commentId)
        // The reply's data is replaced by the requested id, while ret, errmsg and serverTime are
        // kept.
        return apiService.deleteComment(JsonRequestBody(json.toString()))
            .map { Response(it.ret, it.errmsg, req.commentId, it.serverTime) }
    }

    /**
     * There is no ret check here, unlike CommentListFetcher.j, so a failed delete still comes back
     * and callers must read ret.
     */
    override fun j(req: DeleteCommentRequest, resp: Response<Long>): Response<Long> = resp
}
