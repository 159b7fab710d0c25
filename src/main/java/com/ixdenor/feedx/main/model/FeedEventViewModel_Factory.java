package com.ixdenor.feedx.main.model;

import dagger.internal.Factory;

/**
 * Dagger factory for FeedEventViewModel's @Inject constructor: each get() makes a new FeedEventViewModel.
 */
public final class FeedEventViewModel_Factory implements Factory<FeedEventViewModel> {
    private static final FeedEventViewModel_Factory INSTANCE = new FeedEventViewModel_Factory();

    @Override
    public FeedEventViewModel get() {
        return new FeedEventViewModel();
    }

    public static FeedEventViewModel_Factory create() {
        return INSTANCE;
    }
}
