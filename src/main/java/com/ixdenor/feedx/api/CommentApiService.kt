/*
 * Turns comment actions into cold RxJava Observables; each one runs a single synchronous OkHttp
 * POST on the subscribing thread when it is subscribed. Every public method passes its prepared
 * body to post(), which keeps only ret and errmsg, or to postData(), which also parses data into
 * the given class. Both helpers read the user id from FeedContextHolder at subscription, so the
 * header names whoever is signed in then.
 */
package com.ixdenor.feedx.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.bean.CommentListResp
import com.ixdenor.feedx.comment.bean.ReplyListResp
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * The feed server's comment requests. Each request carries the signed-in user (X-User-Id), as
 * the session does on the real host; answers come as {ret, errmsg, data}.
 */
class CommentApiService(private val client: OkHttpClient, private val baseUrl: String) {
    /**
     * Shared by both helpers to turn the raw body into a JsonObject.
     */
    private val gson = Gson()
    fun stickComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/stick", body)

    fun unstickComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/unstick", body)

    fun unlikeComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/unlike", body)

    fun fetchCommentList(body: RequestBody): Observable<Response<CommentListResp>> =
        postData("api/v1/comment/list", body, CommentListResp::class.java)

    fun fetchReplyList(body: RequestBody): Observable<Response<ReplyListResp>> =
        postData("api/v1/comment/list", body, ReplyListResp::class.java)

    fun publishComment(body: RequestBody): Observable<Response<CommentItem>> =
        postData("api/v1/comment/publish", body, CommentItem::class.java)

    fun deleteComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/delete", body)

    fun likeComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/like", body)

    /** An answer with its data read as type (null data when ret is not 0). */
    private fun <T> postData(path: String, body: RequestBody, type: Class<T>): Observable<Response<T>> =
        Observable.fromCallable {
            val userId = FeedContextHolder.feedContext.getUserInfo().getUserId()
            val request = Request.Builder().url(baseUrl + path).post(body)
                .header("X-User-Id", userId.toString()).build()
            // use closes the response once the result is built or an exception escapes; a missing
            // body fails the Observable with IOException.
            client.newCall(request).execute().use { response ->
                val text = response.body()?.string() ?: throw IOException("empty answer from $path")
                val json = gson.fromJson(text, JsonObject::class.java)
                // A missing key and a JSON null both become Kotlin null, so no bean is parsed and
                // the response carries null data.
                val data = json.get("data")?.takeUnless { it.isJsonNull }
                // server_time is read only from object-shaped data; otherwise the device clock is
                // used in epoch seconds, e.g. 12,345,678 ms gives 12,345 after integer division.
                val serverTime = data?.takeIf { it.isJsonObject }?.asJsonObject?.get("server_time")?.asLong
                    ?: System.currentTimeMillis() / 1000
                @Suppress("UNCHECKED_CAST")
                Response(json.get("ret").asString, json.get("errmsg").asString,
                    (data?.let { gson.fromJson(it, type) }) as T, serverTime)
            }
        }

    /** An answer whose data is not read: only ret, errmsg and the server time. */
    private fun post(path: String, body: RequestBody): Observable<Response<Void>> =
        Observable.fromCallable {
            val userId = FeedContextHolder.feedContext.getUserInfo().getUserId()
            val request = Request.Builder().url(baseUrl + path).post(body)
                .header("X-User-Id", userId.toString()).build()
            client.newCall(request).execute().use { response ->
                val text = response.body()?.string() ?: throw IOException("empty answer from $path")
                val json = gson.fromJson(text, JsonObject::class.java)
                // data is never read here, so the time is always the device clock and callers
                // learn only ret and errmsg.
                @Suppress("UNCHECKED_CAST")
                Response(json.get("ret").asString, json.get("errmsg").asString, null as Void?, System.currentTimeMillis() / 1000)
                    as Response<Void>
            }
        }
}
