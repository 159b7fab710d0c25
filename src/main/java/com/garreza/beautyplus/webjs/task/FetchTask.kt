/*
 * Performs a page-requested HTTP call on an AsyncExecutor thread and answers with a JSON object of
 * code, status and response text. parseParams must run before execute, because execute reads the
 * url, method, query params, body and headers that parseParams stored. All FetchTask instances
 * share one OkHttpClient. Any failure, including a bad url, is folded into the same result shape
 * instead of being thrown.
 */
package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.webjs.context.CallContext
import com.lemon.faceu.common.http.ServerHosts
import com.lm.components.thread.AsyncExecutor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * "fetch": the page's HTTP request made by the app (GET with query params, or POST with a JSON
 * body), answered with the status and the response text.
 */
class FetchTask(activity: Activity?, callback: JsTask.Callback2, private val callContext: CallContext?) : JsTask(activity, callback) {
    private var url: String = ""
    private var method: String = "GET"
    private var params: JSONObject? = null
    private var data: JSONObject? = null
    private var headers: JSONObject? = null
    @Volatile private var canceled = false

    override fun execute() {
        AsyncExecutor.execute({
            val result = JSONObject()
            try {
                val builder = Request.Builder()
                var target = ServerHosts.resolve(url)
                params?.let { p ->
                    val query = p.keys().asSequence().joinToString("&") { it + "=" + android.net.Uri.encode(p.optString(it)) }
                    // Values are URI-encoded but keys are not: a resolved url "a?x=1" with params
                    // {"y":"b c"} becomes "a?x=1&y=b%20c", and without a "?" the separator is "?"
                    // instead.
                    if (query.isNotEmpty()) target += (if (target.contains("?")) "&" else "?") + query
                }
                builder.url(target)
                headers?.let { h -> h.keys().forEach { builder.addHeader(it, h.optString(it)) } }
                // Only a case-insensitive "POST" gets a body; any other method string stays a GET,
                // the builder's default.
                if (method.equals("POST", ignoreCase = true)) {
                    builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (data ?: JSONObject()).toString()))
                }
                // use closes the response once the body is read; code is 1 only for a 2xx status,
                // while status keeps the raw number, so a 404 gives code 0 and status 404.
                client.newCall(builder.build()).execute().use { response ->
                    result.put("code", if (response.isSuccessful) 1 else 0)
                    result.put("status", response.code())
                    result.put("response", response.body()?.string() ?: "")
                }
            } catch (e: Exception) {
                // An exception yields code 0 with status 0 and the exception message as the
                // response text.
                result.put("code", 0)
                result.put("status", 0)
                result.put("response", e.message ?: "")
            }
            // Cancelling only stops this answer; the request still runs to the end, and a canceled
            // task calls no responder, so neither the result nor the finish reaches the callback.
            if (!canceled) responder.onResult("fetch", result, callContext)
        }, "js_fetch")
    }

    override fun getTaskType(): Int = 10

    override fun parseParams(data: String?) {
        // Missing or unparsable data gives an empty object, leaving url empty and method GET.
        val json = try { JSONObject(data ?: "{}") } catch (e: Exception) { JSONObject() }
        url = json.optString("url")
        method = json.optString("method", "GET")
        params = json.optJSONObject("params")
        this.data = json.optJSONObject("data")
        headers = json.optJSONObject("header")
    }

    override fun cancelTask() {
        canceled = true
    }

    override fun isConflictWith(task: JsTask?): Boolean = false

    companion object {
        private val client = OkHttpClient()
    }
}
