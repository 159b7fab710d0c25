package com.ixdenor.feedx.information.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedUserEditUniqueIDActivity: sets its view model factory.
 */
public final class FeedUserEditUniqueIDActivityMembersInjector {
    private FeedUserEditUniqueIDActivityMembersInjector() {
    }

    public static void injectViewModelFactory(FeedUserEditUniqueIDActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
