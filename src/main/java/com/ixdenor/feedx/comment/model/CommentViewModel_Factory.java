/*
 * Lets Dagger build CommentViewModel: create stores a CommentRepository provider, and each get()
 * asks it for a repository and passes that to a new view model.
 */
package com.ixdenor.feedx.comment.model;

import com.ixdenor.feedx.comment.repository.CommentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CommentViewModel's @Inject constructor: each get() makes a new CommentViewModel from the
 * provided CommentRepository.
 */
public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
    private final Provider<CommentRepository> commentRepositoryProvider;

    private CommentViewModel_Factory(Provider<CommentRepository> commentRepositoryProvider) {
        this.commentRepositoryProvider = commentRepositoryProvider;
    }

    @Override
    public CommentViewModel get() {
        // Each call returns a fresh view model; sharing of the repository between them follows the
        // provider's scope.
        return new CommentViewModel(commentRepositoryProvider.get());
    }

    /**
     * Only way to build this factory, as the constructor is private.
     */
    public static CommentViewModel_Factory create(Provider<CommentRepository> commentRepositoryProvider) {
        return new CommentViewModel_Factory(commentRepositoryProvider);
    }
}
