/*
 * Lets Dagger build CommentItemViewModel: create stores a CommentRepository provider, and get()
 * pulls a repository from it on each call and hands it to a new view model.
 */
package com.ixdenor.feedx.comment.model;

import com.ixdenor.feedx.comment.repository.CommentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CommentItemViewModel's @Inject constructor: each get() makes a new CommentItemViewModel from the
 * provided CommentRepository.
 */
public final class CommentItemViewModel_Factory implements Factory<CommentItemViewModel> {
    private final Provider<CommentRepository> commentRepositoryProvider;

    private CommentItemViewModel_Factory(Provider<CommentRepository> commentRepositoryProvider) {
        this.commentRepositoryProvider = commentRepositoryProvider;
    }

    @Override
    public CommentItemViewModel get() {
        // A new view model comes back on every call; whether two of them share one repository
        // depends on how that provider is scoped.
        return new CommentItemViewModel(commentRepositoryProvider.get());
    }

    /**
     * The sole entry point, since the constructor is private.
     */
    public static CommentItemViewModel_Factory create(Provider<CommentRepository> commentRepositoryProvider) {
        return new CommentItemViewModel_Factory(commentRepositoryProvider);
    }
}
