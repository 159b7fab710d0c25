/*
 * Supplies PublishCommentFetcher instances to Dagger. create wraps a Provider of
 * CommentApiService, and each get asks that provider for a service and builds a new fetcher around
 * it, so no fetcher is kept here.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PublishCommentFetcher's @Inject constructor: each get() makes a new PublishCommentFetcher from the
 * provided CommentApiService.
 */
public final class PublishCommentFetcher_Factory implements Factory<PublishCommentFetcher> {
    private final Provider<CommentApiService> apiServiceProvider;

    private PublishCommentFetcher_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public PublishCommentFetcher get() {
        // Whether the fetchers share one service depends on how the provider is scoped.
        return new PublishCommentFetcher(apiServiceProvider.get());
    }

    public static PublishCommentFetcher_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new PublishCommentFetcher_Factory(apiServiceProvider);
    }
}
