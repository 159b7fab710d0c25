/*
 * Lets Dagger obtain CommentApiService from a FeedApiModule; create() is the only way in, since
 * the constructor is private.
 */
package com.ixdenor.feedx.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for FeedApiModule.provideCommentApiService(): each get() asks the module for the service.
 */
public final class FeedApiModule_ProvideCommentApiServiceFactory implements Factory<CommentApiService> {
    private final FeedApiModule module;

    private FeedApiModule_ProvideCommentApiServiceFactory(FeedApiModule module) {
        this.module = module;
    }

    @Override
    public CommentApiService get() {
        // Nothing is cached: each get() calls the module again, which builds a new service, and a
        // null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideCommentApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FeedApiModule_ProvideCommentApiServiceFactory create(FeedApiModule module) {
        return new FeedApiModule_ProvideCommentApiServiceFactory(module);
    }
}
