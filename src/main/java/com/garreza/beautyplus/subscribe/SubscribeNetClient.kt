/*
 * postJson builds a POST from the resolved url and the body's JSON text, then runs it
 * asynchronously on one shared OkHttpClient. Both outcomes end in a single callback.onResponse
 * call, made on OkHttp's worker thread rather than the main thread.
 */
package com.garreza.beautyplus.subscribe

import com.lemon.faceu.common.http.ServerHosts
import com.lm.components.subscribe.NetClient
import com.lm.components.subscribe.ResponseCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Posts the subscription requests as JSON; a failed request or an unreadable answer reaches the
 * callback as null.
 */
class SubscribeNetClient : NetClient {
    private val client = OkHttpClient()

    override fun postJson(url: String, body: JSONObject, callback: ResponseCallback) {
        val request = Request.Builder()
            .url(ServerHosts.resolve(url))
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onResponse(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when reading or parsing throws.
                val data = response.use {
                    // Any exception while reading or parsing the body becomes null, so the
                    // callback is still called.
                    try { JSONObject(it.body()?.string() ?: "") } catch (e: Exception) { null }
                }
                callback.onResponse(data)
            }
        })
    }
}
