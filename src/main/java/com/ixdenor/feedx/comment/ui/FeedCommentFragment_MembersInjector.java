package com.ixdenor.feedx.comment.ui;

import com.ixdenor.feedx.di.FeedViewModelFactory;

/**
 * Dagger members injector of FeedCommentFragment: sets the view model factory the comment list reads its CommentViewModel from.
 */
public final class FeedCommentFragment_MembersInjector {
    private FeedCommentFragment_MembersInjector() {
    }

    public static void injectViewModelFactory(FeedCommentFragment instance, FeedViewModelFactory viewModelFactory) {
        instance.setViewModelFactory(viewModelFactory);
    }
}
