package com.ixdenor.feedx.information.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedUserEditActivity: sets its view model factory.
 */
public final class FeedUserEditActivityInjector {
    private FeedUserEditActivityInjector() {
    }

    public static void injectMembers(FeedUserEditActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
