/*
 * Builds AuthorItemViewModel instances for Dagger. create wraps a Provider of
 * AuthorItemRepository; each get() asks that provider for a repository at the moment of the call
 * and passes it to a new view model, so this factory caches nothing itself.
 */
package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.AuthorItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorItemViewModel's @Inject constructor: each get() makes a new AuthorItemViewModel from the
 * provided AuthorItemRepository.
 */
public final class AuthorItemViewModel_Factory implements Factory<AuthorItemViewModel> {
    /**
     * Resolved only inside get(), so whether calls share a repository depends on how the provider
     * is scoped.
     */
    private final Provider<AuthorItemRepository> authorItemRepositoryProvider;

    private AuthorItemViewModel_Factory(Provider<AuthorItemRepository> authorItemRepositoryProvider) {
        this.authorItemRepositoryProvider = authorItemRepositoryProvider;
    }

    @Override
    public AuthorItemViewModel get() {
        return new AuthorItemViewModel(authorItemRepositoryProvider.get());
    }

    public static AuthorItemViewModel_Factory create(Provider<AuthorItemRepository> authorItemRepositoryProvider) {
        return new AuthorItemViewModel_Factory(authorItemRepositoryProvider);
    }
}
