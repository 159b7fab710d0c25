/*
 * Exercises CommentRepository end to end against FeedTestHost with user 7 signed in. The
 * repository is built from one fetcher or model per action, all sharing one comment API service,
 * plus two CommentCache instances. The test publishes a top-level comment, adds two replies to it
 * and likes it. It then checks that the listing shows only the top-level comment, marked as liked,
 * and that the cached list matches. Finally it deletes the first reply and checks that only the
 * second remains.
 */
package com.ixdenor.feedx

import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.comment.action.CommentCache
import com.ixdenor.feedx.comment.action.CommentListFetcher
import com.ixdenor.feedx.comment.action.CommentReplyListModel
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher
import com.ixdenor.feedx.comment.action.LikeCommentFetcher
import com.ixdenor.feedx.comment.action.PublishCommentFetcher
import com.ixdenor.feedx.comment.action.StickCommentModel
import com.ixdenor.feedx.comment.action.UnlikeCommentModel
import com.ixdenor.feedx.comment.action.UnstickCommentModel
import com.ixdenor.feedx.comment.bean.CommentItem
import com.ixdenor.feedx.comment.repository.CommentRepository
import com.ixdenor.feedx.main.bean.FeedItem
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentRepositoryTest {
    private val host = FeedTestHost()

    @Before
    fun setUp() {
        host.start()
        PassportManager.signInForTest(false, 7)
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        host.stop()
    }

    @Test
    fun commentsArePostedListedLikedAndRepliesDeleted() {
        val api = FeedApiModule().provideCommentApiService()
        // Arguments follow the constructor's order: list, reply list, two caches, then publish,
        // delete, like, unlike, stick and unstick.
        val repo = CommentRepository(CommentListFetcher(api), CommentReplyListModel(api), CommentCache(), CommentCache(),
            PublishCommentFetcher(api), DeleteCommentFetcher(api), LikeCommentFetcher(api), UnlikeCommentModel(api),
            StickCommentModel(api), UnstickCommentModel(api))
        val item = FeedItem(id = host.template("t"))

        // An empty CommentItem as the parent publishes a top-level comment; passing comment
        // instead makes the next two calls replies to it.
        val comment = repo.publishComment(item, CommentItem(), "nice").blockingFirst().data.comment
        val first = repo.publishComment(item, comment, "thanks").blockingFirst().data.comment
        repo.publishComment(item, comment, "agreed").blockingFirst()
        assertEquals("0", repo.likeComment(comment.id).blockingFirst().ret)

        val comments = repo.getCommentList(item, 0, 10).blockingFirst()
        // The two replies do not appear in the item's top-level list.
        assertEquals(listOf("nice"), comments.map { it.text })
        assertTrue(comments[0].isLiked)
        // The cached list for the item holds the same single top-level comment that was just
        // fetched.
        assertEquals(listOf("nice"), repo.getCachedCommentList(item.id).blockingFirst().Ll()!!.map { it.text })

        assertEquals(listOf("thanks", "agreed"), repo.fetchReplyList(comment.id, 10, item).blockingFirst().data.commentList.map { it.text })
        // Deletion takes the feed item and the reply's own id, not the parent's.
        repo.deleteComment(item, first.id).blockingFirst()
        assertEquals(listOf("agreed"), repo.fetchReplyList(comment.id, 10, item).blockingFirst().data.commentList.map { it.text })
    }
}
