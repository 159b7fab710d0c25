package com.garreza.beautyplus.mc.preview.di.feed;

import android.app.Application;
import androidx.lifecycle.ViewModel;
import com.garreza.beautyplus.mc.preview.di.module.AppModule;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.AuthorApiServiceFactory;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.CommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.FeedApiServiceFactory;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.api.SearchApiServiceFactory;
import com.ixdenor.feedx.base.ui.BaseFragmentInjector;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.CommentListFetcherFactory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.CommentReplyListModelFactory;
import com.ixdenor.feedx.comment.action.CommentStoreFactory;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.action.LikeCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.action.PublishCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.action.StickCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.action.UnlikeCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;
import com.ixdenor.feedx.comment.action.UnstickCommentModelFactory;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModelFactory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModelFactory;
import com.ixdenor.feedx.comment.repository.CommentRepository;
import com.ixdenor.feedx.comment.repository.CommentRepositoryFactory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.AuthorPageListFragmentModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedPageListFragmentModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcherFactory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcherFactory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.data.AuthorRemoteSource;
import com.ixdenor.feedx.main.data.AuthorRemoteSourceFactory;
import com.ixdenor.feedx.main.data.CategoryRemoteSource;
import com.ixdenor.feedx.main.data.CategoryRemoteSourceFactory;
import com.ixdenor.feedx.main.data.FeedEventRemoteSource;
import com.ixdenor.feedx.main.data.FeedEventRemoteSourceFactory;
import com.ixdenor.feedx.main.data.FeedItemRemoteSource;
import com.ixdenor.feedx.main.data.FeedItemRemoteSourceFactory;
import com.ixdenor.feedx.main.data.FeedLocalSource;
import com.ixdenor.feedx.main.data.FeedLocalSourceFactory;
import com.ixdenor.feedx.main.data.FeedRemoteSource;
import com.ixdenor.feedx.main.data.FeedRemoteSourceFactory;
import com.ixdenor.feedx.main.data.FeedSlideRemoteSource;
import com.ixdenor.feedx.main.data.FeedSlideRemoteSourceFactory;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.InfoFetcherFactory;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcherFactory;
import com.ixdenor.feedx.main.data.ReportFetcher;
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
import com.ixdenor.feedx.main.repository.AuthorItemRepository;
import com.ixdenor.feedx.main.repository.AuthorItemRepositoryFactory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.repository.AuthorRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.repository.FeedCategoryRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.repository.FeedItemRepositoryFactory;
import com.ixdenor.feedx.main.author.FeedRepository;
import com.ixdenor.feedx.main.repository.FeedRepositoryFactory;
import com.ixdenor.feedx.main.ui.AuthorPageListFragment;
import com.ixdenor.feedx.main.ui.FeedPageListFragment;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModelFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

// Dagger component: the camera-bound subcomponent with its feed, author and comment injectors,
// and the builders that create them.
public final class FeedComponentImpl implements FeedComponent {

  /**
   * This is an inner class rather than a static one, so it can only be created from a
   * FeedComponentImpl instance. build() can be called more than once and returns a new
   * subcomponent each time, all bound to the last camera given.
   */
  private final class FeedSubcomponentBuilderImpl implements FeedSubcomponent.FeedSubcomponentBuilder {

    private PreviewModule previewModule;

    private BasicCameraPlugin camera;

    @Override
    public FeedSubcomponent build() {
      // When no module has been set, a fresh PreviewModule is created, so the default needs no
      // caller input.
      if (previewModule == null) {
        this.previewModule = new PreviewModule();
      }
      // Unlike previewModule, the camera has no default. Building without calling cameraDependency
      // fails here with an IllegalStateException naming BasicCameraPlugin.
      Preconditions.checkBuilderRequirement(camera, BasicCameraPlugin.class);
      return new FeedSubcomponentImpl(previewModule, camera);
    }

    @Override
    public FeedSubcomponent.FeedSubcomponentBuilder cameraDependency(BasicCameraPlugin camera) {
      // This delegates so that the interface method and the concrete setter apply the same null
      // check. Because of it, a null camera is rejected at bind time instead of in build().
      return bindCameraPluginDeps(camera);
    }

    public FeedSubcomponentBuilderImpl bindCameraPluginDeps(BasicCameraPlugin camera) {
      this.camera = Preconditions.checkNotNull(camera);
      return this;
    }
  }

  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    /**
     * Builder for the per-holder subcomponent. seedInstance must be called with a non-null holder
     * before build().
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder holder) {
        this.authorItemHolder = Preconditions.checkNotNull(holder);
      }

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
        // When no module is supplied, a new FeedApiModule is created for each build. API services
        // made from it are therefore not shared between subcomponents built this way.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // A missing holder fails here with an IllegalStateException rather than later, during
        // injection.
        Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }
    }

    /**
     * Same shape as the other per-target builders. The fragment is mandatory and the API module
     * falls back to a new default.
     */
    private final class AuthorPageListSubcomponentBuilder extends AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorPageListFragment authorPageListFragment;

      @Override
      public void seedInstance(AuthorPageListFragment fragment) {
        this.authorPageListFragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent build() {
        // Every AuthorPageListSubcomponent built without an explicit module gets its own
        // FeedApiModule.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        Preconditions.checkBuilderRequirement(authorPageListFragment, AuthorPageListFragment.class);
        return new AuthorPageListSubcomponent(apiModule, authorPageListFragment);
      }
    }

    /**
     * Subcomponent for one AuthorPageListFragment. It wires the same graph as
     * FeedPageListSubcomponent, line for line, so a change to one wiring has to be repeated in the
     * other to keep the two fragments' view models built the same way. The fragment passed in at
     * construction is not used by initialize().
     */
    private final class AuthorPageListSubcomponent implements AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent {
      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteSource> feedRemoteSource;

      private Provider<FeedLocalSource> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteSource> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategoryRemoteSource> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventRemoteSource> feedEventRemoteSource;

      private Provider<FeedSlideRemoteSource> feedSlideRemoteSource;

      private Provider<FeedItemRemoteSource> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentListFetcherProvider;

      private Provider<CommentReplyListModel> commentReplyListModelProvider;

      private Provider<PublishCommentFetcher> publishCommentFetcherProvider;

      private Provider<DeleteCommentFetcher> deleteCommentFetcherProvider;

      private Provider<LikeCommentFetcher> likeCommentFetcherProvider;

      private Provider<UnlikeCommentModel> unlikeCommentModelProvider;

      private Provider<StickCommentModel> stickCommentModelProvider;

      private Provider<UnstickCommentModel> unstickCommentModelProvider;

      private Provider<CommentRepository> commentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private AuthorPageListSubcomponent(FeedApiModule apiModuleParam,
          AuthorPageListFragment authorPageListFragmentParam) {

        initialize(apiModuleParam, authorPageListFragmentParam);
      }

      /**
       * The raw casts are needed because Java generics are invariant: a
       * Provider<FeedPageListViewModel> is not a Provider<ViewModel>, even though every value it
       * hands out is one. Each provider here only returns instances of its own key class, so the
       * unchecked view holds as long as every key and provider stay paired by the same type.
       */
      @SuppressWarnings({"unchecked", "rawtypes"})
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        // The size argument of 10 matches the ten entries below and only sets the initial
        // capacity, so an extra entry still fits. A second put with the same class key would
        // replace the earlier provider rather than fail. A ViewModel class left out of this map
        // has no provider in this subcomponent.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
            .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
            .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
            .put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider)
            .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
            .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
            .put(CommentViewModel.class, (Provider) commentViewModelProvider)
            .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
            .put(FeedEventViewModel.class, (Provider) FeedEventViewModelFactory.create())
            .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelFactory.create())
            .put(SearchViewModel.class, (Provider) SearchViewModelFactory.create())
            .build();
      }

      /**
       * Each call builds a new map and a new FeedViewModelFactory over the same provider fields.
       * Fragments injected by one subcomponent therefore get separate factory objects, but those
       * factories draw on the same providers.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      /**
       * Order matters here. Each factory's create() takes the Provider fields as they stand at
       * that moment, so a provider has to be assigned before any line that passes it on. Moving
       * feedRemoteSource above feedApiService, for example, would hand a null provider to
       * FeedRemoteSourceFactory. None of these providers is wrapped for caching, so each get()
       * builds its object and its whole dependency chain anew.
       */
      private void initialize(final FeedApiModule apiModuleParam,
          final AuthorPageListFragment authorPageListFragmentParam) {

        this.feedApiService = FeedApiServiceFactory.create(apiModuleParam);

        this.searchApiService = SearchApiServiceFactory.create(apiModuleParam);

        // searchApiService is passed into both the feed source and, below, the author source. Both
        // must be assigned before either of these lines runs.
        this.feedRemoteSource = FeedRemoteSourceFactory.create(feedApiService, searchApiService);

        this.feedLocalSource = FeedLocalSourceFactory.create(feedApiService);

        // The remote source comes first and the local source second. The arguments are positional,
        // so swapping them would only compile if the two parameter types allowed it.
        this.feedRepository = FeedRepositoryFactory.create(feedRemoteSource, feedLocalSource);

        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepository);

        this.authorApiService = AuthorApiServiceFactory.create(apiModuleParam);

        this.authorRemoteSource = AuthorRemoteSourceFactory.create(authorApiService, searchApiService);

        this.authorRepository = AuthorRepositoryFactory.create(authorRemoteSource);

        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorRepository);

        this.feedCategoryRemoteSource = CategoryRemoteSourceFactory.create(feedApiService);

        this.feedCategoryRepository = FeedCategoryRepositoryFactory.create(feedCategoryRemoteSource);

        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryRepository);

        this.feedEventRemoteSource = FeedEventRemoteSourceFactory.create(feedApiService);

        this.feedSlideRemoteSource = FeedSlideRemoteSourceFactory.create(feedApiService);

        this.feedItemRemoteSource = FeedItemRemoteSourceFactory.create(feedApiService);

        // The three item sources are passed positionally in the order event, slide, item. All
        // three must already be assigned above.
        this.feedItemRepository = FeedItemRepositoryFactory.create(feedEventRemoteSource, feedSlideRemoteSource, feedItemRemoteSource);

        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemRepository);

        this.refreshFetcherProvider = RefreshFetcherFactory.create(authorApiService);

        this.followFetcherProvider = FollowFetcherFactory.create(authorApiService);

        this.followAwemeFetcherProvider = FollowAwemeFetcherFactory.create(authorApiService);

        this.reportFetcherProvider = ReportFetcherFactory.create(authorApiService);

        this.infoFetcherProvider = InfoFetcherFactory.create(authorApiService);

        // The five fetchers are passed in a fixed order: refresh, follow, follow-aweme, report,
        // info. Every one of them depends on authorApiService, which is why that service is
        // created first.
        this.authorItemRepositoryProvider = AuthorItemRepositoryFactory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);

        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorItemRepositoryProvider);

        // The comment API provider is created only after the feed and author chains, but it
        // depends solely on the module. It could move up without affecting the lines above, though
        // it must stay ahead of every comment fetcher.
        this.commentApiService = CommentApiServiceFactory.create(apiModuleParam);

        this.commentListFetcherProvider = CommentListFetcherFactory.create(commentApiService);

        this.commentReplyListModelProvider = CommentReplyListModelFactory.create(commentApiService);

        this.publishCommentFetcherProvider = PublishCommentFetcherFactory.create(commentApiService);

        this.deleteCommentFetcherProvider = DeleteCommentFetcherFactory.create(commentApiService);

        this.likeCommentFetcherProvider = LikeCommentFetcherFactory.create(commentApiService);

        this.unlikeCommentModelProvider = UnlikeCommentModelFactory.create(commentApiService);

        this.stickCommentModelProvider = StickCommentModelFactory.create(commentApiService);

        this.unstickCommentModelProvider = UnstickCommentModelFactory.create(commentApiService);

        // The comment store provider comes straight from its factory and is not kept in a field,
        // so nothing else in this subcomponent refers to the same provider instance. The nine
        // arguments are positional, and the store sits third.
        this.commentRepositoryProvider = CommentRepositoryFactory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentStoreFactory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);

        // CommentViewModel and CommentItemViewModel both draw from this one repository provider.
        // Since it is not cached, each view model created gets its own repository object.
        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepositoryProvider);

        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(AuthorPageListFragment fragment) {
        injectAuthorPageListFragment(fragment);
      }

      /**
       * The only member set on the fragment is its ViewModel factory, and injection is delegated
       * to BaseFragmentInjector. The return value is not used by inject().
       */
      private AuthorPageListFragment injectAuthorPageListFragment(AuthorPageListFragment instance) {
        BaseFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Builder for FeedPageListSubcomponent, following the same rules as
     * AuthorPageListSubcomponentBuilder: a non-null fragment is required and the module is
     * defaulted.
     */
    private final class FeedPageListSubcomponentBuilder extends FeedPageListFragmentModule.FeedPageListFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private FeedPageListFragment feedPageListFragment;

      @Override
      public void seedInstance(FeedPageListFragment fragment) {
        this.feedPageListFragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public FeedPageListFragmentModule.FeedPageListFragmentSubcomponent build() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        Preconditions.checkBuilderRequirement(feedPageListFragment, FeedPageListFragment.class);
        return new FeedPageListSubcomponent(apiModule, feedPageListFragment);
      }
    }

    /**
     * Subcomponent for one FeedPageListFragment. Its graph matches AuthorPageListSubcomponent, and
     * each of the two keeps its own provider fields, so no provider object is shared between them.
     */
    private final class FeedPageListSubcomponent implements FeedPageListFragmentModule.FeedPageListFragmentSubcomponent {
      private Provider<FeedApiService> feedApiService;

      private Provider<SearchApiService> searchApiService;

      private Provider<FeedRemoteSource> feedRemoteSource;

      private Provider<FeedLocalSource> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiService;

      private Provider<AuthorRemoteSource> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<CategoryRemoteSource> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventRemoteSource> feedEventRemoteSource;

      private Provider<FeedSlideRemoteSource> feedSlideRemoteSource;

      private Provider<FeedItemRemoteSource> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentListFetcherProvider;

      private Provider<CommentReplyListModel> commentReplyListModelProvider;

      private Provider<PublishCommentFetcher> publishCommentFetcherProvider;

      private Provider<DeleteCommentFetcher> deleteCommentFetcherProvider;

      private Provider<LikeCommentFetcher> likeCommentFetcherProvider;

      private Provider<UnlikeCommentModel> unlikeCommentModelProvider;

      private Provider<StickCommentModel> stickCommentModelProvider;

      private Provider<UnstickCommentModel> unstickCommentModelProvider;

      private Provider<CommentRepository> commentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private FeedPageListSubcomponent(FeedApiModule apiModuleParam,
          FeedPageListFragment feedPageListFragmentParam) {
        initialize(apiModuleParam, feedPageListFragmentParam);
      }

      @SuppressWarnings({"unchecked", "rawtypes"})
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
            .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
            .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
            .put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider)
            .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
            .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
            .put(CommentViewModel.class, (Provider) commentViewModelProvider)
            .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
            .put(FeedEventViewModel.class, (Provider) FeedEventViewModelFactory.create())
            .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelFactory.create())
            .put(SearchViewModel.class, (Provider) SearchViewModelFactory.create())
            .build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      private void initialize(final FeedApiModule apiModuleParam,
          final FeedPageListFragment feedPageListFragmentParam) {
        this.feedApiService = FeedApiServiceFactory.create(apiModuleParam);

        this.searchApiService = SearchApiServiceFactory.create(apiModuleParam);

        this.feedRemoteSource = FeedRemoteSourceFactory.create(feedApiService, searchApiService);

        this.feedLocalSource = FeedLocalSourceFactory.create(feedApiService);

        this.feedRepository = FeedRepositoryFactory.create(feedRemoteSource, feedLocalSource);

        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedRepository);

        this.authorApiService = AuthorApiServiceFactory.create(apiModuleParam);

        this.authorRemoteSource = AuthorRemoteSourceFactory.create(authorApiService, searchApiService);

        this.authorRepository = AuthorRepositoryFactory.create(authorRemoteSource);

        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorRepository);

        this.feedCategoryRemoteSource = CategoryRemoteSourceFactory.create(feedApiService);

        this.feedCategoryRepository = FeedCategoryRepositoryFactory.create(feedCategoryRemoteSource);

        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryRepository);

        this.feedEventRemoteSource = FeedEventRemoteSourceFactory.create(feedApiService);

        this.feedSlideRemoteSource = FeedSlideRemoteSourceFactory.create(feedApiService);

        this.feedItemRemoteSource = FeedItemRemoteSourceFactory.create(feedApiService);

        this.feedItemRepository = FeedItemRepositoryFactory.create(feedEventRemoteSource, feedSlideRemoteSource, feedItemRemoteSource);

        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemRepository);

        this.refreshFetcherProvider = RefreshFetcherFactory.create(authorApiService);

        this.followFetcherProvider = FollowFetcherFactory.create(authorApiService);

        this.followAwemeFetcherProvider = FollowAwemeFetcherFactory.create(authorApiService);

        this.reportFetcherProvider = ReportFetcherFactory.create(authorApiService);

        this.infoFetcherProvider = InfoFetcherFactory.create(authorApiService);

        this.authorItemRepositoryProvider = AuthorItemRepositoryFactory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);

        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorItemRepositoryProvider);

        this.commentApiService = CommentApiServiceFactory.create(apiModuleParam);

        this.commentListFetcherProvider = CommentListFetcherFactory.create(commentApiService);

        this.commentReplyListModelProvider = CommentReplyListModelFactory.create(commentApiService);

        this.publishCommentFetcherProvider = PublishCommentFetcherFactory.create(commentApiService);

        this.deleteCommentFetcherProvider = DeleteCommentFetcherFactory.create(commentApiService);

        this.likeCommentFetcherProvider = LikeCommentFetcherFactory.create(commentApiService);

        this.unlikeCommentModelProvider = UnlikeCommentModelFactory.create(commentApiService);

        this.stickCommentModelProvider = StickCommentModelFactory.create(commentApiService);

        this.unstickCommentModelProvider = UnstickCommentModelFactory.create(commentApiService);

        this.commentRepositoryProvider = CommentRepositoryFactory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentStoreFactory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);

        this.commentViewModelProvider = CommentViewModelFactory.create(commentRepositoryProvider);

        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(FeedPageListFragment fragment) {
        injectFeedPageListFragment(fragment);
      }

      /**
       * As in the author list, the fragment receives a ViewModel factory built fresh for this
       * call.
       */
      private FeedPageListFragment injectFeedPageListFragment(FeedPageListFragment instance) {
        BaseFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * The activity passed to the constructor is not kept, because injection has nothing to set.
     */
    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {
      }

      // The activity has no members to inject.
      @Override
      public void inject(FeedAvatarActivity activity) {
      }
    }
  }

  /**
   * This builder is static because it creates the outer component, so there is no enclosing
   * instance to borrow. Both setters reject null at once with a NullPointerException, while a
   * value that was never set is caught only in build().
   */
  private static final class FeedComponentBuilder implements FeedComponent.FeedComponentBuilder {
    private AppModule appModule;

    private Application application;

    @Override
    public FeedComponent.FeedComponentBuilder appModule(AppModule appModule) {
      return setAppModule(appModule);
    }

    @Override
    public FeedComponent.FeedComponentBuilder application(Application application) {
      return setApplication(application);
    }

    @Override
    public FeedComponent build() {
      // Both requirements are checked before construction, so a component is never created
      // half-configured. The check on appModule runs first, which means that when both are
      // missing, the error names AppModule.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new FeedComponentImpl(appModule, application);
    }

    public FeedComponentBuilder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public FeedComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
