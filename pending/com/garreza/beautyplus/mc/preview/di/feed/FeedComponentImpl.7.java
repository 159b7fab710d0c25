package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.AuthorApiServiceModule;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.CommentApiServiceModule;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.FeedApiServiceModule;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.api.SearchApiServiceModule;
import com.ixdenor.feedx.comment.action.CommentDeleteSourceFactory;
import com.ixdenor.feedx.comment.action.CommentLikeSourceFactory;
import com.ixdenor.feedx.comment.action.CommentPraiseSourceFactory;
import com.ixdenor.feedx.comment.action.CommentRemoteSourceFactory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.CommentReplySourceFactory;
import com.ixdenor.feedx.comment.action.CommentReportSourceFactory;
import com.ixdenor.feedx.comment.action.CommentSendSourceFactory;
import com.ixdenor.feedx.comment.action.CommentStaticSourceFactory;
import com.ixdenor.feedx.comment.action.CommentTopSourceFactory;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModelFactory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModelFactory;
import com.ixdenor.feedx.comment.repository.CommentRepository;
import com.ixdenor.feedx.comment.repository.CommentRepositoryFactory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedRecommendFragmentModule;
import com.ixdenor.feedx.di.MultiFeedPreviewActivityModule;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowSourceFactory;
import com.ixdenor.feedx.follow.FollowStoreFactory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.author.AuthorCompositeRepositoryFactory;
import com.ixdenor.feedx.main.author.AuthorItemViewModel2;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.author.AuthorRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.author.FeedCategoryRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.author.FeedItemRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedRepository;
import com.ixdenor.feedx.main.author.FeedRepositoryFactory;
import com.ixdenor.feedx.main.data.AuthorFollowerSourceFactory;
import com.ixdenor.feedx.main.data.AuthorRemoteDataSource;
import com.ixdenor.feedx.main.data.AuthorRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.AuthorSourceFactory;
import com.ixdenor.feedx.main.data.AuthorStateFactory;
import com.ixdenor.feedx.main.data.CategoryRemoteDataSource;
import com.ixdenor.feedx.main.data.CategoryRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.EventRemoteDataSource;
import com.ixdenor.feedx.main.data.FeedEventRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.FeedItemRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.FeedLocalDataSource;
import com.ixdenor.feedx.main.data.FeedLocalDataSourceFactory;
import com.ixdenor.feedx.main.data.FeedRemoteDataSource;
import com.ixdenor.feedx.main.data.FeedRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.FeedSlideRemoteDataSourceFactory;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.ItemRemoteDataSource;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher;
import com.ixdenor.feedx.main.data.SlideRemoteDataSource;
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
import com.ixdenor.feedx.main.ui.preview.BaseFeedPreviewInjector;
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity;
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivityInjector;
import com.ixdenor.feedx.recommend.FeedRecommendFragment;
import com.ixdenor.feedx.recommend.FeedRecommendFragmentInjector;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModelProvider;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/*
 * Dagger component implementation. The feed subcomponent and its builders wire the feed screens
 * to their view models and data sources.
 */
@SuppressWarnings("unchecked")
public final class FeedComponentImpl implements FeedComponent {

  /**
   * Holds the builders and implementations for the feed screens. Each screen gets its own set of
   * providers, built when its subcomponent is created.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {

    /**
     * Builds the subcomponent that injects a FeedRecommendFragment. A new builder collects one
     * fragment and produces one subcomponent for it.
     */
    private final class FeedRecommendSubcomponentBuilder extends FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent.FeedRecommendFragmentSubcomponentBuilder {
      private FeedApiModule feedApiModule;

      private FeedRecommendFragment fragment;

      @Override
      public void seedInstance(Object instance) {
        // The cast throws ClassCastException if this builder is handed any other type, so it must
        // only be registered for FeedRecommendFragment.
        setFragment((FeedRecommendFragment) instance);
      }

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      public void setFragment(FeedRecommendFragment fragment) {
        // A null fragment fails here with NullPointerException, not later at build time.
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      public FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent buildComponent() {
        // The API module is optional. Without one, a default FeedApiModule is created, so every
        // subcomponent built this way gets its own module instance.
        if (feedApiModule == null) {
          this.feedApiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance or setFragment was never called. The
        // fragment is the one required input.
        Preconditions.checkBuilderRequirement(fragment, FeedRecommendFragment.class);
        return new FeedRecommendSubcomponentImpl(feedApiModule, fragment);
      }
    }

    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      @Override
      public void inject(Object instance) {
        injectFeedAvatarActivity((FeedAvatarActivity) instance);
      }

      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {

      }

      public void injectFeedAvatarActivity(FeedAvatarActivity activity) {

      }
    }

    /**
     * Same pattern as the fragment builder, for an AuthorItemHolder. The holder is required and
     * the API module falls back to a default.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.AuthorItemHolderSubcomponentBuilder {
      private FeedApiModule feedApiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(Object instance) {
        // The cast fails with ClassCastException for anything that is not an AuthorItemHolder.
        setHolder((AuthorItemHolder) instance);
      }

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      public void setHolder(AuthorItemHolder holder) {
        this.authorItemHolder = Preconditions.checkNotNull(holder);
      }

      public AuthorItemHolderModule.AuthorItemHolderSubcomponent buildComponent() {
        if (feedApiModule == null) {
          this.feedApiModule = new FeedApiModule();
        }
        // Building without a holder throws IllegalStateException instead of producing a half-wired
        // subcomponent.
        Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemSubcomponentImpl(feedApiModule, authorItemHolder);
      }
    }

    /**
     * Provider graph for the recommend fragment. The graph is the same as in
     * MultiFeedPreviewSubcomponentImpl, so a wiring change here normally has to be repeated there.
     * Field names do not always match their types or factories, so go by the declared type.
     */
    private final class FeedRecommendSubcomponentImpl implements FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent {
      private Provider<RefreshFetcher> authorFollowRepository;

      private Provider<FollowFetcher> followRepository;

      private Provider<FollowAwemeFetcher> followStore;

      private Provider<ReportFetcher> likeRepository;

      private Provider<InfoFetcher> collectRepository;

      private Provider<AuthorItemViewModel2> authorAggregateUseCase;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentRepository;

      private Provider<CommentReplyListModel> commentLikeRepository;

      private Provider<PublishCommentFetcher> commentReplyRepository;

      private Provider<DeleteCommentFetcher> commentDeleteRepository;

      private Provider<LikeCommentFetcher> commentReportRepository;

      private Provider<UnlikeCommentModel> commentTopRepository;

      private Provider<StickCommentModel> commentSendRepository;

      private Provider<UnstickCommentModel> commentStatRepository;

      private Provider<CommentRepository> commentUseCase;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteDataSource> feedRepository;

      private Provider<FeedLocalDataSource> feedRemoteSource;

      private Provider<FeedRepository> feedUseCase;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteDataSource> authorRepository;

      private Provider<AuthorRepository> authorUseCase;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategoryRemoteDataSource> categoryRepository;

      private Provider<FeedCategoryRepository> categoryUseCase;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<SlideRemoteDataSource> slideRepository;

      private Provider<EventRemoteDataSource> eventRepository;

      private Provider<ItemRemoteDataSource> itemRepository;

      private Provider<FeedItemRepository> itemUseCase;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      @Override
      public void inject(Object instance) {
        injectFeedRecommendFragment((FeedRecommendFragment) instance);
      }

      private FeedRecommendSubcomponentImpl(FeedApiModule feedApiModuleParam,
          FeedRecommendFragment fragmentParam) {

        // All providers are assigned once, here. The fragment is only needed later, when inject is
        // called.
        initialize(feedApiModuleParam, fragmentParam);

      }

      /**
       * Maps each ViewModel class to the provider that creates it. FeedViewModelFactory uses this
       * map to build view models by class.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        // The raw Provider casts are needed because a Provider of a ViewModel subtype is not a
        // Provider of ViewModel under Java generics. This is why the class suppresses unchecked
        // warnings. The size hint 10 equals the number of entries, so keep the two in step when
        // adding a key. The event, slide and search view models use static providers that take
        // nothing from this subcomponent.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelProvider.provider()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelProvider.provider()).put(SearchViewModel.class, (Provider) SearchViewModelProvider.provider()).build();
      }

      /**
       * Each call wraps a newly built map in a new factory. The map holds providers, not
       * instances, so view models are created only when the factory asks for one.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      private void initialize(final FeedApiModule feedApiModuleParam,
          final FeedRecommendFragment fragmentParam) {
        // Order matters in this method. Every create call reads provider fields assigned above it.
        // Moving a line above its inputs would pass a still-null field into that factory.
        this.feedApiService = FeedApiServiceModule.provideFeedApiService(feedApiModuleParam);
        this.searchApiService = SearchApiServiceModule.provideSearchApiService(feedApiModuleParam);
        // The search API provider is shared by two sources: the feed remote data source here and
        // the author remote data source below.
        this.feedRepository = FeedRemoteDataSourceFactory.create(feedApiService, searchApiService);
        this.feedRemoteSource = FeedLocalDataSourceFactory.create(feedApiService);
        this.feedUseCase = FeedRepositoryFactory.create(feedRepository, feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedUseCase);
        this.authorApiService = AuthorApiServiceModule.provideAuthorApiService(feedApiModuleParam);
        // The author remote source needs searchApiService, so it must come after line 283, as well
        // as after the author API line just above.
        this.authorRepository = AuthorRemoteDataSourceFactory.create(authorApiService, searchApiService);
        this.authorUseCase = AuthorRepositoryFactory.create(authorRepository);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorUseCase);
        this.categoryRepository = CategoryRemoteDataSourceFactory.create(feedApiService);
        this.categoryUseCase = FeedCategoryRepositoryFactory.create(categoryRepository);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(categoryUseCase);
        this.slideRepository = FeedSlideRemoteDataSourceFactory.create(feedApiService);
        this.eventRepository = FeedEventRemoteDataSourceFactory.create(feedApiService);
        this.itemRepository = FeedItemRemoteDataSourceFactory.create(feedApiService);
        // The item repository combines three feed-API-backed sources, for slide, event and item
        // data. All three must be assigned before this call.
        this.itemUseCase = FeedItemRepositoryFactory.create(slideRepository, eventRepository, itemRepository);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(itemUseCase);
        this.authorFollowRepository = AuthorSourceFactory.create(authorApiService);
        this.followRepository = FollowSourceFactory.create(authorApiService);
        this.followStore = FollowStoreFactory.create(authorApiService);
        this.likeRepository = AuthorStateFactory.create(authorApiService);
        this.collectRepository = AuthorFollowerSourceFactory.create(authorApiService);
        // Five author-API sources feed one composite. Arguments are positional, so their order
        // must match the parameter order of create.
        this.authorAggregateUseCase = AuthorCompositeRepositoryFactory.create(authorFollowRepository, followRepository, followStore, likeRepository, collectRepository);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorAggregateUseCase);
        this.commentApiService = CommentApiServiceModule.provideCommentApiService(feedApiModuleParam);
        this.commentRepository = CommentRemoteSourceFactory.create(commentApiService);
        this.commentLikeRepository = CommentReplySourceFactory.create(commentApiService);
        this.commentReplyRepository = CommentLikeSourceFactory.create(commentApiService);
        this.commentDeleteRepository = CommentDeleteSourceFactory.create(commentApiService);
        this.commentReportRepository = CommentReportSourceFactory.create(commentApiService);
        this.commentTopRepository = CommentTopSourceFactory.create(commentApiService);
        this.commentSendRepository = CommentPraiseSourceFactory.create(commentApiService);
        this.commentStatRepository = CommentSendSourceFactory.create(commentApiService);
        // Nine sources go in by position. The third is a static source that takes no API service.
        // The order must match create's parameters, not the field names, which differ from the
        // factory names. For example, commentReplyRepository comes from CommentLikeSourceFactory.
        this.commentUseCase = CommentRepositoryFactory.create(commentRepository, commentLikeRepository, CommentStaticSourceFactory.create(), commentReplyRepository, commentDeleteRepository, commentReportRepository, commentTopRepository, commentSendRepository, commentStatRepository);
        this.commentViewModelProvider = CommentViewModelFactory.create(commentUseCase);
        // The comment list and comment item view models are built from the same comment repository
        // provider.
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentUseCase);
      }

      public void injectFeedRecommendFragment(FeedRecommendFragment fragment) {
        injectFragmentMembers(fragment);
      }

      private FeedRecommendFragment injectFragmentMembers(FeedRecommendFragment instance) {
        // The only member set on the fragment is its view model factory, built fresh for this
        // injection.
        FeedRecommendFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Builds the subcomponent that injects a MultiFeedPreviewActivity. A missing activity throws
     * at build time, and a missing API module falls back to a default.
     */
    private final class MultiFeedPreviewSubcomponentBuilder extends MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent.MultiFeedPreviewActivitySubcomponentBuilder {
      private FeedApiModule feedApiModule;

      private MultiFeedPreviewActivity activity;

      @Override
      public void seedInstance(Object instance) {
        setActivity((MultiFeedPreviewActivity) instance);
      }

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      public void setActivity(MultiFeedPreviewActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }

      /**
       * The module default applies only when no FeedApiModule was set on this builder. The
       * activity check that follows is mandatory.
       */
      public MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent buildComponent() {
        if (feedApiModule == null) {
          this.feedApiModule = new FeedApiModule();
        }
        Preconditions.checkBuilderRequirement(activity, MultiFeedPreviewActivity.class);
        return new MultiFeedPreviewSubcomponentImpl(feedApiModule, activity);
      }
    }

    /**
     * Provider graph for the multi-feed preview activity. It mirrors FeedRecommendSubcomponentImpl
     * line for line, so keep the two in step.
     */
    private final class MultiFeedPreviewSubcomponentImpl implements MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent {
      private Provider<RefreshFetcher> authorFollowRepository;

      private Provider<FollowFetcher> followRepository;

      private Provider<FollowAwemeFetcher> followStore;

      private Provider<ReportFetcher> likeRepository;

      private Provider<InfoFetcher> collectRepository;

      private Provider<AuthorItemViewModel2> authorAggregateUseCase;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentRepository;

      private Provider<CommentReplyListModel> commentLikeRepository;

      private Provider<PublishCommentFetcher> commentReplyRepository;

      private Provider<DeleteCommentFetcher> commentDeleteRepository;

      private Provider<LikeCommentFetcher> commentReportRepository;

      private Provider<UnlikeCommentModel> commentTopRepository;

      private Provider<StickCommentModel> commentSendRepository;

      private Provider<UnstickCommentModel> commentStatRepository;

      private Provider<CommentRepository> commentUseCase;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteDataSource> feedRepository;

      private Provider<FeedLocalDataSource> feedRemoteSource;

      private Provider<FeedRepository> feedUseCase;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteDataSource> authorRepository;

      private Provider<AuthorRepository> authorUseCase;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategoryRemoteDataSource> categoryRepository;

      private Provider<FeedCategoryRepository> categoryUseCase;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<SlideRemoteDataSource> slideRepository;

      private Provider<EventRemoteDataSource> eventRepository;

      private Provider<ItemRemoteDataSource> itemRepository;

      private Provider<FeedItemRepository> itemUseCase;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      @Override
      public void inject(Object instance) {
        injectMultiFeedPreviewActivity((MultiFeedPreviewActivity) instance);
      }

      private MultiFeedPreviewSubcomponentImpl(FeedApiModule feedApiModuleParam,
          MultiFeedPreviewActivity activityParam) {

        initialize(feedApiModuleParam, activityParam);

      }

      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        // This map has the same ten entries, keys and casts as the recommend fragment's map.
        // Adding a view model here without adding it there gives the two screens different sets of
        // available view models.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelProvider.provider()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelProvider.provider()).put(SearchViewModel.class, (Provider) SearchViewModelProvider.provider()).build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      private void initialize(final FeedApiModule feedApiModuleParam,
          final MultiFeedPreviewActivity activityParam) {
        // The same ordering rule as the fragment graph applies here. Each create call must come
        // after the fields it reads, or it receives null.
        this.feedApiService = FeedApiServiceModule.provideFeedApiService(feedApiModuleParam);
        this.searchApiService = SearchApiServiceModule.provideSearchApiService(feedApiModuleParam);
        this.feedRepository = FeedRemoteDataSourceFactory.create(feedApiService, searchApiService);
        this.feedRemoteSource = FeedLocalDataSourceFactory.create(feedApiService);
        this.feedUseCase = FeedRepositoryFactory.create(feedRepository, feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedUseCase);
        this.authorApiService = AuthorApiServiceModule.provideAuthorApiService(feedApiModuleParam);
        this.authorRepository = AuthorRemoteDataSourceFactory.create(authorApiService, searchApiService);
        this.authorUseCase = AuthorRepositoryFactory.create(authorRepository);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorUseCase);
        this.categoryRepository = CategoryRemoteDataSourceFactory.create(feedApiService);
        this.categoryUseCase = FeedCategoryRepositoryFactory.create(categoryRepository);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(categoryUseCase);
        this.slideRepository = FeedSlideRemoteDataSourceFactory.create(feedApiService);
        this.eventRepository = FeedEventRemoteDataSourceFactory.create(feedApiService);
        this.itemRepository = FeedItemRemoteDataSourceFactory.create(feedApiService);
        this.itemUseCase = FeedItemRepositoryFactory.create(slideRepository, eventRepository, itemRepository);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(itemUseCase);
        this.authorFollowRepository = AuthorSourceFactory.create(authorApiService);
        this.followRepository = FollowSourceFactory.create(authorApiService);
        this.followStore = FollowStoreFactory.create(authorApiService);
        this.likeRepository = AuthorStateFactory.create(authorApiService);
        this.collectRepository = AuthorFollowerSourceFactory.create(authorApiService);
        this.authorAggregateUseCase = AuthorCompositeRepositoryFactory.create(authorFollowRepository, followRepository, followStore, likeRepository, collectRepository);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorAggregateUseCase);
        this.commentApiService = CommentApiServiceModule.provideCommentApiService(feedApiModuleParam);
        this.commentRepository = CommentRemoteSourceFactory.create(commentApiService);
        this.commentLikeRepository = CommentReplySourceFactory.create(commentApiService);
        this.commentReplyRepository = CommentLikeSourceFactory.create(commentApiService);
        this.commentDeleteRepository = CommentDeleteSourceFactory.create(commentApiService);
        this.commentReportRepository = CommentReportSourceFactory.create(commentApiService);
        this.commentTopRepository = CommentTopSourceFactory.create(commentApiService);
        this.commentSendRepository = CommentPraiseSourceFactory.create(commentApiService);
        this.commentStatRepository = CommentSendSourceFactory.create(commentApiService);
        // The argument order here is also positional and matches the fragment graph. The static
        // source stays in the third slot.
        this.commentUseCase = CommentRepositoryFactory.create(commentRepository, commentLikeRepository, CommentStaticSourceFactory.create(), commentReplyRepository, commentDeleteRepository, commentReportRepository, commentTopRepository, commentSendRepository, commentStatRepository);
        this.commentViewModelProvider = CommentViewModelFactory.create(commentUseCase);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentUseCase);
      }

      public void injectMultiFeedPreviewActivity(MultiFeedPreviewActivity activity) {
        injectPreviewActivity(activity);
      }

      private MultiFeedPreviewActivity injectPreviewActivity(MultiFeedPreviewActivity instance) {
        // The activity receives two view model factories, one through each injector. Each factory
        // is built from its own map, but both maps share the same providers.
        MultiFeedPreviewActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
        BaseFeedPreviewInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }
  }
}
