/*
 * Builds AuthorPageListViewModel instances for Dagger: the AuthorRepository provider given to
 * create is asked once per get(), and each call returns a new view model built around that
 * repository.
 */
package com.ixdenor.feedx.main.model;

import com.ixdenor.feedx.main.author.AuthorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorPageListViewModel's @Inject constructor: each get() makes a new AuthorPageListViewModel from the
 * provided AuthorRepository.
 */
public final class AuthorPageListViewModel_Factory implements Factory<AuthorPageListViewModel> {
    /**
     * Held as a Provider, not as a repository, so the lookup waits until a view model is actually
     * built.
     */
    private final Provider<AuthorRepository> repositoryProvider;

    private AuthorPageListViewModel_Factory(Provider<AuthorRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AuthorPageListViewModel get() {
        return new AuthorPageListViewModel(repositoryProvider.get());
    }

    public static AuthorPageListViewModel_Factory create(Provider<AuthorRepository> repositoryProvider) {
        return new AuthorPageListViewModel_Factory(repositoryProvider);
    }
}
