/*
 * Supplies CommentReplyListModel instances to Dagger. create wraps a Provider of
 * CommentApiService, and each get asks that provider for a service and builds a new model around
 * it, so no model is kept here.
 */
package com.ixdenor.feedx.comment.action;

import com.ixdenor.feedx.api.CommentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CommentReplyListModel's @Inject constructor: each get() makes a new CommentReplyListModel from the
 * provided CommentApiService.
 */
public final class CommentReplyListModel_Factory implements Factory<CommentReplyListModel> {
    private final Provider<CommentApiService> apiServiceProvider;

    private CommentReplyListModel_Factory(Provider<CommentApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public CommentReplyListModel get() {
        // Whether the models share one service depends on how the provider is scoped.
        return new CommentReplyListModel(apiServiceProvider.get());
    }

    public static CommentReplyListModel_Factory create(Provider<CommentApiService> apiServiceProvider) {
        return new CommentReplyListModel_Factory(apiServiceProvider);
    }
}
