/*
 * Supplies LikeCommentFetcher instances to Dagger. create wraps a Provider of CommentApiService,
 * and each get asks that provider for a service and builds a new fetcher around it, so no fetcher
 * is kept here.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LikeCommentFetcher's @Inject constructor: each get() makes a new LikeCommentFetcher from the
 * provided CommentApiService.
 */
public final class LikeCommentFetcher_Factory implements Factory<LikeCommentFetcher> {
    private final Provider<CommentApiService> apiServiceProvider;

    private LikeCommentFetcher_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public LikeCommentFetcher get() {
        // Whether the fetchers share one service depends on how the provider is scoped.
        return new LikeCommentFetcher(apiServiceProvider.get());
    }

    public static LikeCommentFetcher_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new LikeCommentFetcher_Factory(apiServiceProvider);
    }
}
