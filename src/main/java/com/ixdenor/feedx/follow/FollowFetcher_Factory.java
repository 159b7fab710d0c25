package com.ixdenor.feedx.follow;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FollowFetcher's @Inject constructor: each get() makes a new FollowFetcher from the
 * provided FeedApiService.
 */
public final class FollowFetcher_Factory implements Factory<FollowFetcher> {
    private final Provider<FeedApiService> apiProvider;

    private FollowFetcher_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FollowFetcher get() {
        return new FollowFetcher(apiProvider.get());
    }

    public static FollowFetcher_Factory create(Provider<FeedApiService> apiProvider) {
        return new FollowFetcher_Factory(apiProvider);
    }
}
