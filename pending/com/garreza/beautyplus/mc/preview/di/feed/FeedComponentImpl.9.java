package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiModule_AuthorApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_CommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_FeedApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_SearchApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.data.CommentListFetcher_Factory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.data.CommentReplyListModel_Factory;
import com.ixdenor.feedx.comment.data.CommentSourceModule_ProvideCommentSourceFactory;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.data.DeleteCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.data.LikeCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.data.PublishCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.data.StickCommentModel_Factory;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.data.UnlikeCommentModel_Factory;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;
import com.ixdenor.feedx.comment.data.UnstickCommentModel_Factory;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModelFactory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModelFactory;
import com.ixdenor.feedx.comment.repository.CommentRepository;
import com.ixdenor.feedx.comment.repository.CommentRepository_Factory;
import com.ixdenor.feedx.comment.ui.FeedCommentFragment;
import com.ixdenor.feedx.comment.ui.FeedCommentFragment_MembersInjector;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedCommentFragmentModule;
import com.ixdenor.feedx.di.FeedPreviewFragmentModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcher_Factory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.data.AuthorRemoteSource;
import com.ixdenor.feedx.main.data.AuthorRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedCategorySource;
import com.ixdenor.feedx.main.data.FeedCategorySource_Factory;
import com.ixdenor.feedx.main.data.FeedEventSource;
import com.ixdenor.feedx.main.data.FeedEventSource_Factory;
import com.ixdenor.feedx.main.data.FeedLocalSource;
import com.ixdenor.feedx.main.data.FeedLocalSource_Factory;
import com.ixdenor.feedx.main.data.FeedRecommendSource;
import com.ixdenor.feedx.main.data.FeedRecommendSource_Factory;
import com.ixdenor.feedx.main.data.FeedRemoteSource;
import com.ixdenor.feedx.main.data.FeedRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedSlideSource;
import com.ixdenor.feedx.main.data.FeedSlideSource_Factory;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.InfoFetcher_Factory;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcher_Factory;
import com.ixdenor.feedx.main.data.ReportFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher_Factory;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.model.AuthorItemViewModel;
import com.ixdenor.feedx.main.model.AuthorItemViewModelFactory;
import com.ixdenor.feedx.main.model.AuthorPageListViewModel;
import com.ixdenor.feedx.main.model.AuthorPageListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedEventViewModel;
import com.ixdenor.feedx.main.model.FeedEventViewModelProvider;
import com.ixdenor.feedx.main.model.FeedItemViewModel;
import com.ixdenor.feedx.main.model.FeedItemViewModelFactory;
import com.ixdenor.feedx.main.model.FeedPageListViewModel;
import com.ixdenor.feedx.main.model.FeedPageListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedSlideViewModel;
import com.ixdenor.feedx.main.model.FeedSlideViewModelProvider;
import com.ixdenor.feedx.main.author.AuthorItemViewModel2;
import com.ixdenor.feedx.main.repository.AuthorItemViewModel2_Factory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.repository.AuthorRepository_Factory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.repository.FeedCategoryRepository_Factory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.repository.FeedItemRepository_Factory;
import com.ixdenor.feedx.main.author.FeedRepository;
import com.ixdenor.feedx.main.repository.FeedRepository_Factory;
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment;
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment_MembersInjector;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModelProvider;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

public final class FeedComponentImpl implements FeedComponent {

  // Holds the injectors for the feed avatar, author item, feed comment and feed preview screens.
  private final class FeedSubcomponentImpl implements FeedSubcomponent {

    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {

      }

      @Override
      public void inject(FeedAvatarActivity activity) {
      }
    }

    /**
     * Builds the author item holder graph. seedInstance must be called before build(); the API
     * module is created on demand.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder seedInstance;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        // Rejects a null holder immediately with a NullPointerException. The error therefore
        // appears where the null is passed, not later at build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
        // This field is only ever set here. The first build() therefore creates a FeedApiModule,
        // and any later build() on the same builder reuses that same module instance.
        if(apiModule == null) {
          apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance was never called, so build() cannot return
        // a subcomponent without its holder.
        Preconditions.checkBuilderRequirement(seedInstance, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, seedInstance);
      }
    }

    /**
     * Follows the same contract as the author item builder: seed the fragment first, then build.
     * One FeedApiModule is used per builder.
     */
    private final class FeedCommentFragmentSubcomponentBuilder extends FeedCommentFragmentModule.FeedCommentFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private FeedCommentFragment seedInstance;

      @Override
      public void seedInstance(FeedCommentFragment instance) {
        // A null fragment fails here with a NullPointerException, not at build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FeedCommentFragmentModule.FeedCommentFragmentSubcomponent build() {
        if(apiModule == null) {
          apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no fragment was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, FeedCommentFragment.class);
        return new FeedCommentFragmentSubcomponentImpl(apiModule, seedInstance);
      }
    }

    /**
     * Creates its own full provider graph from the FeedApiModule its builder supplies. None of
     * these providers is shared with the preview fragment's graph.
     */
    private final class FeedCommentFragmentSubcomponentImpl implements FeedCommentFragmentModule.FeedCommentFragmentSubcomponent {
      private Provider<RefreshFetcher> authorDataSourceProvider;

      private Provider<FollowFetcher> followDataSourceProvider;

      private Provider<FollowAwemeFetcher> followRecordSourceProvider;

      private Provider<ReportFetcher> authorFollowSourceProvider;

      private Provider<InfoFetcher> authorLocalSourceProvider;

      /**
       * The field names in this class do not always match the types they hold, so rely on the
       * declared type, not the name, when deciding where a provider may be passed. This one holds
       * the AuthorItemViewModel2 provider that AuthorItemViewModelFactory consumes.
       */
      private Provider<AuthorItemViewModel2> authorRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> commentRemoteSourceProvider;

      private Provider<CommentReplyListModel> commentLocalSourceProvider;

      private Provider<PublishCommentFetcher> commentReplySourceProvider;

      private Provider<DeleteCommentFetcher> commentLikeSourceProvider;

      private Provider<LikeCommentFetcher> commentVoteSourceProvider;

      private Provider<UnlikeCommentModel> commentDeleteSourceProvider;

      private Provider<StickCommentModel> commentReportSourceProvider;

      private Provider<UnstickCommentModel> commentShareSourceProvider;

      private Provider<CommentRepository> commentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<SearchApiService> searchApiServiceProvider;

      private Provider<FeedRemoteSource> feedRemoteSourceProvider;

      private Provider<FeedLocalSource> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiServiceProvider;

      private Provider<AuthorRemoteSource> authorPageRemoteSourceProvider;

      private Provider<AuthorRepository> authorPageRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedCategorySource> categorySourceProvider;

      private Provider<FeedCategoryRepository> categoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventSource> itemEventSourceProvider;

      private Provider<FeedSlideSource> itemSlideSourceProvider;

      private Provider<FeedRecommendSource> itemStatSourceProvider;

      private Provider<FeedItemRepository> itemRepositoryProvider;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      /**
       * Every provider is created up front in the constructor, before any inject call. Only the
       * view models themselves are deferred until a provider's get() is called.
       */
      private FeedCommentFragmentSubcomponentImpl(FeedApiModule apiModuleParam,
          FeedCommentFragment instanceParam) {
        initialize(apiModuleParam, instanceParam);
      }

      /**
       * Builds a new map on every call, keyed by the ViewModel class that the factory looks up. A
       * class missing from this map cannot be created through this factory.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
        // The raw (Provider) casts are needed because Java generics do not accept a
        // Provider<FeedPageListViewModel> where a Provider<ViewModel> is expected. The map size of
        // 10 matches the ten entries, so keep it in step when adding or removing a view model. The
        // last three providers take no dependencies, so they are created inline instead of being
        // kept in fields.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelProvider.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelProvider.create()).put(SearchViewModel.class, (Provider) SearchViewModelProvider.create()).build();
      }

      /**
       * Each call wraps a newly built map, so every injected fragment gets its own factory
       * instance.
       */
      private FeedViewModelFactory viewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      /**
       * Order matters here: each create() reads the fields passed to it at the moment it runs. A
       * provider must therefore be assigned before any line that passes it on. Moving a line above
       * one of its inputs hands that factory a null provider, and the failure only shows when
       * get() is called.
       */
      private void initialize(final FeedApiModule apiModuleParam,
          final FeedCommentFragment instanceParam) {
        // No provider is wrapped for caching at this level. Whether get() returns a new instance
        // or a reused one depends only on the factory classes.
        this.feedApiServiceProvider = FeedApiModule_FeedApiServiceFactory.create(apiModuleParam);
        // The search service provider is shared by two sources: the feed remote source and the
        // author remote source.
        this.searchApiServiceProvider = FeedApiModule_SearchApiServiceFactory.create(apiModuleParam);
        // The feed API service provider must already be set here. It feeds six providers: the
        // remote, local, category, event, slide and recommend sources.
        this.feedRemoteSourceProvider = FeedRemoteSource_Factory.create(feedApiServiceProvider, searchApiServiceProvider);
        this.feedLocalSourceProvider = FeedLocalSource_Factory.create(feedApiServiceProvider);
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider, feedLocalSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepositoryProvider);
        // The author API service provider feeds six providers: the author page remote source and
        // the five fetchers that are combined into AuthorItemViewModel2.
        this.authorApiServiceProvider = FeedApiModule_AuthorApiServiceFactory.create(apiModuleParam);
        this.authorPageRemoteSourceProvider = AuthorRemoteSource_Factory.create(authorApiServiceProvider, searchApiServiceProvider);
        this.authorPageRepositoryProvider = AuthorRepository_Factory.create(authorPageRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorPageRepositoryProvider);
        this.categorySourceProvider = FeedCategorySource_Factory.create(feedApiServiceProvider);
        this.categoryRepositoryProvider = FeedCategoryRepository_Factory.create(categorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(categoryRepositoryProvider);
        this.itemEventSourceProvider = FeedEventSource_Factory.create(feedApiServiceProvider);
        this.itemSlideSourceProvider = FeedSlideSource_Factory.create(feedApiServiceProvider);
        this.itemStatSourceProvider = FeedRecommendSource_Factory.create(feedApiServiceProvider);
        this.itemRepositoryProvider = FeedItemRepository_Factory.create(itemEventSourceProvider, itemSlideSourceProvider, itemStatSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(itemRepositoryProvider);
        this.authorDataSourceProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followDataSourceProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followRecordSourceProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.authorFollowSourceProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.authorLocalSourceProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        // The five fetchers are passed in the factory's parameter order, and all of them draw on
        // the same author API service provider.
        this.authorRepositoryProvider = AuthorItemViewModel2_Factory.create(authorDataSourceProvider, followDataSourceProvider, followRecordSourceProvider, authorFollowSourceProvider, authorLocalSourceProvider);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorRepositoryProvider);
        // The comment API service provider feeds the eight comment fetchers and models that are
        // passed to the comment repository below.
        this.commentApiServiceProvider = FeedApiModule_CommentApiServiceFactory.create(apiModuleParam);
        this.commentRemoteSourceProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentLocalSourceProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.commentReplySourceProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentLikeSourceProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentVoteSourceProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentDeleteSourceProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.commentReportSourceProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.commentShareSourceProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        // The nine arguments follow the factory's parameter order. The third is a comment source
        // with no dependencies; it is created inline and not kept in a field, so no other provider
        // in this graph can reuse it.
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentRemoteSourceProvider, commentLocalSourceProvider, CommentSourceModule_ProvideCommentSourceFactory.create(), commentReplySourceProvider, commentLikeSourceProvider, commentVoteSourceProvider, commentDeleteSourceProvider, commentReportSourceProvider, commentShareSourceProvider);
        // The comment view model and the comment item view model share one repository provider.
        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(FeedCommentFragment fragment) {
        injectFeedCommentFragment(fragment);
      }

      private FeedCommentFragment injectFeedCommentFragment(FeedCommentFragment instance) {
        // Only the view-model factory is injected. Each inject call builds a new factory and a new
        // map.
        FeedCommentFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }
    }

    /**
     * Follows the same contract for the preview fragment: seed first, then build. The module is
     * created on the first build() and reused by later ones.
     */
    private final class FeedPreviewFragmentSubcomponentBuilder extends FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private FeedPreviewFragment seedInstance;

      @Override
      public void seedInstance(FeedPreviewFragment instance) {
        // A null fragment fails here with a NullPointerException, not at build().
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent build() {
        if(apiModule == null) {
          apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no fragment was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, FeedPreviewFragment.class);
        return new FeedPreviewFragmentSubcomponentImpl(apiModule, seedInstance);
      }
    }

    /**
     * Builds the same provider graph as the comment fragment subcomponent. A wiring change made in
     * one has to be repeated in the other, or the two screens will resolve the same view-model
     * class through different dependencies.
     */
    private final class FeedPreviewFragmentSubcomponentImpl implements FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent {
      private Provider<RefreshFetcher> authorDataSourceProvider;

      private Provider<FollowFetcher> followDataSourceProvider;

      private Provider<FollowAwemeFetcher> followRecordSourceProvider;

      private Provider<ReportFetcher> authorFollowSourceProvider;

      private Provider<InfoFetcher> authorLocalSourceProvider;

      private Provider<AuthorItemViewModel2> authorRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> commentRemoteSourceProvider;

      private Provider<CommentReplyListModel> commentLocalSourceProvider;

      private Provider<PublishCommentFetcher> commentReplySourceProvider;

      private Provider<DeleteCommentFetcher> commentLikeSourceProvider;

      private Provider<LikeCommentFetcher> commentVoteSourceProvider;

      private Provider<UnlikeCommentModel> commentDeleteSourceProvider;

      private Provider<StickCommentModel> commentReportSourceProvider;

      private Provider<UnstickCommentModel> commentShareSourceProvider;

      private Provider<CommentRepository> commentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<SearchApiService> searchApiServiceProvider;

      private Provider<FeedRemoteSource> feedRemoteSourceProvider;

      private Provider<FeedLocalSource> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiServiceProvider;

      private Provider<AuthorRemoteSource> authorPageRemoteSourceProvider;

      private Provider<AuthorRepository> authorPageRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedCategorySource> categorySourceProvider;

      private Provider<FeedCategoryRepository> categoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventSource> itemEventSourceProvider;

      private Provider<FeedSlideSource> itemSlideSourceProvider;

      private Provider<FeedRecommendSource> itemStatSourceProvider;

      private Provider<FeedItemRepository> itemRepositoryProvider;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private FeedPreviewFragmentSubcomponentImpl(FeedApiModule apiModuleParam,
          FeedPreviewFragment instanceParam) {
        initialize(apiModuleParam, instanceParam);
      }

      private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
        // Must list the same ten keys as the comment fragment's map. Both fragments use the same
        // factory type, which looks up view models by class.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelProvider.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelProvider.create()).put(SearchViewModel.class, (Provider) SearchViewModelProvider.create()).build();
      }

      private FeedViewModelFactory viewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      /**
       * Follows the same ordering rule as the comment fragment: every provider is assigned before
       * the lines that pass it on.
       */
      private void initialize(final FeedApiModule apiModuleParam,
          final FeedPreviewFragment instanceParam) {
        this.feedApiServiceProvider = FeedApiModule_FeedApiServiceFactory.create(apiModuleParam);
        this.searchApiServiceProvider = FeedApiModule_SearchApiServiceFactory.create(apiModuleParam);
        this.feedRemoteSourceProvider = FeedRemoteSource_Factory.create(feedApiServiceProvider, searchApiServiceProvider);
        this.feedLocalSourceProvider = FeedLocalSource_Factory.create(feedApiServiceProvider);
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider, feedLocalSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepositoryProvider);
        this.authorApiServiceProvider = FeedApiModule_AuthorApiServiceFactory.create(apiModuleParam);
        this.authorPageRemoteSourceProvider = AuthorRemoteSource_Factory.create(authorApiServiceProvider, searchApiServiceProvider);
        this.authorPageRepositoryProvider = AuthorRepository_Factory.create(authorPageRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorPageRepositoryProvider);
        this.categorySourceProvider = FeedCategorySource_Factory.create(feedApiServiceProvider);
        this.categoryRepositoryProvider = FeedCategoryRepository_Factory.create(categorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(categoryRepositoryProvider);
        this.itemEventSourceProvider = FeedEventSource_Factory.create(feedApiServiceProvider);
        this.itemSlideSourceProvider = FeedSlideSource_Factory.create(feedApiServiceProvider);
        this.itemStatSourceProvider = FeedRecommendSource_Factory.create(feedApiServiceProvider);
        this.itemRepositoryProvider = FeedItemRepository_Factory.create(itemEventSourceProvider, itemSlideSourceProvider, itemStatSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(itemRepositoryProvider);
        this.authorDataSourceProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followDataSourceProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followRecordSourceProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.authorFollowSourceProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.authorLocalSourceProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        this.authorRepositoryProvider = AuthorItemViewModel2_Factory.create(authorDataSourceProvider, followDataSourceProvider, followRecordSourceProvider, authorFollowSourceProvider, authorLocalSourceProvider);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_CommentApiServiceFactory.create(apiModuleParam);
        this.commentRemoteSourceProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentLocalSourceProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.commentReplySourceProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentLikeSourceProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentVoteSourceProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.commentDeleteSourceProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.commentReportSourceProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.commentShareSourceProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentRemoteSourceProvider, commentLocalSourceProvider, CommentSourceModule_ProvideCommentSourceFactory.create(), commentReplySourceProvider, commentLikeSourceProvider, commentVoteSourceProvider, commentDeleteSourceProvider, commentReportSourceProvider, commentShareSourceProvider);
        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(FeedPreviewFragment fragment) {
        injectFeedPreviewFragment(fragment);
      }

      private FeedPreviewFragment injectFeedPreviewFragment(FeedPreviewFragment instance) {
        // Each inject call builds a new factory and map, so two preview fragments never share a
        // factory instance.
        FeedPreviewFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }
    }
  }
}
