/*
 * Builds UnstickCommentModel objects for Dagger: create holds on to a CommentApiService provider,
 * and get() asks it for a service each time and passes that straight to the model's constructor.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UnstickCommentModel's @Inject constructor: each get() makes a new UnstickCommentModel from the
 * provided CommentApiService.
 */
public final class UnstickCommentModel_Factory implements Factory<UnstickCommentModel> {
    private final Provider<CommentApiService> apiServiceProvider;

    private UnstickCommentModel_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public UnstickCommentModel get() {
        // A new model comes back on each call; nothing is remembered between calls.
        return new UnstickCommentModel(apiServiceProvider.get());
    }

    /**
     * The only way in, as the constructor is private.
     */
    public static UnstickCommentModel_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new UnstickCommentModel_Factory(apiServiceProvider);
    }
}
