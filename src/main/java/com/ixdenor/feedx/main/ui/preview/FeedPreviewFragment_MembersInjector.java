package com.ixdenor.feedx.main.ui.preview;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedPreviewFragment: sets the view model factory the template page reads its item and author view models from.
 */
public final class FeedPreviewFragment_MembersInjector {
    private FeedPreviewFragment_MembersInjector() {
    }

    public static void injectViewModelFactory(FeedPreviewFragment instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
