/*
 * Supplies CommentListFetcher instances to Dagger. create wraps a Provider of CommentApiService,
 * and each get asks that provider for a service and builds a new fetcher around it, so no fetcher
 * is kept here.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CommentListFetcher's @Inject constructor: each get() makes a new CommentListFetcher from the
 * provided CommentApiService.
 */
public final class CommentListFetcher_Factory implements Factory<CommentListFetcher> {
    private final Provider<CommentApiService> apiServiceProvider;

    private CommentListFetcher_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public CommentListFetcher get() {
        // Whether the fetchers share one service depends on how the provider is scoped.
        return new CommentListFetcher(apiServiceProvider.get());
    }

    public static CommentListFetcher_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new CommentListFetcher_Factory(apiServiceProvider);
    }
}
