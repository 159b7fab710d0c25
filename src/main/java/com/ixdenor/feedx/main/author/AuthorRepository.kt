/*
 * Refresh and load-more both go through load and differ only in the flag passed to
 * state.buildRequest. Each page is fetched for the signed-in user and turned into its author list
 * plus a FeedCursor built from the page's cursor, req id and has-more flag.
 */
package com.ixdenor.feedx.main.author

import com.bytedance.jedi.arch.ext.list.ad
import com.bytedance.jedi.model.c.f
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.api.FeedApiService
import com.ixdenor.feedx.base.repository.PagingRepository
import com.ixdenor.feedx.main.api.FeedCursor
import com.ixdenor.feedx.main.api.FeedPageRequest
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorPageListState
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Pages of authors: found by name in search, or the following and fans of a user.
 */
class AuthorRepository @Inject constructor(private val api: FeedApiService) :
    PagingRepository<Author, AuthorPageListState>() {

    override fun createRefreshLoader(): (AuthorPageListState) -> Observable<Pair<List<Author>, ad>> =
        { state -> load(state.buildRequest(true)) }

    override fun createLoadMoreLoader(): (AuthorPageListState) -> Observable<Pair<List<Author>, ad>> =
        { state -> load(state.buildRequest(false)) }

    /** Author lists are not cached: nothing but the loads changes them. */
    override fun createStateLoader(): (AuthorPageListState) -> Observable<f<Pair<List<Author>, ad>>> =
        { Observable.empty() }

    /**
     * The user id is read on every call, so a change of sign-in takes effect with the next page
     * fetched.
     */
    private fun load(request: FeedPageRequest): Observable<Pair<List<Author>, ad>> =
        api.fetchAuthors(request, FeedContextHolder.feedContext.getUserInfo().getUserId()).map { page ->
            page.list to FeedCursor(page.cursor, page.reqId, page.hasMore)
        }
}
