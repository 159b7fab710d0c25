package com.ixdenor.feedx.main.ui.preview;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of BaseFeedPreviewActivity: sets the view model factory a preview activity makes its list and slide view models with.
 */
public final class BaseFeedPreviewInjector {
    private BaseFeedPreviewInjector() {
    }

    public static void injectViewModelFactory(BaseFeedPreviewActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
