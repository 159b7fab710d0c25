package com.garreza.beautyplus.mc.preview.di.feed;
import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.ProvideAuthorApiServiceFactory;
import com.ixdenor.feedx.api.ProvideCommentApiServiceFactory;
import com.ixdenor.feedx.api.ProvideFeedApiServiceFactory;
import com.ixdenor.feedx.api.ProvideSearchApiServiceFactory;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.comment.CommentItemHolder;
import com.ixdenor.feedx.comment.CommentItemHolderInjector;
import com.ixdenor.feedx.comment.action.CommentListFetcherFactory;
import com.ixdenor.feedx.comment.action.CommentReplyListModelFactory;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.LikeCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.PublishCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.StickCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnlikeCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnstickCommentModelFactory;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModelFactory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModelFactory;
import com.ixdenor.feedx.comment.repository.CommentRepositoryFactory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.CommentItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.di.SingleFeedPreviewActivityModule;
import com.ixdenor.feedx.follow.FollowAwemeFetcherFactory;
import com.ixdenor.feedx.follow.FollowFetcherFactory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.author.AuthorItemViewModel2Factory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.author.AuthorRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.author.FeedCategoryRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.author.FeedItemRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedRepositoryFactory;
import com.ixdenor.feedx.main.data.AuthorRemoteSource;
import com.ixdenor.feedx.main.data.AuthorRemoteSourceFactory;
import com.ixdenor.feedx.main.data.CategorySource;
import com.ixdenor.feedx.main.data.CategorySourceFactory;
import com.ixdenor.feedx.main.data.FeedLocalSource;
import com.ixdenor.feedx.main.data.FeedLocalSourceFactory;
import com.ixdenor.feedx.main.data.FeedRemoteSource;
import com.ixdenor.feedx.main.data.FeedRemoteSourceFactory;
import com.ixdenor.feedx.main.data.InfoFetcherFactory;
import com.ixdenor.feedx.main.data.ItemEventSource;
import com.ixdenor.feedx.main.data.ItemEventSourceFactory;
import com.ixdenor.feedx.main.data.ItemSlideSource;
import com.ixdenor.feedx.main.data.ItemSlideSourceFactory;
import com.ixdenor.feedx.main.data.ItemStatSource;
import com.ixdenor.feedx.main.data.ItemStatSourceFactory;
import com.ixdenor.feedx.main.data.RefreshFetcherFactory;
import com.ixdenor.feedx.main.data.ReportFetcherFactory;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.model.AuthorItemViewModel;
import com.ixdenor.feedx.main.model.AuthorItemViewModelFactory;
import com.ixdenor.feedx.main.model.AuthorPageListViewModel;
import com.ixdenor.feedx.main.model.AuthorPageListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedEventViewModel;
import com.ixdenor.feedx.main.model.FeedEventViewModelFactory;
import com.ixdenor.feedx.main.model.FeedItemViewModel;
import com.ixdenor.feedx.main.model.FeedItemViewModelFactory;
import com.ixdenor.feedx.main.model.FeedPageListViewModel;
import com.ixdenor.feedx.main.model.FeedPageListViewModelFactory;
import com.ixdenor.feedx.main.model.FeedSlideViewModel;
import com.ixdenor.feedx.main.model.FeedSlideViewModelFactory;
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity;
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewInjector;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModelFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Top-level implementation of FeedComponent. Everything shown here hangs off the nested
 * FeedSubcomponentImpl, which holds builders and implementations for per-screen and per-holder
 * subcomponents.
 */
public final class FeedComponentImpl implements com.garreza.beautyplus.mc.preview.di.feed.FeedComponent {
  /**
   * Groups the subcomponents for feed screens and list holders. Each subcomponent builds its own
   * provider graph, so no service or repository provider is shared between two built
   * subcomponents.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    /**
     * Collects what an AuthorItemHolder subcomponent needs before build(). The holder must be
     * supplied through seedInstance; the API module is optional.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build(
          ) {
        // When no module was supplied, a fresh FeedApiModule is used, so each built subcomponent
        // gets its own module instance.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance was never called. A missing holder
        // therefore fails at build time instead of during later injection.
        Preconditions.checkBuilderRequirement(authorItemHolder , AuthorItemHolder. class );
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        // Rejects null right away with a NullPointerException, so build() never sees a holder that
        // was set to null.
        this.authorItemHolder = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract as the author builder: the holder is required and the API module falls back to
     * a new FeedApiModule.
     */
    private final class CommentItemHolderSubcomponentBuilder extends CommentItemHolderModule.CommentItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private CommentItemHolder commentItemHolder;

      @Override
      public CommentItemHolderModule.CommentItemHolderSubcomponent build() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Build fails with IllegalStateException unless seedInstance supplied a CommentItemHolder.
        Preconditions.checkBuilderRequirement(commentItemHolder , CommentItemHolder. class );
        return new CommentItemHolderSubcomponentImpl(apiModule, commentItemHolder);
      }

      @Override
      public void seedInstance(CommentItemHolder instance) {
        this.commentItemHolder = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Provider graph for one CommentItemHolder subcomponent. All providers are wired once in the
     * constructor. None of them is wrapped for caching here, so any sharing of instances depends
     * only on the factories themselves.
     */
    private final class CommentItemHolderSubcomponentImpl implements CommentItemHolderModule.CommentItemHolderSubcomponent {
      // View model providers keyed by view model class, for the view model factory
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
        // The size hint of 10 matches the ten entries. Raise it when adding a view model. The raw
        // Provider casts are needed because Provider<FeedPageListViewModel> is not a
        // Provider<ViewModel> under Java generics. The last three entries come from create() calls
        // with no arguments, so they take no dependencies from this graph.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel. class , (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel. class , (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel. class , (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel. class , (Provider) feedItemViewModelProvider).put(AuthorItemViewModel. class , (Provider) authorItemViewModelProvider).put(CommentViewModel. class , (Provider) commentViewModelProvider).put(CommentItemViewModel. class , (Provider) commentItemViewModelProvider).put(FeedEventViewModel. class , (Provider) FeedEventViewModelFactory.create()).put(FeedSlideViewModel. class , (Provider) FeedSlideViewModelFactory.create()).put(SearchViewModel. class , (Provider) SearchViewModelFactory.create()).build();
      }

      /**
       * Builds a new factory, and through viewModelMap a new map, on every call. Each injection
       * therefore gets its own factory instance.
       */
      private FeedViewModelFactory viewModelFactory() {
        return new FeedViewModelFactory(viewModelMap());
      }

      /**
       * Order matters. Each create() receives the current value of a field, so a field must be
       * assigned before any later line passes it on. Example: if feedListSource were created
       * before feedApiService is set, it would be handed null for that service.
       */
      private void initialize(final FeedApiModule apiModule, final CommentItemHolder holder) {
        this.feedApiService = ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = ProvideSearchApiServiceFactory.create(apiModule);
        // The remote feed source uses both the feed and the search services. searchApiService is
        // reused below by the author source.
        this.feedListSource = FeedRemoteSourceFactory.create(feedApiService, searchApiService);
        this.feedItemListSource = FeedLocalSourceFactory.create(feedApiService);
        this.feedRepository = FeedRepositoryFactory.create(feedListSource, feedItemListSource);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepository);
        this.authorApiService = ProvideAuthorApiServiceFactory.create(apiModule);
        this.authorSource = AuthorRemoteSourceFactory.create(authorApiService, searchApiService);
        this.authorPageRepository = AuthorRepositoryFactory.create(authorSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorPageRepository);
        this.feedCategorySource = CategorySourceFactory.create(feedApiService);
        this.feedCategoryRepository = FeedCategoryRepositoryFactory.create(feedCategorySource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryRepository);
        // The three item sources share one feed API service provider and are passed to
        // FeedItemRepositoryFactory in the order event, slide, stat.
        this.feedItemSourceA = ItemEventSourceFactory.create(feedApiService);
        this.feedItemSourceB = ItemSlideSourceFactory.create(feedApiService);
        this.feedItemSourceC = ItemStatSourceFactory.create(feedApiService);
        this.feedItemRepository = FeedItemRepositoryFactory.create(feedItemSourceA, feedItemSourceB, feedItemSourceC);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemRepository);
        // The five author fetchers below are built from the author API service. They are passed to
        // AuthorItemViewModel2Factory in this order, which must match that factory's parameters.
        this.authorDataSource = RefreshFetcherFactory.create(authorApiService);
        this.followerDataSource = FollowFetcherFactory.create(authorApiService);
        this.followApiSource = FollowAwemeFetcherFactory.create(authorApiService);
        this.authorPageSource = ReportFetcherFactory.create(authorApiService);
        this.authorFeedSource = InfoFetcherFactory.create(authorApiService);
        this.authorRepository = AuthorItemViewModel2Factory.create(authorDataSource, followerDataSource, followApiSource, authorPageSource, authorFeedSource);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorRepository);
        // In this block, go by the declared types, not the field names. For example,
        // commentReportSource holds the LikeCommentFetcher provider, commentMuteSource holds
        // UnlikeCommentModel, commentBlockSource holds StickCommentModel, and commentPostSource
        // holds UnstickCommentModel.
        this.commentApiService = ProvideCommentApiServiceFactory.create(apiModule);
        this.commentDataSource = CommentListFetcherFactory.create(commentApiService);
        this.commentLikeSource = CommentReplyListModelFactory.create(commentApiService);
        this.commentReplySource = PublishCommentFetcherFactory.create(commentApiService);
        this.commentDeleteSource = DeleteCommentFetcherFactory.create(commentApiService);
        this.commentReportSource = LikeCommentFetcherFactory.create(commentApiService);
        this.commentMuteSource = UnlikeCommentModelFactory.create(commentApiService);
        this.commentBlockSource = StickCommentModelFactory.create(commentApiService);
        this.commentPostSource = UnstickCommentModelFactory.create(commentApiService);
        // Argument position decides which source fills which repository parameter. The third
        // argument comes from CommentSourceFactory.create() with no dependencies, so it does not
        // use the comment API service.
        this.commentRepository = CommentRepositoryFactory.create(commentDataSource, commentLikeSource, com.ixdenor.feedx.comment.action.CommentSourceFactory.create(), commentReplySource, commentDeleteSource, commentReportSource, commentMuteSource, commentBlockSource, commentPostSource);
        // Both comment view models are built from the same repository provider.
        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepository);
      }

      /**
       * Only the view model factory is injected into the holder. The factory is a fresh one each
       * time.
       */
      private CommentItemHolder injectCommentItemHolder(CommentItemHolder instance) {
        CommentItemHolderInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }

      private Provider<com.ixdenor.feedx.main.data.RefreshFetcher> authorDataSource;

      private Provider<com.ixdenor.feedx.follow.FollowFetcher> followerDataSource;

      private Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followApiSource;

      private Provider<com.ixdenor.feedx.main.data.ReportFetcher> authorPageSource;

      private Provider<com.ixdenor.feedx.main.data.InfoFetcher> authorFeedSource;

      private Provider<com.ixdenor.feedx.main.author.AuthorItemViewModel2> authorRepository;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentDataSource;

      private Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentLikeSource;

      private Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> commentReplySource;

      private Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> commentDeleteSource;

      private Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentReportSource;

      private Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> commentMuteSource;

      private Provider<com.ixdenor.feedx.comment.action.StickCommentModel> commentBlockSource;

      private Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> commentPostSource;

      private Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteSource> feedListSource;

      private Provider<FeedLocalSource> feedItemListSource;

      private Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteSource> authorSource;

      private Provider<AuthorRepository> authorPageRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategorySource> feedCategorySource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<ItemEventSource> feedItemSourceA;

      private Provider<ItemSlideSource> feedItemSourceB;

      private Provider<ItemStatSource> feedItemSourceC;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      /**
       * Wires the whole graph once, from the given module. Later inject calls reuse these
       * providers.
       */
      private CommentItemHolderSubcomponentImpl(FeedApiModule apiModule, CommentItemHolder commentItemHolder) {
        initialize(apiModule, commentItemHolder);
      }

      @Override
      public void inject(CommentItemHolder holder) {
        injectCommentItemHolder(holder);
      }
    }

    /**
     * Builder for the single-feed preview screen. It needs the activity through seedInstance, and
     * the API module defaults to a new FeedApiModule.
     */
    private final class SingleFeedPreviewActivitySubcomponentBuilder extends SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent.Builder {
      private FeedApiModule apiModule;

      private SingleFeedPreviewActivity activity;

      @Override
      public SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent build(
          ) {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no SingleFeedPreviewActivity was seeded.
        Preconditions.checkBuilderRequirement(activity , SingleFeedPreviewActivity. class );
        return new SingleFeedPreviewActivitySubcomponentImpl(apiModule, activity);
      }

      @Override
      public void seedInstance(SingleFeedPreviewActivity instance) {
        // A null activity fails here with a NullPointerException instead of at build().
        this.activity = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Provider graph for the preview activity. It is wired the same way as the comment holder
     * graph, but it is a separate set of providers built from its own API module. A change to one
     * graph's wiring does not carry over to the other.
     */
    private final class SingleFeedPreviewActivitySubcomponentImpl implements SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent {
      // View model providers keyed by view model class, for the view model factory
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
        // Keep the keys and size hint in step with the comment holder's map so that both
        // subcomponents can create the same view model classes. The raw casts are needed for the
        // same generics reason.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel. class , (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel. class , (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel. class , (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel. class , (Provider) feedItemViewModelProvider).put(AuthorItemViewModel. class , (Provider) authorItemViewModelProvider).put(CommentViewModel. class , (Provider) commentViewModelProvider).put(CommentItemViewModel. class , (Provider) commentItemViewModelProvider).put(FeedEventViewModel. class , (Provider) FeedEventViewModelFactory.create()).put(FeedSlideViewModel. class , (Provider) FeedSlideViewModelFactory.create()).put(SearchViewModel. class , (Provider) SearchViewModelFactory.create()).build();
      }

      private FeedViewModelFactory viewModelFactory() {
        return new FeedViewModelFactory(viewModelMap());
      }

      /**
       * The same ordering rule applies: assign each provider field before a later create() call
       * reads it.
       */
      private void initialize(final FeedApiModule apiModule, final SingleFeedPreviewActivity activity) {
        this.feedApiService = ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = ProvideSearchApiServiceFactory.create(apiModule);
        this.feedListSource = FeedRemoteSourceFactory.create(feedApiService, searchApiService);
        this.feedItemListSource = FeedLocalSourceFactory.create(feedApiService);
        this.feedRepository = FeedRepositoryFactory.create(feedListSource, feedItemListSource);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepository);
        this.authorApiService = ProvideAuthorApiServiceFactory.create(apiModule);
        this.authorSource = AuthorRemoteSourceFactory.create(authorApiService, searchApiService);
        this.authorPageRepository = AuthorRepositoryFactory.create(authorSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorPageRepository);
        this.feedCategorySource = CategorySourceFactory.create(feedApiService);
        this.feedCategoryRepository = FeedCategoryRepositoryFactory.create(feedCategorySource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryRepository);
        this.feedItemSourceA = ItemEventSourceFactory.create(feedApiService);
        this.feedItemSourceB = ItemSlideSourceFactory.create(feedApiService);
        this.feedItemSourceC = ItemStatSourceFactory.create(feedApiService);
        this.feedItemRepository = FeedItemRepositoryFactory.create(feedItemSourceA, feedItemSourceB, feedItemSourceC);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemRepository);
        this.authorDataSource = RefreshFetcherFactory.create(authorApiService);
        this.followerDataSource = FollowFetcherFactory.create(authorApiService);
        this.followApiSource = FollowAwemeFetcherFactory.create(authorApiService);
        this.authorPageSource = ReportFetcherFactory.create(authorApiService);
        this.authorFeedSource = InfoFetcherFactory.create(authorApiService);
        this.authorRepository = AuthorItemViewModel2Factory.create(authorDataSource, followerDataSource, followApiSource, authorPageSource, authorFeedSource);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorRepository);
        this.commentApiService = ProvideCommentApiServiceFactory.create(apiModule);
        this.commentDataSource = CommentListFetcherFactory.create(commentApiService);
        this.commentLikeSource = CommentReplyListModelFactory.create(commentApiService);
        this.commentReplySource = PublishCommentFetcherFactory.create(commentApiService);
        this.commentDeleteSource = DeleteCommentFetcherFactory.create(commentApiService);
        this.commentReportSource = LikeCommentFetcherFactory.create(commentApiService);
        this.commentMuteSource = UnlikeCommentModelFactory.create(commentApiService);
        this.commentBlockSource = StickCommentModelFactory.create(commentApiService);
        this.commentPostSource = UnstickCommentModelFactory.create(commentApiService);
        // Argument order must follow CommentRepositoryFactory's parameters. The third argument is
        // the dependency-free CommentSourceFactory result.
        this.commentRepository = CommentRepositoryFactory.create(commentDataSource, commentLikeSource, com.ixdenor.feedx.comment.action.CommentSourceFactory.create(), commentReplySource, commentDeleteSource, commentReportSource, commentMuteSource, commentBlockSource, commentPostSource);
        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepository);
      }

      /**
       * Sets only the view model factory on the activity, building a new factory for this call.
       */
      private SingleFeedPreviewActivity injectSingleFeedPreviewActivity(
          SingleFeedPreviewActivity instance) {
        SingleFeedPreviewInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }

      private Provider<com.ixdenor.feedx.main.data.RefreshFetcher> authorDataSource;

      private Provider<com.ixdenor.feedx.follow.FollowFetcher> followerDataSource;

      private Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followApiSource;

      private Provider<com.ixdenor.feedx.main.data.ReportFetcher> authorPageSource;

      private Provider<com.ixdenor.feedx.main.data.InfoFetcher> authorFeedSource;

      private Provider<com.ixdenor.feedx.main.author.AuthorItemViewModel2> authorRepository;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentDataSource;

      private Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentLikeSource;

      private Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> commentReplySource;

      private Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> commentDeleteSource;

      private Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentReportSource;

      private Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> commentMuteSource;

      private Provider<com.ixdenor.feedx.comment.action.StickCommentModel> commentBlockSource;

      private Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> commentPostSource;

      private Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteSource> feedListSource;

      private Provider<FeedLocalSource> feedItemListSource;

      private Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteSource> authorSource;

      private Provider<AuthorRepository> authorPageRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategorySource> feedCategorySource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<ItemEventSource> feedItemSourceA;

      private Provider<ItemSlideSource> feedItemSourceB;

      private Provider<ItemStatSource> feedItemSourceC;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      /**
       * All providers are created here, once per built subcomponent, from the module chosen in the
       * builder.
       */
      private SingleFeedPreviewActivitySubcomponentImpl(FeedApiModule apiModule,
          SingleFeedPreviewActivity activity) {
        initialize(apiModule, activity);
      }

      @Override
      public void inject(SingleFeedPreviewActivity activity) {
        injectSingleFeedPreviewActivity(activity);
      }
    }

    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {
      }

      @Override
      public void inject(FeedAvatarActivity activity) {

      }
    }

  }

}
