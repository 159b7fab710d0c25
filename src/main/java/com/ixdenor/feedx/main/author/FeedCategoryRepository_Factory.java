package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedCategoryRepository's @Inject constructor: each get() makes a new FeedCategoryRepository from the
 * provided FeedApiService.
 */
public final class FeedCategoryRepository_Factory implements Factory<FeedCategoryRepository> {
    private final Provider<FeedApiService> apiProvider;

    private FeedCategoryRepository_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FeedCategoryRepository get() {
        return new FeedCategoryRepository(apiProvider.get());
    }

    public static FeedCategoryRepository_Factory create(Provider<FeedApiService> apiProvider) {
        return new FeedCategoryRepository_Factory(apiProvider);
    }
}
