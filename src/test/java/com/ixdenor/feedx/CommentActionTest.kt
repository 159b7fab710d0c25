/*
 * Runs comment actions against FeedTestHost with user 7 signed in. commentOnTemplateOf publishes a
 * template by the given author, posts a comment from user 9 on it and returns the comment id
 * parsed from the response. The stick test expects ret "0" when the signed-in user wrote the
 * template and "-1" otherwise. The unlike test first likes a comment as user 7 through the host,
 * then unlikes it through the API.
 */
package com.ixdenor.feedx

import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.comment.action.StickCommentModel
import com.ixdenor.feedx.comment.action.UnlikeCommentModel
import com.ixdenor.feedx.comment.bean.CommentActionRequest
import com.ixdenor.feedx.comment.bean.LikeCommentRequest
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentActionTest {
    private val host = FeedTestHost()
    private val api = FeedApiModule().provideCommentApiService()

    @Before
    fun setUp() {
        host.start()
        // Signs in as user 7 before each test; logout in tearDown keeps the sign-in from carrying
        // into the next test.
        PassportManager.signInForTest(false, 7)
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        host.stop()
    }

    private fun commentOnTemplateOf(author: Long): Long {
        val itemId = host.template("t", uid = author)
        val comment = host.post("/api/v1/comment/publish", JsonObject().apply {
            addProperty("item_id", itemId)
            addProperty("user_id", 9)
            addProperty("text", "nice")
        })
        // The first "id": number in the response is taken as the comment's id.
        return Regex("\"id\":(\\d+)").find(comment)!!.groupValues[1].toLong()
    }

    @Test
    fun onlyTheTemplateAuthorSticksAComment() {
        val own = commentOnTemplateOf(7)
        val others = commentOnTemplateOf(5)
        val stick = StickCommentModel(api)
        // blockingFirst waits for the first emission; user 7 wrote the first template but not the
        // second, so the two stick results differ.
        assertEquals("0", stick.ag(CommentActionRequest(own)).blockingFirst().ret)
        assertEquals("-1", stick.ag(CommentActionRequest(others)).blockingFirst().ret)
    }

    @Test
    fun unlikeAnswersWithTheCommentId() {
        val comment = commentOnTemplateOf(5)
        host.post("/api/v1/comment/like", JsonObject().apply { addProperty("comment_id", comment); addProperty("user_id", 7) })
        val answer = UnlikeCommentModel(api).ag(LikeCommentRequest(comment)).blockingFirst()
        assertEquals("0", answer.ret)
        // The unlike reply's data equals the comment id that was sent.
        assertEquals(comment, answer.data)
    }
}
