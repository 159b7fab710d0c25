package com.ixdenor.feedx

import android.os.Looper
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.y
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.main.author.AuthorRepository
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.infrastructure.base.ModuleCommon
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FeedListAndLikeTest {
    private val server = FeedServer()
    private val app = RuntimeEnvironment.getApplication()
    private val api = FeedApiModule().provideFeedApiService()

    @Before
    fun setUp() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app) { 7L })
    }

    @After
    fun tearDown() {
        PassportManager.logout()
        server.stop()
    }

    private fun publish(category: Long, title: String, authorId: Long): Long {
        val body = JsonObject().apply {
            addProperty("category_id", category)
            addProperty("title", title)
            add("author", JsonObject().apply { addProperty("uid", authorId); addProperty("name", "a$authorId") })
        }
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}/api/v1/template/publish")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = conn.inputStream.bufferedReader().readText()
        return Regex("\"id\":(\\d+)").find(answer)!!.groupValues[1].toLong()
    }

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun signedInUserLikesATemplate() {
        PassportManager.signInForTest(false)
        val id = publish(3, "sunset", 5)
        val vm = FeedItemViewModel(FeedItemRepository(api))
        vm.updateItem(FeedItem(id = id))
        vm.likeItem()
        waitFor { vm.state.likeRequest is y }
        assertTrue(vm.state.item.like)
        assertEquals(1L, vm.state.item.likeCount)
    }

    @Test
    fun likeWithoutSignInFails() {
        val id = publish(3, "sunset", 5)
        val vm = FeedItemViewModel(FeedItemRepository(api))
        vm.updateItem(FeedItem(id = id))
        vm.likeItem()
        waitFor { vm.state.likeRequest is d_2 }
        assertTrue(vm.state.likeRequest is d_2)
    }

    @Test
    fun categoryListLoadsAndTheAuthorDeletesATemplate() {
        PassportManager.signInForTest(false)
        publish(3, "mine", 7)
        publish(3, "other", 5)
        publish(4, "elsewhere", 5)
        val vm = FeedPageListViewModel(FeedRepository(api))
        vm.c { copy(listType = FeedType.MainFeedType.Feed, id = 3) }
        vm.refresh()
        waitFor { vm.state.substate.list.size == 2 }
        assertEquals(listOf("mine", "other"), vm.state.substate.list.map { it.title })

        vm.deleteItem(vm.state.substate.list[0])
        waitFor { vm.state.deleteRequest is y }
        assertEquals(listOf("other"), vm.state.substate.list.map { it.title })
    }

    @Test
    fun likedTemplatesListAndAuthorSearch() {
        PassportManager.signInForTest(false)
        val liked = publish(3, "liked", 5)
        publish(3, "not liked", 6)
        val item = FeedItemViewModel(FeedItemRepository(api))
        item.updateItem(FeedItem(id = liked))
        item.likeItem()
        waitFor { item.state.likeRequest is y }

        val likes = FeedPageListViewModel(FeedRepository(api))
        likes.c { copy(listType = FeedType.FeedEmptyType.LIKE, id = 7) }
        likes.refresh()
        waitFor { likes.state.substate.list.isNotEmpty() }
        assertEquals(listOf("liked"), likes.state.substate.list.map { it.title })

        val authors = AuthorPageListViewModel(AuthorRepository(api))
        authors.c { copy(listType = FeedType.SearchFeedType.AUTHOR, params = mapOf("PARAMS_KEY_SEARCH_KEYWORD" to "a6")) }
        authors.refresh()
        waitFor { authors.state.substate.list.isNotEmpty() }
        assertEquals(listOf(6L), authors.state.substate.list.map { it.id })
    }
}
