package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorItemViewModel2's @Inject constructor: each get() makes a new AuthorItemViewModel2 from the
 * provided RefreshFetcher, FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
 */
public final class AuthorItemViewModel2_Factory implements Factory<AuthorItemViewModel2> {
    private final Provider<RefreshFetcher> authorItemRefreshFetcherProvider;
    private final Provider<FollowFetcher> authorItemFollowFetcherProvider;
    private final Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider;
    private final Provider<ReportFetcher> authorItemReportFetcherProvider;
    private final Provider<InfoFetcher> authorItemInfoFetcherProvider;

    private AuthorItemViewModel2_Factory(Provider<RefreshFetcher> authorItemRefreshFetcherProvider, Provider<FollowFetcher> authorItemFollowFetcherProvider, Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider, Provider<ReportFetcher> authorItemReportFetcherProvider, Provider<InfoFetcher> authorItemInfoFetcherProvider) {
        this.authorItemRefreshFetcherProvider = authorItemRefreshFetcherProvider;
        this.authorItemFollowFetcherProvider = authorItemFollowFetcherProvider;
        this.authorItemFollowAwemeFetcherProvider = authorItemFollowAwemeFetcherProvider;
        this.authorItemReportFetcherProvider = authorItemReportFetcherProvider;
        this.authorItemInfoFetcherProvider = authorItemInfoFetcherProvider;
    }

    @Override
    public AuthorItemViewModel2 get() {
        return new AuthorItemViewModel2(authorItemRefreshFetcherProvider.get(), authorItemFollowFetcherProvider.get(), authorItemFollowAwemeFetcherProvider.get(), authorItemReportFetcherProvider.get(), authorItemInfoFetcherProvider.get());
    }

    public static AuthorItemViewModel2_Factory create(Provider<RefreshFetcher> authorItemRefreshFetcherProvider, Provider<FollowFetcher> authorItemFollowFetcherProvider, Provider<FollowAwemeFetcher> authorItemFollowAwemeFetcherProvider, Provider<ReportFetcher> authorItemReportFetcherProvider, Provider<InfoFetcher> authorItemInfoFetcherProvider) {
        return new AuthorItemViewModel2_Factory(authorItemRefreshFetcherProvider, authorItemFollowFetcherProvider, authorItemFollowAwemeFetcherProvider, authorItemReportFetcherProvider, authorItemInfoFetcherProvider);
    }
}
