package com.ixdenor.feedx.information.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedAvatarCropActivity: sets its view model factory.
 */
public final class FeedAvatarCropActivityMembersInjector {
    private FeedAvatarCropActivityMembersInjector() {
    }

    public static void injectViewModelFactory(FeedAvatarCropActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
