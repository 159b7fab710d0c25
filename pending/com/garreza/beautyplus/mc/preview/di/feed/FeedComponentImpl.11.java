package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.base.ui.BaseFragmentInjector;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.di.HomePageFragmentModule;
import com.ixdenor.feedx.di.MainTabViewPagerFragmentModule;
import com.ixdenor.feedx.homepage.HomePageFragment;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.model.AuthorItemViewModel;
import com.ixdenor.feedx.main.model.AuthorPageListViewModel;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel;
import com.ixdenor.feedx.main.model.FeedEventViewModel;
import com.ixdenor.feedx.main.model.FeedItemViewModel;
import com.ixdenor.feedx.main.model.FeedPageListViewModel;
import com.ixdenor.feedx.main.model.FeedSlideViewModel;
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment;
import com.ixdenor.feedx.search.SearchViewModel;
import java.util.Map;

/**
 * The subcomponents and builders below are non-static inner classes, so each one needs an
 * enclosing FeedSubcomponentImpl instance to be created.
 */
public final class FeedComponentImpl implements FeedComponent {
  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    /**
     * Builds the injector for MainTabViewPagerFragment. The fragment must be seeded before build
     * is called.
     */
    private final class MainTabViewPagerFragmentSubcomponentBuilder extends MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private MainTabViewPagerFragment fragment;

      @Override
      public void seedInstance(MainTabViewPagerFragment instance) {
        setFragment(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setFragment(MainTabViewPagerFragment fragment) {
        // Rejects null at once with a NullPointerException, so a missing fragment fails here and
        // not later during injection.
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent createSubcomponent() {
        // A builder makes its own FeedApiModule on the first build and keeps it for later builds.
        // Subcomponents from different builders therefore never share an api module instance.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance or setFragment was not called first, so
        // build needs a fragment to be seeded.
        dagger.internal.Preconditions.checkBuilderRequirement(fragment, MainTabViewPagerFragment.class);
        return new MainTabViewPagerFragmentSubcomponentImpl(apiModule, fragment);
      }
    }

    /**
     * Holds the provider graph for the feed, author, category, item and comment view models. It
     * hands MainTabViewPagerFragment a view model factory over that graph.
     */
    private final class MainTabViewPagerFragmentSubcomponentImpl implements MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent {
      private javax.inject.Provider<FeedApiService> feedApiProvider;

      private javax.inject.Provider<SearchApiService> searchApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedRemoteSource> feedDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedLocalSource> feedLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepositoryProvider;

      private javax.inject.Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private javax.inject.Provider<AuthorApiService> authorApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.AuthorRemoteSource> authorDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorRepository> authorRepositoryProvider;

      private javax.inject.Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedCategoryRemoteSource> categoryDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedCategoryRepository> categoryRepositoryProvider;

      private javax.inject.Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemEventSource> feedItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemSlideSource> feedItemLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemStatSource> feedItemRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedItemRepository> feedItemRepositoryProvider;

      private javax.inject.Provider<FeedItemViewModel> feedItemViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.RefreshFetcher> authorItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowFetcher> followSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followRepositoryProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ReportFetcher> authorFollowSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.InfoFetcher> authorFollowDataProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.repository.AuthorItemRepository> authorItemRepositoryProvider;

      private javax.inject.Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private javax.inject.Provider<CommentApiService> commentApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> commentLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> commentReplySourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentLikeSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> commentDeleteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.StickCommentModel> commentReportSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> commentUserSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepositoryProvider;

      private javax.inject.Provider<CommentViewModel> commentViewModelProvider;

      private javax.inject.Provider<CommentItemViewModel> commentItemViewModelProvider;

      /**
       * The whole provider graph is wired once here. The fragment itself does not feed into any of
       * the providers.
       */
      private MainTabViewPagerFragmentSubcomponentImpl(FeedApiModule apiModule,
          MainTabViewPagerFragment fragmentParam) {

        initialize(apiModule, fragmentParam);
      }

      private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModelProviders(
          ) {
        // The double cast through the raw Provider is needed because generics are invariant: a
        // Provider<FeedPageListViewModel> is not a Provider<ViewModel>, even though the view model
        // is one.
        return dagger.internal.MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorItemViewModelProvider).put(CommentViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentViewModelProvider).put(CommentItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, com.ixdenor.feedx.main.model.FeedEventViewModelFactory.create()).put(FeedSlideViewModel.class, com.ixdenor.feedx.main.model.FeedSlideViewModelFactory.create()).put(SearchViewModel.class, com.ixdenor.feedx.search.SearchViewModelFactory.create()).build();
      }

      /**
       * Wraps the current provider map; the fragment asks this factory for its view models by
       * class.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule apiModule,
          final MainTabViewPagerFragment fragmentParam) {
        // Order matters: each factory takes providers assigned on earlier lines, so moving a line
        // above the one that assigns its input passes a null provider into that factory.
        this.feedApiProvider = com.ixdenor.feedx.api.FeedApiServiceFactory.create(apiModule);
        this.searchApiProvider = com.ixdenor.feedx.api.SearchApiServiceFactory.create(apiModule);
        // The search api provider is shared: it feeds the feed remote source here and the author
        // remote source further down.
        this.feedDataSourceProvider = com.ixdenor.feedx.main.data.FeedRemoteSourceFactory.create(feedApiProvider, searchApiProvider);
        this.feedLocalSourceProvider = com.ixdenor.feedx.main.data.FeedLocalSourceFactory.create(feedApiProvider);
        this.feedRepositoryProvider = com.ixdenor.feedx.main.repository.FeedRepositoryFactory.create(feedDataSourceProvider, feedLocalSourceProvider);
        this.feedPageListViewModelProvider = com.ixdenor.feedx.main.model.FeedPageListViewModelFactory.create(feedRepositoryProvider);
        this.authorApiProvider = com.ixdenor.feedx.api.AuthorApiServiceFactory.create(apiModule);
        this.authorDataSourceProvider = com.ixdenor.feedx.main.data.AuthorRemoteSourceFactory.create(authorApiProvider, searchApiProvider);
        this.authorRepositoryProvider = com.ixdenor.feedx.main.repository.AuthorRepositoryFactory.create(authorDataSourceProvider);
        this.authorPageListViewModelProvider = com.ixdenor.feedx.main.model.AuthorPageListViewModelFactory.create(authorRepositoryProvider);
        this.categoryDataSourceProvider = com.ixdenor.feedx.main.data.FeedCategoryRemoteSourceFactory.create(feedApiProvider);
        this.categoryRepositoryProvider = com.ixdenor.feedx.main.repository.FeedCategoryRepositoryFactory.create(categoryDataSourceProvider);
        this.feedCategoryListViewModelProvider = com.ixdenor.feedx.main.model.FeedCategoryListViewModelFactory.create(categoryRepositoryProvider);
        this.feedItemSourceProvider = com.ixdenor.feedx.main.data.ItemEventSourceFactory.create(feedApiProvider);
        this.feedItemLocalSourceProvider = com.ixdenor.feedx.main.data.ItemSlideSourceFactory.create(feedApiProvider);
        this.feedItemRemoteSourceProvider = com.ixdenor.feedx.main.data.ItemStatSourceFactory.create(feedApiProvider);
        // The item repository takes the event, slide and stat sources, in that order, all built on
        // the feed api provider.
        this.feedItemRepositoryProvider = com.ixdenor.feedx.main.repository.ItemRepositoryFactory.create(feedItemSourceProvider, feedItemLocalSourceProvider, feedItemRemoteSourceProvider);
        this.feedItemViewModelProvider = com.ixdenor.feedx.main.model.FeedItemViewModelFactory.create(feedItemRepositoryProvider);
        this.authorItemSourceProvider = com.ixdenor.feedx.main.data.RefreshFetcherFactory.create(authorApiProvider);
        this.followSourceProvider = com.ixdenor.feedx.follow.FollowFetcherFactory.create(authorApiProvider);
        this.followRepositoryProvider = com.ixdenor.feedx.follow.FollowAwemeFetcherFactory.create(authorApiProvider);
        this.authorFollowSourceProvider = com.ixdenor.feedx.main.data.ReportFetcherFactory.create(authorApiProvider);
        this.authorFollowDataProvider = com.ixdenor.feedx.main.data.InfoFetcherFactory.create(authorApiProvider);
        // The author item repository takes five fetchers, all built from the same author api
        // provider, in this positional order.
        this.authorItemRepositoryProvider = com.ixdenor.feedx.main.repository.AuthorItemRepositoryFactory.create(authorItemSourceProvider, followSourceProvider, followRepositoryProvider, authorFollowSourceProvider, authorFollowDataProvider);
        this.authorItemViewModelProvider = com.ixdenor.feedx.main.model.AuthorItemViewModelFactory.create(authorItemRepositoryProvider);
        // Every comment fetcher and model below is built from this single comment api provider.
        this.commentApiProvider = com.ixdenor.feedx.api.CommentApiServiceFactory.create(apiModule);
        this.commentSourceProvider = com.ixdenor.feedx.comment.data.CommentListFetcherFactory.create(commentApiProvider);
        this.commentRemoteSourceProvider = com.ixdenor.feedx.comment.data.CommentReplyListModelFactory.create(commentApiProvider);
        this.commentLocalSourceProvider = com.ixdenor.feedx.comment.data.PublishCommentFetcherFactory.create(commentApiProvider);
        this.commentReplySourceProvider = com.ixdenor.feedx.comment.data.DeleteCommentFetcherFactory.create(commentApiProvider);
        this.commentLikeSourceProvider = com.ixdenor.feedx.comment.data.LikeCommentFetcherFactory.create(commentApiProvider);
        this.commentDeleteSourceProvider = com.ixdenor.feedx.comment.data.UnlikeCommentModelFactory.create(commentApiProvider);
        this.commentReportSourceProvider = com.ixdenor.feedx.comment.data.StickCommentModelFactory.create(commentApiProvider);
        this.commentUserSourceProvider = com.ixdenor.feedx.comment.data.UnstickCommentModelFactory.create(commentApiProvider);
        // The third argument is made inline and kept in no field. The arguments are matched by
        // position to the repository factory, so their order must not change.
        this.commentRepositoryProvider = com.ixdenor.feedx.comment.repository.CommentRepositoryFactory.create(commentSourceProvider, commentRemoteSourceProvider, com.ixdenor.feedx.comment.data.CommentRequestFactory.create(), commentLocalSourceProvider, commentReplySourceProvider, commentLikeSourceProvider, commentDeleteSourceProvider, commentReportSourceProvider, commentUserSourceProvider);
        this.commentViewModelProvider = com.ixdenor.feedx.comment.model.CommentViewModelFactory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = com.ixdenor.feedx.comment.model.CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(MainTabViewPagerFragment arg0) {
        injectMainTabViewPagerFragment(arg0);
      }

      private MainTabViewPagerFragment injectFragmentMembers(MainTabViewPagerFragment instance) {
        // Every injection builds a new FeedViewModelFactory over a new provider map. The providers
        // behind it are the fields set in initialize, so they are shared by all injections through
        // this subcomponent.
        BaseFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }

      public void injectMainTabViewPagerFragment(MainTabViewPagerFragment fragment) {
        injectFragmentMembers(fragment);
      }
    }

    /**
     * Builds the injector for AuthorItemHolder. Like the fragment builders, it requires a non-null
     * holder before build.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        setHolder(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setHolder(AuthorItemHolder holder) {
        this.authorItemHolder = dagger.internal.Preconditions.checkNotNull(holder);
      }

      public AuthorItemHolderModule.AuthorItemHolderSubcomponent createSubcomponent() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no holder was seeded before build.
        dagger.internal.Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }
    }

    /**
     * Builds the injector for HomePageFragment, with the same rules as the main tab builder: the
     * fragment must be non-null and seeded before build.
     */
    private final class HomePageFragmentSubcomponentBuilder extends HomePageFragmentModule.HomePageFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private HomePageFragment fragment;

      @Override
      public void seedInstance(HomePageFragment instance) {
        setFragment(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setFragment(HomePageFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public HomePageFragmentModule.HomePageFragmentSubcomponent createSubcomponent() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if build runs before a fragment is seeded.
        dagger.internal.Preconditions.checkBuilderRequirement(fragment, HomePageFragment.class);
        return new HomePageFragmentSubcomponentImpl(apiModule, fragment);
      }
    }

    /**
     * Gives HomePageFragment its own copy of the feed, author, category, item and comment graph,
     * built from this builder's api module.
     */
    private final class HomePageFragmentSubcomponentImpl implements HomePageFragmentModule.HomePageFragmentSubcomponent {
      private javax.inject.Provider<FeedApiService> feedApiProvider;

      private javax.inject.Provider<SearchApiService> searchApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedRemoteSource> feedDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedLocalSource> feedLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepositoryProvider;

      private javax.inject.Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private javax.inject.Provider<AuthorApiService> authorApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.AuthorRemoteSource> authorDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorRepository> authorRepositoryProvider;

      private javax.inject.Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.FeedCategoryRemoteSource> categoryDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedCategoryRepository> categoryRepositoryProvider;

      private javax.inject.Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemEventSource> feedItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemSlideSource> feedItemLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ItemStatSource> feedItemRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedItemRepository> feedItemRepositoryProvider;

      private javax.inject.Provider<FeedItemViewModel> feedItemViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.RefreshFetcher> authorItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowFetcher> followSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followRepositoryProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ReportFetcher> authorFollowSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.InfoFetcher> authorFollowDataProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.repository.AuthorItemRepository> authorItemRepositoryProvider;

      private javax.inject.Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private javax.inject.Provider<CommentApiService> commentApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> commentLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> commentReplySourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentLikeSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> commentDeleteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.StickCommentModel> commentReportSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> commentUserSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepositoryProvider;

      private javax.inject.Provider<CommentViewModel> commentViewModelProvider;

      private javax.inject.Provider<CommentItemViewModel> commentItemViewModelProvider;

      private HomePageFragmentSubcomponentImpl(FeedApiModule apiModule,
          HomePageFragment fragmentParam) {

        initialize(apiModule, fragmentParam);
      }

      private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModelProviders(
          ) {
        // The key set must stay in step with the map in MainTabViewPagerFragmentSubcomponentImpl,
        // for the same reason as the graph below.
        return dagger.internal.MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorItemViewModelProvider).put(CommentViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentViewModelProvider).put(CommentItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, com.ixdenor.feedx.main.model.FeedEventViewModelFactory.create()).put(FeedSlideViewModel.class, com.ixdenor.feedx.main.model.FeedSlideViewModelFactory.create()).put(SearchViewModel.class, com.ixdenor.feedx.search.SearchViewModelFactory.create()).build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule apiModule,
          final HomePageFragment fragmentParam) {
        // This graph is the same as the one in MainTabViewPagerFragmentSubcomponentImpl, line for
        // line. A dependency added or changed here should be changed there too, or the two
        // fragments will get different view models.
        this.feedApiProvider = com.ixdenor.feedx.api.FeedApiServiceFactory.create(apiModule);
        this.searchApiProvider = com.ixdenor.feedx.api.SearchApiServiceFactory.create(apiModule);
        this.feedDataSourceProvider = com.ixdenor.feedx.main.data.FeedRemoteSourceFactory.create(feedApiProvider, searchApiProvider);
        this.feedLocalSourceProvider = com.ixdenor.feedx.main.data.FeedLocalSourceFactory.create(feedApiProvider);
        this.feedRepositoryProvider = com.ixdenor.feedx.main.repository.FeedRepositoryFactory.create(feedDataSourceProvider, feedLocalSourceProvider);
        this.feedPageListViewModelProvider = com.ixdenor.feedx.main.model.FeedPageListViewModelFactory.create(feedRepositoryProvider);
        this.authorApiProvider = com.ixdenor.feedx.api.AuthorApiServiceFactory.create(apiModule);
        this.authorDataSourceProvider = com.ixdenor.feedx.main.data.AuthorRemoteSourceFactory.create(authorApiProvider, searchApiProvider);
        this.authorRepositoryProvider = com.ixdenor.feedx.main.repository.AuthorRepositoryFactory.create(authorDataSourceProvider);
        this.authorPageListViewModelProvider = com.ixdenor.feedx.main.model.AuthorPageListViewModelFactory.create(authorRepositoryProvider);
        this.categoryDataSourceProvider = com.ixdenor.feedx.main.data.FeedCategoryRemoteSourceFactory.create(feedApiProvider);
        this.categoryRepositoryProvider = com.ixdenor.feedx.main.repository.FeedCategoryRepositoryFactory.create(categoryDataSourceProvider);
        this.feedCategoryListViewModelProvider = com.ixdenor.feedx.main.model.FeedCategoryListViewModelFactory.create(categoryRepositoryProvider);
        this.feedItemSourceProvider = com.ixdenor.feedx.main.data.ItemEventSourceFactory.create(feedApiProvider);
        this.feedItemLocalSourceProvider = com.ixdenor.feedx.main.data.ItemSlideSourceFactory.create(feedApiProvider);
        this.feedItemRemoteSourceProvider = com.ixdenor.feedx.main.data.ItemStatSourceFactory.create(feedApiProvider);
        this.feedItemRepositoryProvider = com.ixdenor.feedx.main.repository.ItemRepositoryFactory.create(feedItemSourceProvider, feedItemLocalSourceProvider, feedItemRemoteSourceProvider);
        this.feedItemViewModelProvider = com.ixdenor.feedx.main.model.FeedItemViewModelFactory.create(feedItemRepositoryProvider);
        this.authorItemSourceProvider = com.ixdenor.feedx.main.data.RefreshFetcherFactory.create(authorApiProvider);
        this.followSourceProvider = com.ixdenor.feedx.follow.FollowFetcherFactory.create(authorApiProvider);
        this.followRepositoryProvider = com.ixdenor.feedx.follow.FollowAwemeFetcherFactory.create(authorApiProvider);
        this.authorFollowSourceProvider = com.ixdenor.feedx.main.data.ReportFetcherFactory.create(authorApiProvider);
        this.authorFollowDataProvider = com.ixdenor.feedx.main.data.InfoFetcherFactory.create(authorApiProvider);
        this.authorItemRepositoryProvider = com.ixdenor.feedx.main.repository.AuthorItemRepositoryFactory.create(authorItemSourceProvider, followSourceProvider, followRepositoryProvider, authorFollowSourceProvider, authorFollowDataProvider);
        this.authorItemViewModelProvider = com.ixdenor.feedx.main.model.AuthorItemViewModelFactory.create(authorItemRepositoryProvider);
        this.commentApiProvider = com.ixdenor.feedx.api.CommentApiServiceFactory.create(apiModule);
        this.commentSourceProvider = com.ixdenor.feedx.comment.data.CommentListFetcherFactory.create(commentApiProvider);
        this.commentRemoteSourceProvider = com.ixdenor.feedx.comment.data.CommentReplyListModelFactory.create(commentApiProvider);
        this.commentLocalSourceProvider = com.ixdenor.feedx.comment.data.PublishCommentFetcherFactory.create(commentApiProvider);
        this.commentReplySourceProvider = com.ixdenor.feedx.comment.data.DeleteCommentFetcherFactory.create(commentApiProvider);
        this.commentLikeSourceProvider = com.ixdenor.feedx.comment.data.LikeCommentFetcherFactory.create(commentApiProvider);
        this.commentDeleteSourceProvider = com.ixdenor.feedx.comment.data.UnlikeCommentModelFactory.create(commentApiProvider);
        this.commentReportSourceProvider = com.ixdenor.feedx.comment.data.StickCommentModelFactory.create(commentApiProvider);
        this.commentUserSourceProvider = com.ixdenor.feedx.comment.data.UnstickCommentModelFactory.create(commentApiProvider);
        this.commentRepositoryProvider = com.ixdenor.feedx.comment.repository.CommentRepositoryFactory.create(commentSourceProvider, commentRemoteSourceProvider, com.ixdenor.feedx.comment.data.CommentRequestFactory.create(), commentLocalSourceProvider, commentReplySourceProvider, commentLikeSourceProvider, commentDeleteSourceProvider, commentReportSourceProvider, commentUserSourceProvider);
        this.commentViewModelProvider = com.ixdenor.feedx.comment.model.CommentViewModelFactory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = com.ixdenor.feedx.comment.model.CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(HomePageFragment arg0) {
        injectHomePageFragment(arg0);
      }

      private HomePageFragment injectFragmentMembers(HomePageFragment instance) {
        // A new factory and a new map are made per injection. The providers behind them stay the
        // ones set in initialize.
        BaseFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }

      public void injectHomePageFragment(HomePageFragment fragment) {
        injectFragmentMembers(fragment);
      }
    }

    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      @Override
      public void inject(FeedAvatarActivity arg0) {
        injectFeedAvatarActivity(arg0);
      }

      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {
      }

      public void injectFeedAvatarActivity(FeedAvatarActivity feedAvatarActivity) {
      }
    }
  }
}
