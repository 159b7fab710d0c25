package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiModule_ProvideAuthorApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideCommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideSearchApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.base.ui.BaseFeedFragment_MembersInjector;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.CommentListFetcher_Factory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.CommentReplyListModel_Factory;
import com.ixdenor.feedx.comment.action.DefaultCommentModel_Factory;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher_Factory;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.action.StickCommentModel_Factory;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel_Factory;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;
import com.ixdenor.feedx.comment.action.UnstickCommentModel_Factory;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModel_Factory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModel_Factory;
import com.ixdenor.feedx.comment.repository.CommentRepository;
import com.ixdenor.feedx.comment.repository.CommentRepository_Factory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.di.SearchFragmentModule;
import com.ixdenor.feedx.di.SearchTabViewPagerFragmentModule;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcher_Factory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.author.AuthorItemViewModel2;
import com.ixdenor.feedx.main.author.AuthorItemViewModel2_Factory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.author.AuthorRepository_Factory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.author.FeedCategoryRepository_Factory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.author.FeedItemRepository_Factory;
import com.ixdenor.feedx.main.author.FeedRepository;
import com.ixdenor.feedx.main.author.FeedRepository_Factory;
import com.ixdenor.feedx.main.data.AuthorRemoteSource;
import com.ixdenor.feedx.main.data.AuthorRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedCategoryRemoteSource;
import com.ixdenor.feedx.main.data.FeedCategoryRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedEventRemoteSource;
import com.ixdenor.feedx.main.data.FeedEventRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedItemRemoteSource;
import com.ixdenor.feedx.main.data.FeedItemRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedLocalSource;
import com.ixdenor.feedx.main.data.FeedLocalSource_Factory;
import com.ixdenor.feedx.main.data.FeedRemoteSource;
import com.ixdenor.feedx.main.data.FeedRemoteSource_Factory;
import com.ixdenor.feedx.main.data.FeedSlideRemoteSource;
import com.ixdenor.feedx.main.data.FeedSlideRemoteSource_Factory;
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.InfoFetcher_Factory;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcher_Factory;
import com.ixdenor.feedx.main.data.ReportFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher_Factory;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.model.AuthorItemViewModel;
import com.ixdenor.feedx.main.model.AuthorItemViewModel_Factory;
import com.ixdenor.feedx.main.model.AuthorPageListViewModel;
import com.ixdenor.feedx.main.model.AuthorPageListViewModel_Factory;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel;
import com.ixdenor.feedx.main.model.FeedCategoryListViewModel_Factory;
import com.ixdenor.feedx.main.model.FeedEventViewModel;
import com.ixdenor.feedx.main.model.FeedEventViewModel_Factory;
import com.ixdenor.feedx.main.model.FeedItemViewModel;
import com.ixdenor.feedx.main.model.FeedItemViewModel_Factory;
import com.ixdenor.feedx.main.model.FeedPageListViewModel;
import com.ixdenor.feedx.main.model.FeedPageListViewModel_Factory;
import com.ixdenor.feedx.main.model.FeedSlideViewModel;
import com.ixdenor.feedx.main.model.FeedSlideViewModel_Factory;
import com.ixdenor.feedx.search.SearchFragment;
import com.ixdenor.feedx.search.SearchFragment_MembersInjector;
import com.ixdenor.feedx.search.SearchTabViewPagerFragment;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModel_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

public final class FeedComponentImpl implements FeedComponent {

  /*
   * Feed subcomponent: holds the builders and injectors for the feed avatar,
   * author item, search and search-tab screens, with their view model wiring.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {

    private final class FeedAvatarActivitySubcomponentImpl
        implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      /**
       * The activity argument is not stored, because the avatar screen needs nothing from this
       * graph.
       */
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {
      }

      // The avatar screen has no members to inject.
      @Override
      public void inject(FeedAvatarActivity activity) {
      }
    }

    /**
     * Builds the author item holder subcomponent. seedInstance must be called with a non-null
     * holder before build.
     */
    private final class AuthorItemHolderSubcomponentBuilder
        extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;
      private AuthorItemHolder holder;

      @Override
      public void seedInstance(AuthorItemHolder holder) {
        // Rejects a null holder at once with a NullPointerException, so the error surfaces here
        // and not later at build time.
        this.holder = Preconditions.checkNotNull(holder);
      }

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
        // No method in this builder sets apiModule, so every build starts from a new
        // FeedApiModule. Each built subcomponent therefore gets its own module instance.
        if (apiModule == null) {
          apiModule = new FeedApiModule();
        }
        // This throws IllegalStateException if seedInstance was never called. A holder that is
        // present but null is already rejected in seedInstance.
        Preconditions.checkBuilderRequirement(holder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, holder);
      }
    }

    /**
     * Wires the same graph as SearchFragmentSubcomponentImpl but keeps its own provider fields.
     * Nothing built for the tab fragment is shared with the search fragment, so changes to one
     * graph must be repeated in the other.
     */
    private final class SearchTabFragmentSubcomponent
        implements SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent {
      /**
       * Every provider field is filled once in initialize and never reassigned. None is wrapped in
       * a caching provider, so nothing in this subcomponent holds a single shared instance.
       */
      private Provider<RefreshFetcher> refreshFetcher;

      private Provider<FollowFetcher> followFetcher;

      private Provider<FollowAwemeFetcher> followAwemeFetcher;

      private Provider<ReportFetcher> reportFetcher;

      private Provider<InfoFetcher> infoFetcher;

      private Provider<AuthorItemViewModel2> authorItemViewModel2;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentListFetcher;

      private Provider<CommentReplyListModel> commentReplyListModel;

      private Provider<PublishCommentFetcher> publishCommentFetcher;

      private Provider<DeleteCommentFetcher> deleteCommentFetcher;

      private Provider<LikeCommentFetcher> likeCommentFetcher;

      private Provider<UnlikeCommentModel> unlikeCommentModel;

      private Provider<StickCommentModel> stickCommentModel;

      private Provider<UnstickCommentModel> unstickCommentModel;

      private Provider<CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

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

      private Provider<FeedCategoryRemoteSource> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventRemoteSource> feedEventRemoteSource;

      private Provider<FeedSlideRemoteSource> feedSlideRemoteSource;

      private Provider<FeedItemRemoteSource> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      /**
       * All providers are set up in the constructor, so inject can rely on them being non-null.
       */
      private SearchTabFragmentSubcomponent(FeedApiModule apiModule, SearchTabViewPagerFragment fragmentParam) {
        initialize(apiModule, fragmentParam);
      }

      /**
       * The size passed to newMapBuilder equals the ten entries put below. Keep the two in step
       * when a view model is added or removed.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        // The raw Provider casts are needed because Java generics are invariant: a
        // Provider<FeedPageListViewModel> is not a Provider<ViewModel>. The casts also turn off
        // the compiler check, so each key class must be paired with the provider of that same type
        // by hand.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
        .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
        .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
        .put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider)
        .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
        .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
        .put(CommentViewModel.class, (Provider) commentViewModelProvider)
        .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
        .put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create())
        .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create())
        .put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create())
        .build();
      }

      /**
       * Each call builds a fresh map and a fresh FeedViewModelFactory, so every injected fragment
       * gets its own factory. The providers inside it are the fields of this subcomponent and are
       * shared across calls.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      /**
       * Order matters here. Each factory keeps the provider fields it is handed when it is
       * created, so a field must be assigned before any later line passes it on. Moving the
       * feedRemoteSource assignment above feedApiService would give that factory a null provider,
       * and the failure would only show when a view model is first requested.
       */
      private void initialize(final FeedApiModule apiModule,
          final SearchTabViewPagerFragment fragmentParam) {
        // The feed, search, author and comment services all come from the one apiModule passed in
        // by the builder.
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = FeedApiModule_ProvideSearchApiServiceFactory.create(apiModule);
        // searchApiService is used by both the feed and the author remote sources. It must be
        // assigned before either of them.
        this.feedRemoteSource = FeedRemoteSource_Factory.create(feedApiService, searchApiService);
        this.feedLocalSource = FeedLocalSource_Factory.create(feedApiService);
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource, feedLocalSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideAuthorApiServiceFactory.create(apiModule);
        this.authorRemoteSource = AuthorRemoteSource_Factory.create(authorApiService, searchApiService);
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = FeedCategoryRemoteSource_Factory.create(feedApiService);
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedEventRemoteSource = FeedEventRemoteSource_Factory.create(feedApiService);
        this.feedSlideRemoteSource = FeedSlideRemoteSource_Factory.create(feedApiService);
        this.feedItemRemoteSource = FeedItemRemoteSource_Factory.create(feedApiService);
        // The item repository needs all three of the event, slide and item sources, so those three
        // must be assigned first.
        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource, feedSlideRemoteSource, feedItemRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        // This factory takes the five author fetchers in this order. All five are built from
        // authorApiService, so that provider must already be set.
        this.authorItemViewModel2 = AuthorItemViewModel2_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemViewModel2);
        // The comment service is taken from the same apiModule as the feed and author services. It
        // must be set before any comment fetcher or model below.
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        // DefaultCommentModel_Factory.create() takes no dependencies and is passed inline, not
        // kept in a field. The argument order must follow the CommentRepository_Factory.create
        // signature; several arguments are built from the same commentApiService, so a swap of two
        // of them may still compile.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, DefaultCommentModel_Factory.create(), publishCommentFetcher,
            deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        // Both comment view models read the same commentRepository provider. Because it is not
        // cached here, each view model asks for its own repository instead of sharing one.
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
      }

      /**
       * Every inject builds a new view model factory for the given fragment.
       */
      @Override
      public void inject(SearchTabViewPagerFragment instance) {
        injectSearchTabViewPagerFragment(instance);
      }

      /**
       * Returns the same instance it was given, after the factory is set.
       */
      private SearchTabViewPagerFragment injectSearchTabViewPagerFragment(
          SearchTabViewPagerFragment instance) {
        // The factory lands in the field that BaseFeedFragment declares, not in one on the tab
        // fragment itself.
        BaseFeedFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Builds the tab fragment subcomponent. seedInstance must come first, and build may be called
     * more than once, each time giving a separate graph.
     */
    private final class SearchTabFragmentSubcomponentBuilder extends SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent.SearchTabViewPagerFragmentSubcomponentBuilder {
      private FeedApiModule apiModule;
      private SearchTabViewPagerFragment fragment;

      @Override
      public void seedInstance(SearchTabViewPagerFragment fragment) {
        // A null fragment fails here, at seed time, and not later inside build.
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent build() {
        // apiModule is only ever set here, so each build gets its own FeedApiModule.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Fails with IllegalStateException when build runs before seedInstance.
        Preconditions.checkBuilderRequirement(fragment, SearchTabViewPagerFragment.class);
        return new SearchTabFragmentSubcomponent(apiModule, fragment);
      }
    }

    /**
     * Holds the provider graph for SearchFragment. It is filled once in the constructor and read
     * on each inject.
     */
    private final class SearchFragmentSubcomponentImpl
        implements SearchFragmentModule.SearchFragmentSubcomponent {
      private Provider<RefreshFetcher> refreshFetcher;

      private Provider<FollowFetcher> followFetcher;

      private Provider<FollowAwemeFetcher> followAwemeFetcher;

      private Provider<ReportFetcher> reportFetcher;

      private Provider<InfoFetcher> infoFetcher;

      private Provider<AuthorItemViewModel2> authorItemViewModel2;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<CommentListFetcher> commentListFetcher;

      private Provider<CommentReplyListModel> commentReplyListModel;

      private Provider<PublishCommentFetcher> publishCommentFetcher;

      private Provider<DeleteCommentFetcher> deleteCommentFetcher;

      private Provider<LikeCommentFetcher> likeCommentFetcher;

      private Provider<UnlikeCommentModel> unlikeCommentModel;

      private Provider<StickCommentModel> stickCommentModel;

      private Provider<UnstickCommentModel> unstickCommentModel;

      private Provider<CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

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

      private Provider<FeedCategoryRemoteSource> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedEventRemoteSource> feedEventRemoteSource;

      private Provider<FeedSlideRemoteSource> feedSlideRemoteSource;

      private Provider<FeedItemRemoteSource> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private SearchFragmentSubcomponentImpl(FeedApiModule apiModule, SearchFragment fragmentParam) {
        initialize(apiModule, fragmentParam);
      }

      /**
       * Same ten entries as the tab fragment's map. FeedEventViewModel, FeedSlideViewModel and
       * SearchViewModel take no dependencies from this graph, so their factories are created
       * inline.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
        .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
        .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
        .put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider)
        .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
        .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
        .put(CommentViewModel.class, (Provider) commentViewModelProvider)
        .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
        .put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create())
        .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create())
        .put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create())
        .build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      /**
       * Assignment order follows dependencies here just as it does in the tab fragment. A provider
       * has to be set before the line that passes it on.
       */
      private void initialize(final FeedApiModule apiModule,
          final SearchFragment fragmentParam) {
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = FeedApiModule_ProvideSearchApiServiceFactory.create(apiModule);
        this.feedRemoteSource = FeedRemoteSource_Factory.create(feedApiService, searchApiService);
        this.feedLocalSource = FeedLocalSource_Factory.create(feedApiService);
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource, feedLocalSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideAuthorApiServiceFactory.create(apiModule);
        this.authorRemoteSource = AuthorRemoteSource_Factory.create(authorApiService, searchApiService);
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = FeedCategoryRemoteSource_Factory.create(feedApiService);
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedEventRemoteSource = FeedEventRemoteSource_Factory.create(feedApiService);
        this.feedSlideRemoteSource = FeedSlideRemoteSource_Factory.create(feedApiService);
        this.feedItemRemoteSource = FeedItemRemoteSource_Factory.create(feedApiService);
        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource, feedSlideRemoteSource, feedItemRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        this.authorItemViewModel2 = AuthorItemViewModel2_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemViewModel2);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, DefaultCommentModel_Factory.create(), publishCommentFetcher,
            deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
      }

      /**
       * Each call installs a new FeedViewModelFactory on the given fragment.
       */
      @Override
      public void inject(SearchFragment instance) {
        injectSearchFragment(instance);
      }

      /**
       * Returns the fragment it was given, with its view model factory set.
       */
      private SearchFragment injectSearchFragment(SearchFragment instance) {
        // SearchFragment gets its factory through its own members injector. It does not go through
        // the base fragment's injector the way the tab fragment does.
        SearchFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Builds the search fragment subcomponent. seedInstance must be called with a non-null
     * fragment before build.
     */
    private final class SearchFragmentSubcomponentBuilder extends SearchFragmentModule.SearchFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;
      private SearchFragment fragment;

      @Override
      public void seedInstance(SearchFragment fragment) {
        // A null fragment is rejected here, before build can run.
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SearchFragmentModule.SearchFragmentSubcomponent build() {
        // Each build creates its own FeedApiModule, since nothing else assigns apiModule.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no fragment was seeded before build.
        Preconditions.checkBuilderRequirement(fragment, SearchFragment.class);
        return new SearchFragmentSubcomponentImpl(apiModule, fragment);
      }
    }
  }
}
