/*
 * Builds FeedItemViewModel instances for Dagger: create keeps the FeedItemRepository provider, and
 * every get() resolves it anew and returns a fresh FeedItemViewModel around the result.
 */
package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.FeedItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedItemViewModel's @Inject constructor: each get() makes a new FeedItemViewModel from the
 * provided FeedItemRepository.
 */
public final class FeedItemViewModel_Factory implements Factory<FeedItemViewModel> {
    /**
     * Nothing is resolved at construction time; the first repository lookup happens at the first
     * get().
     */
    private final Provider<FeedItemRepository> feedItemRepositoryProvider;

    private FeedItemViewModel_Factory(Provider<FeedItemRepository> feedItemRepositoryProvider) {
        this.feedItemRepositoryProvider = feedItemRepositoryProvider;
    }

    @Override
    public FeedItemViewModel get() {
        return new FeedItemViewModel(feedItemRepositoryProvider.get());
    }

    public static FeedItemViewModel_Factory create(Provider<FeedItemRepository> feedItemRepositoryProvider) {
        return new FeedItemViewModel_Factory(feedItemRepositoryProvider);
    }
}
