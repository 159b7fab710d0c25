package com.ixdenor.feedx.follow

import com.bytedance.jedi.model.d.b_2
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.api.AuthorItemRequest
import com.ixdenor.feedx.main.bean.Author
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Follows an author's Douyin account. The follow goes through the user's Douyin sign-in, which
 * this app has no host for, so it answers that the account is not bound.
 */
class FollowAwemeFetcher @Inject constructor(private val api: FeedApiService) :
    b_2<AuthorItemRequest, ApiResponse<Author>, String, Author>() {
    override fun ai(req: AuthorItemRequest): String = req.item.key

    override fun ah(req: AuthorItemRequest): Observable<ApiResponse<Author>> =
        Observable.error(IllegalStateException("douyin account not bound"))

    override fun j(req: AuthorItemRequest, resp: ApiResponse<Author>): Author = resp.item
}
