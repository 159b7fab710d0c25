package com.ixdenor.feedx.main.ui.preview;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of SingleFeedPreviewActivity: sets the view model factory of the single-template preview.
 */
public final class SingleFeedPreviewInjector {
    private SingleFeedPreviewInjector() {
    }

    public static void injectViewModelFactory(SingleFeedPreviewActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
