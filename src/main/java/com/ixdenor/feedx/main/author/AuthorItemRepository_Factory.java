/*
 * Builds AuthorItemRepository for Dagger from five providers held in fields. The constructor is
 * private, so create() is the only way to make the factory. Each get() calls every provider's
 * get() once, in constructor order, so whether fetchers are shared between repositories depends on
 * how each provider was bound.
 */
package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorItemRepository's @Inject constructor: each get() makes a new AuthorItemRepository from the
 * provided RefreshFetcher, FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
 */
public final class AuthorItemRepository_Factory implements Factory<AuthorItemRepository> {
    /**
     * One provider per constructor parameter; none of them is read until get() runs.
     */
    private final Provider<RefreshFetcher> authorItemRefreshFetcherProvider;
    private final Provider<FollowFetcher> authorItemFollowFetcherProvider;
    private final Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider;
    private final Provider<ReportFetcher> authorItemReportFetcherProvider;
    private final Provider<InfoFetcher> authorItemInfoFetcherProvider;

    private AuthorItemRepository_Factory(Provider<RefreshFetcher> authorItemRefreshFetcherProvider, Provider<FollowFetcher> authorItemFollowFetcherProvider, Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider, Provider<ReportFetcher> authorItemReportFetcherProvider, Provider<InfoFetcher> authorItemInfoFetcherProvider) {
        this.authorItemRefreshFetcherProvider = authorItemRefreshFetcherProvider;
        this.authorItemFollowFetcherProvider = authorItemFollowFetcherProvider;
        this.authorItemFollowAwemeFetcherProvider = authorItemFollowAwemeFetcherProvider;
        this.authorItemReportFetcherProvider = authorItemReportFetcherProvider;
        this.authorItemInfoFetcherProvider = authorItemInfoFetcherProvider;
    }

    @Override
    public AuthorItemRepository get() {
        // The arguments follow the constructor's order: refresh, follow, follow-aweme, report,
        // then info fetcher. The five types differ, so a swap fails to compile.
        return new AuthorItemRepository(authorItemRefreshFetcherProvider.get(), authorItemFollowFetcherProvider.get(), authorItemFollowAwemeFetcherProvider.get(), authorItemReportFetcherProvider.get(), authorItemInfoFetcherProvider.get());
    }

    /**
     * Nothing here checks the providers; a null provider only fails with a NullPointerException
     * when get() calls it.
     */
    public static AuthorItemRepository_Factory create(Provider<RefreshFetcher> authorItemRefreshFetcherProvider, Provider<FollowFetcher> authorItemFollowFetcherProvider, Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider, Provider<ReportFetcher> authorItemReportFetcherProvider, Provider<InfoFetcher> authorItemInfoFetcherProvider) {
        return new AuthorItemRepository_Factory(authorItemRefreshFetcherProvider, authorItemFollowFetcherProvider, authorItemFollowAwemeFetcherProvider, authorItemReportFetcherProvider, authorItemInfoFetcherProvider);
    }
}
