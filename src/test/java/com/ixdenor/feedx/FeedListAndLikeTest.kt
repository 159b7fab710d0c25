package com.ixdenor.feedx

import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.main.author.AuthorRepository
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.lm.component.api.passport.PassportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedListAndLikeTest {
    private val host = FeedTestHost()
    private val api = FeedApiModule().provideFeedApiService()

    @Before
    fun setUp() = host.start()

    @After
    fun tearDown() {
        PassportManager.logout()
        host.stop()
    }

    private fun publish(category: Long, title: String, authorId: Long) = host.template(title, category, authorId)

    private fun waitFor(check: () -> Boolean) = host.waitFor(check)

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
