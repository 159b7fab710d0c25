package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.AuthorItemViewModel2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorItemViewModel's @Inject constructor: each get() makes a new AuthorItemViewModel from the
 * provided AuthorItemViewModel2.
 */
public final class AuthorItemViewModel_Factory implements Factory<AuthorItemViewModel> {
    private final Provider<AuthorItemViewModel2> authorItemRepositoryProvider;

    private AuthorItemViewModel_Factory(Provider<AuthorItemViewModel2> authorItemRepositoryProvider) {
        this.authorItemRepositoryProvider = authorItemRepositoryProvider;
    }

    @Override
    public AuthorItemViewModel get() {
        return new AuthorItemViewModel(authorItemRepositoryProvider.get());
    }

    public static AuthorItemViewModel_Factory create(Provider<AuthorItemViewModel2> authorItemRepositoryProvider) {
        return new AuthorItemViewModel_Factory(authorItemRepositoryProvider);
    }
}
