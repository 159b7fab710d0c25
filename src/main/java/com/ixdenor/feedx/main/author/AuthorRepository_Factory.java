package com.ixdenor.feedx.main.author;

import com.ixdenor.feedx.api.FeedApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthorRepository's @Inject constructor: each get() makes a new AuthorRepository from the
 * provided FeedApiService.
 */
public final class AuthorRepository_Factory implements Factory<AuthorRepository> {
    private final Provider<FeedApiService> apiProvider;

    private AuthorRepository_Factory(Provider<FeedApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public AuthorRepository get() {
        return new AuthorRepository(apiProvider.get());
    }

    public static AuthorRepository_Factory create(Provider<FeedApiService> apiProvider) {
        return new AuthorRepository_Factory(apiProvider);
    }
}
