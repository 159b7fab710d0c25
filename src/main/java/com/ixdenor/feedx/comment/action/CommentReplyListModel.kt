/*
 * Fetches one page of replies under a comment and strips repeated reply ids. ah posts cursor,
 * count and comment_id as JSON and maps the result through ReplyListDeduplicator; ai builds a
 * ReplyCacheItem from the request, and j returns the response unchanged.
 */
package com.ixdenor.feedx.comment.action

import com.google.gson.JsonObject
import com.ixdenor.core.net.JsonRequestBody
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.api.CommentApiService
import com.ixdenor.feedx.comment.bean.ReplyCacheItem
import com.ixdenor.feedx.comment.bean.ReplyListRequest
import com.ixdenor.feedx.comment.bean.ReplyListResp
import com.ixdenor.feedx.util.ResponseUtil
import io.reactivex.Observable
import javax.inject.Inject

class CommentReplyListModel @Inject constructor(private val apiService: CommentApiService) : com.bytedance.jedi.model.d.b_2<ReplyListRequest, Response<ReplyListResp>, ReplyCacheItem, Response<ReplyListResp>>() {


    /**
     * Only the request's key and comment id go into the item; cursor and count are left out.
     */
    override fun ai(req: ReplyListRequest):ReplyCacheItem{
        return ReplyCacheItem(req.keyProvider().key,req.commentId)
    }


    override fun ah(req: ReplyListRequest):Observable<Response<ReplyListResp>>{
        val json = JsonObject()
        json.addProperty("cursor", req.cursor)
        json.addProperty("count", req.count)
        json.addProperty("comment_id", req.commentId)
        return apiService.fetchReplyList(JsonRequestBody(json.toString()))
            .map(ReplyListDeduplicator::deduplicateComments)
    }


    override fun j(req: ReplyListRequest, resp: Response<ReplyListResp>): Response<ReplyListResp> {
        return resp
    }


    object ReplyListDeduplicator{
        fun  deduplicateComments(response: Response<ReplyListResp>):Response<ReplyListResp>{

            // Only a ret of "0" counts as success; other responses skip the server-time sync and
            // come back untouched.
            if (response.ret == "0") {
                ResponseUtil.instance.syncServerTime(response.serverTime)
                val originalData = response.data
                val originalComments = response.data.commentList
                val seenIds = HashSet<Long>()

                // seenIds.add returns false for an id already seen, so the first occurrence wins
                // in list order: ids 5, 7, 5, 9 leave 5, 7, 9.
                val deDuplicatedComments = originalComments.filter { comment ->
                    if (seenIds.add(comment.id)) {
                        true // ID was not in the set, so this is the first time we see it. Keep it.
                    } else {
                        false // ID was already in the set. This is a duplicate. Filter it out.
                    }
                }.toList()

                // copy replaces only the comment list; all other fields stay as they were.
                val newData = originalData.copy(commentList = deDuplicatedComments)

                return response.copy(data = newData)
            }
            return response
        }
    }
}
