package com.ixdenor.feedx.main.data;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RefreshFetcher's @Inject constructor: each get() makes a new RefreshFetcher from the
 * provided FeedApiService.
 */
public final class RefreshFetcher_Factory implements Factory<RefreshFetcher> {
    private final Provider<FeedApiService> apiProvider;

    private RefreshFetcher_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public RefreshFetcher get() {
        return new RefreshFetcher(apiProvider.get());
    }

    public static RefreshFetcher_Factory create(Provider<FeedApiService> apiProvider) {
        return new RefreshFetcher_Factory(apiProvider);
    }
}
