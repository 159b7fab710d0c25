/*
 * Sends a request to stick one comment and turns the body-less reply into a Response<Long>
 * carrying that comment's id. ah posts comment_id as JSON, StickResultMapper copies ret, errmsg
 * and serverTime and fills data from the request, and j passes the result through.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.CommentActionRequest
import io.reactivex.Observable
import javax.inject.Inject

/**
 * 置顶评论Model
 */
class StickCommentModel @Inject constructor(private val apiService: CommentApiService)
    : com.bytedance.jedi.model.d.b_2<CommentActionRequest, Response<Long>, Long, Response<Long>>() {

    /**
     * The comment id alone is the value ai derives for a request.
     */
    override fun ai(req: CommentActionRequest): Long {
        return req.commentId
    }

    override fun ah(req: CommentActionRequest): Observable<Response<Long>> {
        val json = JsonObject()
        json.addProperty("comment_id", req.commentId)
        val body = JsonRequestBody(json.toString())
        return apiService.stickComment(body)
            .map(StickResultMapper(req)::mapToCommentIdResponse)
    }

    override fun j(req: CommentActionRequest, resp: Response<Long>): Response<Long>? {
        return resp
    }

    /**
     * 结果映射器：以请求中的评论ID作为响应数据
     */
    internal class StickResultMapper(private val request: CommentActionRequest) {
        fun mapToCommentIdResponse(response: Response<Void>): Response<Long> {
            // The request's comment id becomes data whatever ret says, so a failed call still
            // carries an id.
            return Response<Long>(response.ret, response.errmsg, request.commentId, response.serverTime)
        }
    }
}
