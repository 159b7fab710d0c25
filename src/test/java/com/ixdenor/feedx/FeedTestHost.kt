package com.ixdenor.feedx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.garreza.beautyplus.data.FuApplication
import com.garreza.beautyplus.data.FuInjectors
import com.google.gson.JsonObject
import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.comment.CommentItemHolder
import com.ixdenor.feedx.comment.action.CommentCache
import com.ixdenor.feedx.comment.action.CommentListFetcher
import com.ixdenor.feedx.comment.action.CommentReplyListModel
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher
import com.ixdenor.feedx.comment.action.LikeCommentFetcher
import com.ixdenor.feedx.comment.action.PublishCommentFetcher
import com.ixdenor.feedx.comment.action.StickCommentModel
import com.ixdenor.feedx.comment.action.UnlikeCommentModel
import com.ixdenor.feedx.comment.action.UnstickCommentModel
import com.ixdenor.feedx.comment.model.CommentItemViewModel
import com.ixdenor.feedx.comment.model.CommentViewModel
import com.ixdenor.feedx.comment.repository.CommentRepository
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.follow.FollowAwemeFetcher
import com.ixdenor.feedx.follow.FollowFetcher
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivityMembersInjector
import com.ixdenor.feedx.information.ui.FeedUserEditActivity
import com.ixdenor.feedx.information.ui.FeedUserEditActivityInjector
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivityInjector
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivityMembersInjector
import com.ixdenor.feedx.main.author.AuthorItemViewModel2
import com.ixdenor.feedx.main.author.AuthorRepository
import com.ixdenor.feedx.main.author.FeedCategoryRepository
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.author.FeedRepository
import com.ixdenor.feedx.main.holder.AuthorItemHolder
import com.ixdenor.feedx.main.data.InfoFetcher
import com.ixdenor.feedx.main.data.RefreshFetcher
import com.ixdenor.feedx.main.data.ReportFetcher
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.main.ui.preview.BaseFeedPreviewActivity
import com.ixdenor.feedx.search.SearchViewModel
import com.ixdenor.feedx.server.FeedServer
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector_Factory
import dagger.android.AndroidInjector
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Provider

/**
 * What the feed screen tests share: the feed server stand-in, the feed context the app binds, and
 * the view models the feed injector hands the feed pages and view holders (set here by hand).
 */
class FeedTestHost {
    val server = FeedServer()
    val app: Application = RuntimeEnvironment.getApplication()

    fun start() {
        server.start()
        ModuleCommon.initialize(app, "test")
        FeedContextHolder.bind(FeedContextImpl(app) { 7L })
    }

    fun stop() = server.stop()

    fun post(path: String, body: JsonObject): String {
        val conn = URL("http://${System.getProperty(FeedServer.HOSTS_SETTING)}$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return conn.inputStream.bufferedReader().readText()
    }

    /** Publishes a template of category by author uid; gives its id. */
    fun template(title: String, category: Long = 3, uid: Long = 5, video: Boolean = false): Long =
        Regex("\"id\":(\\d+)").find(post("/api/v1/template/publish", JsonObject().apply {
            addProperty("category_id", category)
            addProperty("title", title)
            if (video) add("video_info", JsonObject().apply { addProperty("url", "http://videos.example/$title.mp4") })
            add("author", JsonObject().apply { addProperty("uid", uid); addProperty("name", "a$uid") })
        }))!!.groupValues[1].toLong()

    fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Sets the feed view models' factory on the feed pages and preview screens of every activity
     * started after, and on the feed view holders through the application's holder injector.
     */
    fun injectFeedScreens() {
        val api = FeedApiModule().provideFeedApiService()
        val commentApi = FeedApiModule().provideCommentApiService()
        val comments = CommentRepository(CommentListFetcher(commentApi), CommentReplyListModel(commentApi), CommentCache(), CommentCache(),
            PublishCommentFetcher(commentApi), DeleteCommentFetcher(commentApi), LikeCommentFetcher(commentApi),
            UnlikeCommentModel(commentApi), StickCommentModel(commentApi), UnstickCommentModel(commentApi))
        val factory = FeedViewModelFactory(mapOf<Class<out ViewModel?>, Provider<ViewModel>>(
            FeedCategoryListViewModel::class.java to Provider { FeedCategoryListViewModel(FeedCategoryRepository(api)) },
            FeedEventViewModel::class.java to Provider { FeedEventViewModel() },
            FeedPageListViewModel::class.java to Provider { FeedPageListViewModel(FeedRepository(api)) },
            AuthorPageListViewModel::class.java to Provider { AuthorPageListViewModel(AuthorRepository(api)) },
            FeedSlideViewModel::class.java to Provider { FeedSlideViewModel() },
            FeedItemViewModel::class.java to Provider { FeedItemViewModel(FeedItemRepository(api)) },
            SearchViewModel::class.java to Provider { SearchViewModel() },
            CommentViewModel::class.java to Provider { CommentViewModel(comments) },
            CommentItemViewModel::class.java to Provider { CommentItemViewModel(comments) },
            AuthorItemViewModel::class.java to Provider {
                AuthorItemViewModel(AuthorItemViewModel2(RefreshFetcher(api), FollowFetcher(api), FollowAwemeFetcher(api), ReportFetcher(api), InfoFetcher(api)))
            }
        ))
        val holders = AndroidInjector.Factory<Any> {
            AndroidInjector<Any> { holder ->
                (holder as? AuthorItemHolder)?.viewModelFactory = factory
                (holder as? CommentItemHolder)?.viewModelFactory = factory
            }
        }
        FuInjectors.injectViewHolder(app as FuApplication, KryptonAndroidInjector_Factory.newKryptonAndroidInjector(
            mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(AuthorItemHolder::class.java to Provider { holders },
                CommentItemHolder::class.java to Provider { holders }), emptyMap(), emptySet()))
        val injectFragments = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                (f as? BaseContentFragment)?.viewModelFactory = factory
            }
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? BaseFeedPreviewActivity)?.viewModelFactory = factory
                (activity as? FeedUserEditActivity)?.let { FeedUserEditActivityInjector.injectMembers(it, factory) }
                (activity as? FeedUserEditDescriptionActivity)?.let { FeedUserEditDescriptionActivityInjector.injectMembers(it, factory) }
                (activity as? FeedUserEditUniqueIDActivity)?.let { FeedUserEditUniqueIDActivityMembersInjector.injectViewModelFactory(it, factory) }
                (activity as? FeedAvatarCropActivity)?.let { FeedAvatarCropActivityMembersInjector.injectViewModelFactory(it, factory) }
                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(injectFragments, true)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
