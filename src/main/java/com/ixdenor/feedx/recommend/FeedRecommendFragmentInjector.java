package com.ixdenor.feedx.recommend;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedRecommendFragment: sets its view model factory.
 */
public final class FeedRecommendFragmentInjector {
    private FeedRecommendFragmentInjector() {
    }

    public static void injectViewModelFactory(FeedRecommendFragment instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
