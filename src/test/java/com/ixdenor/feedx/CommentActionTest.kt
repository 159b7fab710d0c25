package com.ixdenor.feedx

import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.comment.action.StickCommentModel
import com.ixdenor.feedx.comment.action.UnlikeCommentModel
import com.ixdenor.feedx.comment.bean.CommentActionRequest
import com.ixdenor.feedx.comment.bean.LikeCommentRequest
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.infrastructure.base.ModuleCommon
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CommentActionTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()
    private val api = FeedApiModule().provideCommentApiService()
    private var userId = 7L

    @Before
    fun setUp() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app) { userId })
        PassportManager.signInForTest(false)
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        server.stop()
    }

    private fun post(path: String, body: JsonObject): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return conn.inputStream.bufferedReader().readText()
    }

    private fun commentOnTemplateOf(author: Long): Long {
        val item = post("/api/v1/template/publish", JsonObject().apply {
            addProperty("title", "t")
            add("author", JsonObject().apply { addProperty("uid", author) })
        })
        val itemId = Regex("\"id\":(\\d+)").find(item)!!.groupValues[1].toLong()
        val comment = post("/api/v1/comment/publish", JsonObject().apply {
            addProperty("item_id", itemId)
            addProperty("user_id", 9)
            addProperty("text", "nice")
        })
        return Regex("\"id\":(\\d+)").find(comment)!!.groupValues[1].toLong()
    }

    @Test
    fun onlyTheTemplateAuthorSticksAComment() {
        val own = commentOnTemplateOf(7)
        val others = commentOnTemplateOf(5)
        val stick = StickCommentModel(api)
        assertEquals("0", stick.ag(CommentActionRequest(own)).blockingFirst().ret)
        assertEquals("-1", stick.ag(CommentActionRequest(others)).blockingFirst().ret)
    }

    @Test
    fun unlikeAnswersWithTheCommentId() {
        val comment = commentOnTemplateOf(5)
        post("/api/v1/comment/like", JsonObject().apply { addProperty("comment_id", comment); addProperty("user_id", 7) })
        val answer = UnlikeCommentModel(api).ag(LikeCommentRequest(comment)).blockingFirst()
        assertEquals("0", answer.ret)
        assertEquals(comment, answer.data)
    }
}
