package com.ixdenor.feedx.comment;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of CommentItemHolder: sets the view model factory the holder reads its CommentItemViewModel from.
 */
public final class CommentItemHolderInjector {
    private CommentItemHolderInjector() {
    }

    public static void injectViewModelFactory(CommentItemHolder instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
