/*
 * Wraps the feed server's JSON endpoints as cold RxJava Observables: each call builds a JSON body,
 * and on subscription one synchronous OkHttp POST runs on the subscribing thread. Nearly all
 * methods go through the private post(), which rejects any answer whose ret is not 0 and hands
 * only data to a parser lambda. authorAction and itemAction add the shared uid or id plus user_id
 * fields before that. uploadImage is the exception: it posts raw JPEG bytes and checks ret itself.
 * Where a user is involved, the caller passes its id, and it is sent as user_id in the body.
 */
package com.ixdenor.feedx.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.main.api.FeedPageResponse
import com.ixdenor.feedx.main.api.FeedPageRequest
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.bean.FeedCategoryItem
import com.ixdenor.feedx.main.bean.FeedItem
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * The feed server's template requests: categories, pages of a list or a search, and the like,
 * report and delete actions. Answers come as "data" of {ret, errmsg, data}; ret -1 is an error.
 */
class FeedApiService(private val client: OkHttpClient, private val baseUrl: String) {
    private val gson = Gson()

    /**
     * The category list takes an empty JSON object as its body; data must be a JSON array that
     * Gson reads as the category list.
     */
    fun fetchCategories(): Observable<List<FeedCategoryItem>> = post("api/v1/category/list", JsonObject()) {
        gson.fromJson(it, object : TypeToken<List<FeedCategoryItem>>() {}.type)
    }

    fun fetchPage(req: FeedPageRequest, userId: Long): Observable<FeedPageResponse<FeedItem>> {
        val body = JsonObject().apply {
            addProperty("category_id", req.feedItemId)
            // A cursor that is not a decimal number is sent as 0, e.g. "" gives 0 and "40" gives
            // 40.
            addProperty("cursor", req.cursor.toLongOrNull() ?: 0L)
            addProperty("count", req.count)
            addProperty("user_id", userId)
            addProperty("keyword", req.creationScene)
            addProperty("list_sign", req.id.sign)
        }
        // Search lists and all other list types share this body and differ only in endpoint;
        // keyword is filled from creationScene in both cases.
        val path = if (req.id is FeedType.SearchFeedType) "api/v1/feed/search" else "api/v1/feed/list"
        return post(path, body) { data ->
            val page = data.asJsonObject
            // data must be an object with cursor, has_more and list; a missing field throws
            // NullPointerException, which fails the Observable.
            FeedPageResponse(
                cursor = page.get("cursor").asString,
                hasMore = page.get("has_more").asBoolean,
                list = gson.fromJson(page.get("list"), object : TypeToken<List<FeedItem>>() {}.type),
            )
        }
    }

    fun fetchAuthors(req: FeedPageRequest, userId: Long): Observable<FeedPageResponse<Author>> {
        val body = JsonObject().apply {
            addProperty("list_sign", req.id.sign)
            addProperty("uid", req.feedItemId)
            addProperty("keyword", req.creationScene)
            addProperty("cursor", req.cursor.toLongOrNull() ?: 0L)
            addProperty("count", req.count)
            addProperty("user_id", userId)
        }
        return post("api/v1/author/list", body) { data ->
            val page = data.asJsonObject
            FeedPageResponse(
                cursor = page.get("cursor").asString,
                hasMore = page.get("has_more").asBoolean,
                list = gson.fromJson(page.get("list"), object : TypeToken<List<Author>>() {}.type),
            )
        }
    }

    fun fetchDetail(id: Long, userId: Long): Observable<FeedItem> {
        val body = JsonObject().apply {
            addProperty("id", id)
            addProperty("user_id", userId)
        }
        return post("api/v1/feed/detail", body) { gson.fromJson(it, FeedItem::class.java) }
    }

    fun fetchAuthor(uid: Long, userId: Long): Observable<Author> =
        authorAction("api/v1/author/detail", uid, userId) {}

    /**
     * follow is sent as a boolean next to uid and user_id; the answer's data is parsed as an
     * Author.
     */
    fun follow(author: Author, follow: Boolean, userId: Long): Observable<Author> =
        authorAction("api/v1/author/follow", author.id, userId) { addProperty("follow", follow) }

    fun reportAuthor(author: Author, userId: Long): Observable<Author> =
        authorAction("api/v1/author/report", author.id, userId) {}

    /** Saves the author's profile fields. */
    fun updateAuthor(author: Author): Observable<Author> =
        post("api/v1/author/register", gson.toJsonTree(author).asJsonObject) { gson.fromJson(it, Author::class.java) }

    /** Uploads an image file (a new avatar); gives the url the server keeps it under. */
    fun uploadImage(file: File): Observable<String> =
        Observable.fromCallable {
            // This request bypasses post(): the body is the file's raw bytes as image/jpeg, with
            // no JSON and no user_id.
            val request = Request.Builder()
                .url(baseUrl + "api/v1/media/upload")
                .post(RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build()
            client.newCall(request).execute().use { response ->
                val json = gson.fromJson(response.body()?.string() ?: "", JsonObject::class.java)
                // An empty body leaves json null, and a missing ret reads as null; either case
                // fails with IOException, using errmsg when present.
                if (json?.get("ret")?.asInt != 0) throw IOException(json?.get("errmsg")?.asString ?: "upload failed")
                json.getAsJsonObject("data").get("url").asString
            }
        }

    /**
     * extra runs after uid and user_id are added, so it can add fields or, by reusing a key,
     * replace one of them.
     */
    private fun authorAction(path: String, uid: Long, userId: Long, extra: JsonObject.() -> Unit): Observable<Author> {
        val body = JsonObject().apply {
            addProperty("uid", uid)
            addProperty("user_id", userId)
            extra()
        }
        return post(path, body) { gson.fromJson(it, Author::class.java) }
    }

    fun like(item: FeedItem, like: Boolean, userId: Long): Observable<FeedItem> =
        itemAction("api/v1/feed/like", item, userId) { addProperty("like", like) }

    fun report(item: FeedItem, userId: Long): Observable<FeedItem> =
        itemAction("api/v1/feed/report", item, userId) {}

    fun delete(item: FeedItem, userId: Long): Observable<FeedItem> =
        itemAction("api/v1/feed/delete", item, userId) {}

    /**
     * Same shape as authorAction but keyed by the item's id; like, report and delete differ only
     * in path and the optional like flag.
     */
    private fun itemAction(path: String, item: FeedItem, userId: Long, extra: JsonObject.() -> Unit): Observable<FeedItem> {
        val body = JsonObject().apply {
            addProperty("id", item.id)
            addProperty("user_id", userId)
            extra()
        }
        return post(path, body) { gson.fromJson(it, FeedItem::class.java) }
    }

    private fun <R> post(path: String, body: JsonObject, parse: (JsonElement) -> R): Observable<R> =
        Observable.fromCallable {
            val request = Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()
            client.newCall(request).execute().use { response ->
                val json = gson.fromJson(response.body()?.string() ?: "", JsonObject::class.java)
                    ?: throw IOException("empty answer from $path")
                // Without ret the ?. chain yields null, which is not 0, so an answer lacking ret
                // fails just as ret -1 does.
                if (json.get("ret")?.asInt != 0) {
                    throw IOException(json.get("errmsg")?.asString ?: "request $path failed")
                }
                parse(json.get("data"))
            }
        }
}
