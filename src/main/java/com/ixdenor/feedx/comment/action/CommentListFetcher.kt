/*
 * Builds a comment-page request for a template and reduces the reply to its comment list. ai keys
 * the request by the template id as a string, ah posts item_id, cursor and count as JSON, and j
 * keeps the list only when ret is "0".
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.bean.CommentListRequest
import com.ixdenor.feedx.comment.bean.CommentListResp
import io.reactivex.Observable
import javax.inject.Inject

/** Loads a page of the comments on a template; the page is kept under the template's id. */
class CommentListFetcher @Inject constructor(private val apiService: CommentApiService) :
    com.bytedance.jedi.model.d.b_2<CommentListRequest, Response<CommentListResp>, String, List<CommentItem>>() {

    override fun ai(req: CommentListRequest): String = req.feedItem.id.toString()

    override fun ah(req: CommentListRequest): Observable<Response<CommentListResp>> {
        val json = JsonObject()
        json.addProperty("item_id", req.feedItem.id)
        // The cursor sent is cursor plus offset; for example, cursor 20 with offset 3 sends 23.
        json.addProperty("cursor", req.cursor + req.offset)
        json.addProperty("count", req.count)
        return apiService.fetchCommentList(JsonRequestBody(json.toString()))
    }

    /**
     * Any other ret value gives null instead of a list.
     */
    override fun j(req: CommentListRequest, resp: Response<CommentListResp>): List<CommentItem>? =
        if (resp.ret == "0") resp.data.commentList else null
}
