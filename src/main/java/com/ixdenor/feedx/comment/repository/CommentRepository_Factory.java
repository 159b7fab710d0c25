/*
 * Lets Dagger build CommentRepository from nine providers: two list sources, a cache, and six
 * per-action objects for publish, delete, like, unlike, stick and unstick. create stores them, and
 * each get() pulls a value from every provider and passes ten arguments to the CommentRepository
 * constructor, because the cache provider is asked twice. Nothing is kept between get() calls, so
 * any sharing of instances comes from how each provider is scoped.
 */
package com.ixdenor.feedx.comment.repository;

import com.ixdenor.feedx.comment.action.CommentCache;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CommentRepository's @Inject constructor. The component hands it one cache
 * provider; the comment list and the reply list each get their own cache from it.
 */
public final class CommentRepository_Factory implements Factory<CommentRepository> {
    /**
     * Source of the top-level comment list; its value is the first constructor argument.
     */
    private final Provider<CommentListFetcher> commentItemListFetcherProvider;
    /**
     * Source of reply lists, typed CommentReplyListModel though named as a fetcher; second
     * argument.
     */
    private final Provider<CommentReplyListModel> replyItemListFetcherProvider;
    /**
     * The only cache provider; it fills both the third and the fourth constructor argument.
     */
    private final Provider<CommentCache> cacheProvider;
    private final Provider<PublishCommentFetcher> publishCommentFetcherProvider;
    private final Provider<DeleteCommentFetcher> deleteCommentFetcherProvider;
    private final Provider<LikeCommentFetcher> likeCommentFetcherProvider;
    /**
     * These last three hand out UnlikeCommentModel, StickCommentModel and UnstickCommentModel,
     * whose factories above each wrap a CommentApiService, despite the fetcher names of the
     * fields.
     */
    private final Provider<UnlikeCommentModel> unlikeCommentFetcherProvider;
    private final Provider<StickCommentModel> stickCommentFetcherProvider;
    private final Provider<UnstickCommentModel> unstickCommentFetcherProvider;

    /**
     * Private, so create is the entry point; it passes the providers through in the same order.
     */
    private CommentRepository_Factory(Provider<CommentListFetcher> commentItemListFetcherProvider,
            Provider<CommentReplyListModel> replyItemListFetcherProvider, Provider<CommentCache> cacheProvider,
            Provider<PublishCommentFetcher> publishCommentFetcherProvider,
            Provider<DeleteCommentFetcher> deleteCommentFetcherProvider,
            Provider<LikeCommentFetcher> likeCommentFetcherProvider,
            Provider<UnlikeCommentModel> unlikeCommentFetcherProvider,
            Provider<StickCommentModel> stickCommentFetcherProvider,
            Provider<UnstickCommentModel> unstickCommentFetcherProvider) {
        this.commentItemListFetcherProvider = commentItemListFetcherProvider;
        this.replyItemListFetcherProvider = replyItemListFetcherProvider;
        this.cacheProvider = cacheProvider;
        this.publishCommentFetcherProvider = publishCommentFetcherProvider;
        this.deleteCommentFetcherProvider = deleteCommentFetcherProvider;
        this.likeCommentFetcherProvider = likeCommentFetcherProvider;
        this.unlikeCommentFetcherProvider = unlikeCommentFetcherProvider;
        this.stickCommentFetcherProvider = stickCommentFetcherProvider;
        this.unstickCommentFetcherProvider = unstickCommentFetcherProvider;
    }

    @Override
    public CommentRepository get() {
        // cacheProvider.get() runs twice, and the two caches are distinct objects only when that
        // provider is unscoped. Both arguments share one type, so the compiler would not catch
        // them swapped; their meaning comes from the order of CommentRepository's constructor, and
        // a reorder there must be mirrored here.
        return new CommentRepository(commentItemListFetcherProvider.get(), replyItemListFetcherProvider.get(),
                cacheProvider.get(), cacheProvider.get(), publishCommentFetcherProvider.get(),
                deleteCommentFetcherProvider.get(), likeCommentFetcherProvider.get(),
                unlikeCommentFetcherProvider.get(), stickCommentFetcherProvider.get(),
                unstickCommentFetcherProvider.get());
    }

    /**
     * Parameter order matches the constructor and the fields, one provider per field.
     */
    public static CommentRepository_Factory create(Provider<CommentListFetcher> commentItemListFetcherProvider,
            Provider<CommentReplyListModel> replyItemListFetcherProvider, Provider<CommentCache> cacheProvider,
            Provider<PublishCommentFetcher> publishCommentFetcherProvider,
            Provider<DeleteCommentFetcher> deleteCommentFetcherProvider,
            Provider<LikeCommentFetcher> likeCommentFetcherProvider,
            Provider<UnlikeCommentModel> unlikeCommentFetcherProvider,
            Provider<StickCommentModel> stickCommentFetcherProvider,
            Provider<UnstickCommentModel> unstickCommentFetcherProvider) {
        return new CommentRepository_Factory(commentItemListFetcherProvider, replyItemListFetcherProvider,
                cacheProvider, publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider,
                unlikeCommentFetcherProvider, stickCommentFetcherProvider, unstickCommentFetcherProvider);
    }
}
