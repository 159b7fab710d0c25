package com.ixdenor.feedx.information.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedUserEditDescriptionActivity: sets its view model factory.
 */
public final class FeedUserEditDescriptionActivityInjector {
    private FeedUserEditDescriptionActivityInjector() {
    }

    public static void injectMembers(FeedUserEditDescriptionActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
