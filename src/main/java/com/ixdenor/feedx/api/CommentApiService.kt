package com.ixdenor.feedx.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdenor.core.net.Response
import com.ixdenor.feedx.FeedContextHolder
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
    private val gson = Gson()
    fun stickComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/stick", body)

    fun unstickComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/unstick", body)

    fun unlikeComment(body: RequestBody): Observable<Response<Void>> = post("api/v1/comment/unlike", body)

    /** An answer whose data is not read: only ret, errmsg and the server time. */
    private fun post(path: String, body: RequestBody): Observable<Response<Void>> =
        Observable.fromCallable {
            val userId = FeedContextHolder.feedContext.getUserInfo().getUserId()
            val request = Request.Builder().url(baseUrl + path).post(body)
                .header("X-User-Id", userId.toString()).build()
            client.newCall(request).execute().use { response ->
                val text = response.body()?.string() ?: throw IOException("empty answer from $path")
                val json = gson.fromJson(text, JsonObject::class.java)
                @Suppress("UNCHECKED_CAST")
                Response(json.get("ret").asString, json.get("errmsg").asString, null as Void?, System.currentTimeMillis() / 1000)
                    as Response<Void>
            }
        }
}
