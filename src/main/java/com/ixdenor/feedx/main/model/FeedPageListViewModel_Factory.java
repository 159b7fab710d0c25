/*
 * Builds FeedPageListViewModel instances for Dagger. Each get() takes a FeedRepository from the
 * provider stored by create and hands it to a new FeedPageListViewModel, so instances are never
 * reused here.
 */
package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.FeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedPageListViewModel's @Inject constructor: each get() makes a new FeedPageListViewModel from the
 * provided FeedRepository.
 */
public final class FeedPageListViewModel_Factory implements Factory<FeedPageListViewModel> {
    /**
     * Looked up lazily, on each get() and not when create runs.
     */
    private final Provider<FeedRepository> repositoryProvider;

    private FeedPageListViewModel_Factory(Provider<FeedRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public FeedPageListViewModel get() {
        return new FeedPageListViewModel(repositoryProvider.get());
    }

    public static FeedPageListViewModel_Factory create(Provider<FeedRepository> repositoryProvider) {
        return new FeedPageListViewModel_Factory(repositoryProvider);
    }
}
