package com.ixdenor.feedx.search;

import dagger.internal.Factory;

/**
 * Dagger factory for SearchViewModel's @Inject constructor: each get() makes a new SearchViewModel.
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
    private static final SearchViewModel_Factory INSTANCE = new SearchViewModel_Factory();

    @Override
    public SearchViewModel get() {
        return new SearchViewModel();
    }

    public static SearchViewModel_Factory create() {
        return INSTANCE;
    }
}
