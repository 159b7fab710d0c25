package com.ixdenor.feedx.main.ui.preview;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of MultiFeedPreviewActivity: sets the view model factory of the multi-template preview.
 */
public final class MultiFeedPreviewActivityInjector {
    private MultiFeedPreviewActivityInjector() {
    }

    public static void injectViewModelFactory(MultiFeedPreviewActivity instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
