/*
 * Builds UnlikeCommentModel objects for Dagger: create keeps the CommentApiService provider it is
 * given, and each get() pulls a service from it and wraps that in a new model.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UnlikeCommentModel's @Inject constructor: each get() makes a new UnlikeCommentModel from the
 * provided CommentApiService.
 */
public final class UnlikeCommentModel_Factory implements Factory<UnlikeCommentModel> {
    private final Provider<CommentApiService> apiServiceProvider;

    private UnlikeCommentModel_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public UnlikeCommentModel get() {
        // No instance is kept between calls, so every get() yields a separate UnlikeCommentModel.
        return new UnlikeCommentModel(apiServiceProvider.get());
    }

    /**
     * Sole entry point, because the constructor is private.
     */
    public static UnlikeCommentModel_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new UnlikeCommentModel_Factory(apiServiceProvider);
    }
}
