/*
 * Builds StickCommentModel objects for Dagger: create stores a CommentApiService provider, and
 * get() asks that provider for a service on each call before it constructs the model.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for StickCommentModel's @Inject constructor: each get() makes a new StickCommentModel from the
 * provided CommentApiService.
 */
public final class StickCommentModel_Factory implements Factory<StickCommentModel> {
    private final Provider<CommentApiService> apiServiceProvider;

    private StickCommentModel_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public StickCommentModel get() {
        // Nothing is cached here, so two get() calls return two distinct models.
        return new StickCommentModel(apiServiceProvider.get());
    }

    /**
     * The only way to build this factory, since its constructor is private.
     */
    public static StickCommentModel_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new StickCommentModel_Factory(apiServiceProvider);
    }
}
