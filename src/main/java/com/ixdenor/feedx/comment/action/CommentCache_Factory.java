package com.ixdenor.feedx.comment.action;

import dagger.internal.Factory;

/**
 * Dagger factory for CommentCache's @Inject constructor: each get() makes a new CommentCache.
 */
public final class CommentCache_Factory implements Factory<CommentCache> {
    private static final CommentCache_Factory INSTANCE = new CommentCache_Factory();

    @Override
    public CommentCache get() {
        return new CommentCache();
    }

    public static CommentCache_Factory create() {
        return INSTANCE;
    }
}
