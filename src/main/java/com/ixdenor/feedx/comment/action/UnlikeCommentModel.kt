/*
 * Sends an unlike request for one comment and reshapes the body-less reply into a Response<Long>
 * carrying that comment's id. ah posts comment_id as JSON, UnlikeResultMapper keeps ret, errmsg
 * and serverTime, and j returns the result as is.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.LikeCommentRequest
import io.reactivex.Observable
import javax.inject.Inject

class UnlikeCommentModel @Inject constructor(private val apiService: CommentApiService)
    : com.bytedance.jedi.model.d.b_2<LikeCommentRequest, Response<Long>, Long, Response<Long>>() {

    /**
     * ai derives only the comment id from the request.
     */
    override fun ai(req: LikeCommentRequest): Long {
        return req.commentId
    }

    override fun ah(req: LikeCommentRequest): Observable<Response<Long>> {
        val json = JsonObject()
        json.addProperty("comment_id", req.commentId)
        val body = JsonRequestBody(json.toString())
        return apiService.unlikeComment(body)
            .map(UnlikeResultMapper(req)::mapToCommentIdResponse)
    }

    override fun j(req: LikeCommentRequest, resp: Response<Long>): Response<Long>? {
        return resp
    }
    /**
     * 结果映射器：以请求中的评论ID作为响应数据
     */
    internal class UnlikeResultMapper(private val request: LikeCommentRequest) {
        fun mapToCommentIdResponse(response: Response<Void>): Response<Long> {
            // data comes from the request, not the server, and is set even when ret reports
            // failure.
            return Response<Long>(response.ret, response.errmsg, request.commentId, response.serverTime)
        }
    }
}
