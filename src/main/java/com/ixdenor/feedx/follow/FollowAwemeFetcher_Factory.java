package com.ixdenor.feedx.follow;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FollowAwemeFetcher's @Inject constructor: each get() makes a new FollowAwemeFetcher from the
 * provided FeedApiService.
 */
public final class FollowAwemeFetcher_Factory implements Factory<FollowAwemeFetcher> {
    private final Provider<FeedApiService> apiProvider;

    private FollowAwemeFetcher_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public FollowAwemeFetcher get() {
        return new FollowAwemeFetcher(apiProvider.get());
    }

    public static FollowAwemeFetcher_Factory create(Provider<FeedApiService> apiProvider) {
        return new FollowAwemeFetcher_Factory(apiProvider);
    }
}
