package com.ixdenor.feedx.main.data;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ReportFetcher's @Inject constructor: each get() makes a new ReportFetcher from the
 * provided FeedApiService.
 */
public final class ReportFetcher_Factory implements Factory<ReportFetcher> {
    private final Provider<FeedApiService> apiProvider;

    private ReportFetcher_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ReportFetcher get() {
        return new ReportFetcher(apiProvider.get());
    }

    public static ReportFetcher_Factory create(Provider<FeedApiService> apiProvider) {
        return new ReportFetcher_Factory(apiProvider);
    }
}
