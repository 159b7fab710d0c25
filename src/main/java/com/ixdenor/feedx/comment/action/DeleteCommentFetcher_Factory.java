/*
 * Supplies DeleteCommentFetcher instances to Dagger. create wraps a Provider of CommentApiService,
 * and each get asks that provider for a service and builds a new fetcher around it, so no fetcher
 * is kept here.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DeleteCommentFetcher's @Inject constructor: each get() makes a new DeleteCommentFetcher from the
 * provided CommentApiService.
 */
public final class DeleteCommentFetcher_Factory implements Factory<DeleteCommentFetcher> {
    private final Provider<CommentApiService> apiServiceProvider;

    private DeleteCommentFetcher_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public DeleteCommentFetcher get() {
        // Whether the fetchers share one service depends on how the provider is scoped.
        return new DeleteCommentFetcher(apiServiceProvider.get());
    }

    public static DeleteCommentFetcher_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new DeleteCommentFetcher_Factory(apiServiceProvider);
    }
}
