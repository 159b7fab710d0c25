/*
 * Builds FeedCategoryListViewModel instances for Dagger. create stores a Provider of
 * FeedCategoryRepository; every get() draws a repository from it and constructs a new view model,
 * so two calls give two distinct view models.
 */
package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.FeedCategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for FeedCategoryListViewModel's @Inject constructor: each get() makes a new FeedCategoryListViewModel from the
 * provided FeedCategoryRepository.
 */
public final class FeedCategoryListViewModel_Factory implements Factory<FeedCategoryListViewModel> {
    /**
     * Whether the two view models share one repository is decided by the provider's scope, not
     * here.
     */
    private final Provider<FeedCategoryRepository> repositoryProvider;

    private FeedCategoryListViewModel_Factory(Provider<FeedCategoryRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public FeedCategoryListViewModel get() {
        return new FeedCategoryListViewModel(repositoryProvider.get());
    }

    public static FeedCategoryListViewModel_Factory create(Provider<FeedCategoryRepository> repositoryProvider) {
        return new FeedCategoryListViewModel_Factory(repositoryProvider);
    }
}
