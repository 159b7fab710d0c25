package com.ixdenor.feedx.main.holder;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of AuthorItemHolder: sets the view model factory the holder reads its
 * AuthorItemViewModel from.
 */
public final class AuthorItemHolder_MembersInjector {
    private AuthorItemHolder_MembersInjector() {
    }

    public static void injectViewModelFactory(AuthorItemHolder instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
