/*
 * Fills the map of view model class to Provider<ViewModel> that FeedViewModelFactory receives,
 * with one entry per @Binds method. Each method binds a concrete view model as ViewModel under its
 * own class key, so the factory can create it by that class. How each concrete type is built is
 * resolved elsewhere in the graph; these methods only add it to the map.
 */
package com.ixdenor.feedx.di

import androidx.lifecycle.ViewModel
import com.lm.components.mapkey.ViewModelKey
import com.ixdenor.feedx.comment.model.CommentItemViewModel
import com.ixdenor.feedx.comment.model.CommentViewModel
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.model.AuthorPageListViewModel
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel
import com.ixdenor.feedx.main.model.FeedEventViewModel
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.search.SearchViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class FeedViewModelModule {

    /**
     * A view model missing from this list makes FeedViewModelFactory throw
     * IllegalArgumentException when it is requested; adding one needs a method of this form with
     * its own key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthorItemViewModel::class)
    abstract fun bindAuthorItemViewModel(viewModel: AuthorItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AuthorPageListViewModel::class)
    abstract fun bindAuthorPageListViewModel(viewModel: AuthorPageListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedCategoryListViewModel::class)
    abstract fun bindFeedCategoryListViewModel(viewModel: FeedCategoryListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedEventViewModel::class)
    abstract fun bindFeedEventViewModel(viewModel: FeedEventViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedItemViewModel::class)
    abstract fun bindFeedItemViewModel(viewModel: FeedItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedPageListViewModel::class)
    abstract fun bindFeedPageListViewModel(viewModel: FeedPageListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedSlideViewModel::class)
    abstract fun bindFeedSlideViewModel(viewModel: FeedSlideViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    abstract fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CommentItemViewModel::class)
    abstract fun bindCommentItemViewModel(viewModel: CommentItemViewModel): ViewModel

    /**
     * Keys must be unique across the map; two methods with the same ViewModelKey fail Dagger's
     * compile-time check.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CommentViewModel::class)
    abstract fun bindCommentViewModel(viewModel: CommentViewModel): ViewModel

}
