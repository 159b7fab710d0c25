package com.ixdenor.feedx.main.data;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for InfoFetcher's @Inject constructor: each get() makes a new InfoFetcher from the
 * provided FeedApiService.
 */
public final class InfoFetcher_Factory implements Factory<InfoFetcher> {
    private final Provider<FeedApiService> apiProvider;

    private InfoFetcher_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public InfoFetcher get() {
        return new InfoFetcher(apiProvider.get());
    }

    public static InfoFetcher_Factory create(Provider<FeedApiService> apiProvider) {
        return new InfoFetcher_Factory(apiProvider);
    }
}
