package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedItemRepository's @Inject constructor: each get() makes a new FeedItemRepository from the
 * provided FeedApiService.
 */
public final class FeedItemRepository_Factory implements Factory<FeedItemRepository> {
    private final Provider<FeedApiService> apiProvider;

    private FeedItemRepository_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FeedItemRepository get() {
        return new FeedItemRepository(apiProvider.get());
    }

    public static FeedItemRepository_Factory create(Provider<FeedApiService> apiProvider) {
        return new FeedItemRepository_Factory(apiProvider);
    }
}
