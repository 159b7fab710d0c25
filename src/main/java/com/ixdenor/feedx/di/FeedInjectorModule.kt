/*
 * Declares a Dagger Android injector for each feed screen, item holder and activity listed below.
 * For every abstract method Dagger generates a subcomponent and binds its injector factory into
 * the map that dagger.android uses to inject instances of the returned type. Every subcomponent
 * installs FeedViewModelModule and FeedApiModule, so both the view model map that
 * FeedViewModelFactory needs and the API bindings are available inside each one. Nothing calls
 * these methods directly; only their return types and annotations matter.
 */
package com.ixdenor.feedx.di

import com.ixdenor.feedx.api.FeedApiModule
import com.ixdenor.feedx.comment.CommentItemHolder
import com.ixdenor.feedx.comment.ui.FeedCommentFragment
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment
import com.ixdenor.feedx.homepage.HomePageFragment
import com.ixdenor.feedx.information.ui.FeedAvatarActivity
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity
import com.ixdenor.feedx.information.ui.FeedUserEditActivity
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity
import com.ixdenor.feedx.main.holder.AuthorItemHolder
import com.ixdenor.feedx.main.holder.FeedItemHolder
import com.ixdenor.feedx.main.ui.AuthorPageListFragment
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity
import com.ixdenor.feedx.recommend.FeedRecommendFragment
import com.ixdenor.feedx.search.SearchFragment
import com.ixdenor.feedx.search.SearchTabViewPagerFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FeedInjectorModule {

    /**
     * Each entry lists the same two modules; a new entry without them would not get the view model
     * map or the API bindings from its own subcomponent.
     */
    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedPageListFragment(): FeedPageListFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeAuthorPageListFragment(): AuthorPageListFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeMainTabViewPagerFragment(): MainTabViewPagerFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeHomePageFragment(): HomePageFragment

    /**
     * Declared internal, unlike its neighbours; Dagger generates the subcomponent the same way,
     * and only the Kotlin visibility of this abstract method differs.
     */
    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    internal abstract fun contributeFeedItemHolder(): FeedItemHolder

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeAuthorItemHolder(): AuthorItemHolder

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFollowTabViewPagerFragment(): FollowTabViewPagerFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedPreviewFragment(): FeedPreviewFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedCommentFragment(): FeedCommentFragment

    /**
     * Item holders get injectors the same way as fragments and activities, and the generated
     * factory is keyed by this holder class.
     */
    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeCommentItemHolder(): CommentItemHolder

    /**
     * Activities use the same module list as the fragments, so both kinds resolve the same view
     * model and API bindings.
     */
    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeSingleFeedPreviewActivity(): SingleFeedPreviewActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeMultiFeedPreviewActivity(): MultiFeedPreviewActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedRecommendFragment(): FeedRecommendFragment

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedAvatarActivity(): FeedAvatarActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedUserEditActivity(): FeedUserEditActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedUserEditDescriptionActivity(): FeedUserEditDescriptionActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedUserEditUniqueIDActivity(): FeedUserEditUniqueIDActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeFeedAvatarCropActivity(): FeedAvatarCropActivity

    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeSearchFragment(): SearchFragment

    /**
     * Each return type can appear only once across contributed injectors, because the injector map
     * is keyed by class; a duplicate fails at compile time.
     */
    @ContributesAndroidInjector(modules = [FeedViewModelModule::class, FeedApiModule::class])
    abstract fun contributeSearchTabViewPagerFragment(): SearchTabViewPagerFragment
}
