/*
 * Sends a request to unstick one comment and reshapes the body-less reply into a Response<Long>
 * holding that comment's id. ah posts comment_id as JSON, UnstickResultMapper copies ret, errmsg
 * and serverTime, and j hands the result back unchanged.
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
 * 取消置顶Model
 */
class UnstickCommentModel @Inject constructor(private val apiService: CommentApiService)
    : com.bytedance.jedi.model.d.b_2<CommentActionRequest, Response<Long>, Long, Response<Long>>() {

    /**
     * ai reduces the request to its comment id.
     */
    override fun ai(req: CommentActionRequest): Long {
        return req.commentId
    }

    override fun ah(req: CommentActionRequest): Observable<Response<Long>> {
        val json = JsonObject()
        json.addProperty("comment_id", req.commentId)
        val body = JsonRequestBody(json.toString())
        // A new mapper is built per call so it can hold this request's comment id for the map
        // step.
        return apiService.unstickComment(body)
            .map(UnstickResultMapper(req)::mapToCommentIdResponse)
    }

    override fun j(req: CommentActionRequest, resp: Response<Long>): Response<Long>? {
        return resp
    }

    /**
     * 结果映射器：以请求中的评论ID作为响应数据
     */
    internal class UnstickResultMapper(private val request: CommentActionRequest) {
        fun mapToCommentIdResponse(response: Response<Void>): Response<Long> {
            return Response<Long>(response.ret, response.errmsg, request.commentId, response.serverTime)
        }
    }
}
