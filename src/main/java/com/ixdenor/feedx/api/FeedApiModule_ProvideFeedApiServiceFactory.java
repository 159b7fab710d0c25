/*
 * Lets Dagger obtain FeedApiService from a given FeedApiModule through create(), the only way to
 * build this factory.
 */
package com.ixdenor.feedx.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for FeedApiModule.provideFeedApiService(): each get() asks the module for the service.
 */
public final class FeedApiModule_ProvideFeedApiServiceFactory implements Factory<FeedApiService> {
    private final FeedApiModule module;

    private FeedApiModule_ProvideFeedApiServiceFactory(FeedApiModule module) {
        this.module = module;
    }

    @Override
    public FeedApiService get() {
        // Each call builds a fresh FeedApiService over the module's shared client; a null result
        // throws NullPointerException here.
        return Preconditions.checkNotNull(module.provideFeedApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FeedApiModule_ProvideFeedApiServiceFactory create(FeedApiModule module) {
        return new FeedApiModule_ProvideFeedApiServiceFactory(module);
    }
}
