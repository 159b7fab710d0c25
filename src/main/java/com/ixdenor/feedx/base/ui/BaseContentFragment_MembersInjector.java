package com.ixdenor.feedx.base.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of BaseContentFragment: sets the view model factory every feed fragment
 * (list pages, tab pagers, search) reads its view models from.
 */
public final class BaseContentFragment_MembersInjector {
    private BaseContentFragment_MembersInjector() {
    }

    public static void injectViewModelFactory(BaseContentFragment instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
