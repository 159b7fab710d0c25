package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedRepository's @Inject constructor: each get() makes a new FeedRepository from the
 * provided FeedApiService.
 */
public final class FeedRepository_Factory implements Factory<FeedRepository> {
    private final Provider<FeedApiService> apiProvider;

    private FeedRepository_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FeedRepository get() {
        return new FeedRepository(apiProvider.get());
    }

    public static FeedRepository_Factory create(Provider<FeedApiService> apiProvider) {
        return new FeedRepository_Factory(apiProvider);
    }
}
