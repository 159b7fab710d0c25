package com.ixdenor.feedx.main.model;

import dagger.internal.Factory;

/**
 * Dagger factory for FeedSlideViewModel's @Inject constructor: each get() makes a new FeedSlideViewModel.
 */
public final class FeedSlideViewModel_Factory implements Factory<FeedSlideViewModel> {
    private static final FeedSlideViewModel_Factory INSTANCE = new FeedSlideViewModel_Factory();

    @Override
    public FeedSlideViewModel get() {
        return new FeedSlideViewModel();
    }

    public static FeedSlideViewModel_Factory create() {
        return INSTANCE;
    }
}
