package com.ixdenor.feedx.main.data

import com.bytedance.jedi.model.d.b_2
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.api.AuthorItemRequest
import com.ixdenor.feedx.main.bean.Author
import io.reactivex.Observable
import javax.inject.Inject

/** Saves an author's profile on the server. */
class InfoFetcher @Inject constructor(private val api: FeedApiService) :
    b_2<AuthorItemRequest, ApiResponse<Author>, String, Author>() {
    override fun ai(req: AuthorItemRequest): String = req.item.key

    override fun ah(req: AuthorItemRequest): Observable<ApiResponse<Author>> =
        api.updateAuthor(req.item).map { ApiResponse(it, req.type) }

    override fun j(req: AuthorItemRequest, resp: ApiResponse<Author>): Author = resp.item
}
