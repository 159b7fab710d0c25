package com.ixdenor.feedx.main.data

import com.bytedance.jedi.model.d.b_2
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.api.AuthorItemRequest
import com.ixdenor.feedx.main.bean.Author
import io.reactivex.Observable
import java.io.File
import javax.inject.Inject

/** Saves an author's profile on the server (a new avatar file uploaded first). */
class InfoFetcher @Inject constructor(private val api: FeedApiService) :
    b_2<AuthorItemRequest, ApiResponse<Author>, String, Author>() {
    override fun ai(req: AuthorItemRequest): String = req.item.key

    /** A new avatar given as a local file is uploaded first; the profile keeps its url. */
    override fun ah(req: AuthorItemRequest): Observable<ApiResponse<Author>> {
        val avatar = File(req.item.avatarUrl)
        val author = if (req.updateType == InformationUpdateType.UPDATE_AVATAR_URI && avatar.isFile) {
            api.uploadImage(avatar).map { url -> req.item.copy(avatarUrls = listOf(url)) }
        } else {
            Observable.just(req.item)
        }
        return author.flatMap { api.updateAuthor(it) }.map { ApiResponse(it, req.type) }
    }

    override fun j(req: AuthorItemRequest, resp: ApiResponse<Author>): Author = resp.item
}
