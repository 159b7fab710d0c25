/*
 * Suspending template requests that run the shared FeedApiModule client on the IO dispatcher and
 * return an ApiResponse whose data is a list even when the server sends none. Unlike
 * FeedApiService, ret is not checked here: callers read ret and errmsg from the result. Network
 * failures and an empty body surface as exceptions.
 */
package com.ixdenor.feedx.base.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.bean.ApiResponse
import com.ixdenor.feedx.base.bean.TemplateBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Template requests of the template swipe screen.
 */
object TemplateApi {
    private val gson = Gson()
    /**
     * A TypeToken keeps the generic element type, so Gson builds TemplateBean objects instead of
     * maps.
     */
    private val listType = object : TypeToken<ApiResponse<MutableList<TemplateBean>>>() {}.type

    suspend fun getCategoryTemplates(categoryId: Long, type: Int): ApiResponse<MutableList<TemplateBean>> {
        val body = JsonObject().apply {
            addProperty("category_id", categoryId)
            addProperty("type", type)
        }
        return post("api/v1/template/list", body, true)
    }

    suspend fun getTemplateDetails(ids: Array<Long>): ApiResponse<MutableList<TemplateBean>> {
        val body = JsonObject().apply {
            add("ids", JsonArray().apply { ids.forEach { add(it) } })
        }
        return post("api/v1/template/detail", body, false)
    }

    private suspend fun post(path: String, body: JsonObject, paged: Boolean): ApiResponse<MutableList<TemplateBean>> =
        withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(FeedApiModule.baseUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()
            FeedApiModule.client.newCall(request).execute().use { response ->
                val text = response.body()?.string() ?: throw IOException("empty answer from $path")
                val json = gson.fromJson(text, JsonObject::class.java)
                // a list answer carries its templates under data.list
                if (paged && json.get("data")?.isJsonObject == true) {
                    // Example: {"ret":0,"data":{"list":[t1,t2],"cursor":"8"}} becomes
                    // {"ret":0,"data":[t1,t2]}. Fields beside list are dropped, and a missing list
                    // turns data into JSON null.
                    json.add("data", json.getAsJsonObject("data").get("list"))
                }
                // Missing or null data becomes an empty array, so the result holds an empty list
                // rather than null.
                if (!json.has("data") || json.get("data").isJsonNull) {
                    json.add("data", JsonArray())
                }
                gson.fromJson<ApiResponse<MutableList<TemplateBean>>>(json, listType)
            }
        }
}
