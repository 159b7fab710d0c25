/*
 * Posts a comment as JSON carrying the template id, the replied-to id and the text. It returns the
 * whole response with its data wrapped in PublishCommentResp. Requests are keyed by the template's
 * id as a Long, where CommentListFetcher uses a string.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.PublishCommentRequest
import com.ixdenor.feedx.comment.bean.PublishCommentResp
import io.reactivex.Observable
import javax.inject.Inject

/** Posts a comment on a template, or a reply to one of its comments. */
class PublishCommentFetcher @Inject constructor(private val apiService: CommentApiService) :
    com.bytedance.jedi.model.d.b_2<PublishCommentRequest, Response<PublishCommentResp>, Long, Response<PublishCommentResp>>() {

    override fun ai(req: PublishCommentRequest): Long = req.feedItem.id

    override fun ah(req: PublishCommentRequest): Observable<Response<PublishCommentResp>> {
        val json = JsonObject()
        json.addProperty("item_id", req.feedItem.id)
        // reply_to is sent on every post, taken from replyTo's id.
        json.addProperty("reply_to", req.replyTo.id)
        json.addProperty("text", req.content)
        // Only data is rewrapped; ret, errmsg and serverTime pass through unchanged.
        return apiService.publishComment(JsonRequestBody(json.toString())).map {
            Response(it.ret, it.errmsg, PublishCommentResp(it.data), it.serverTime)
        }
    }

    /**
     * There is no ret check here, so a failed post still comes back as a response and callers must
     * read ret.
     */
    override fun j(req: PublishCommentRequest, resp: Response<PublishCommentResp>): Response<PublishCommentResp> = resp
}
