package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiFactory;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiFactory;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiFactory;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.SearchApiFactory;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.data.CommentListFetcherFactory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.data.CommentReplyListModelFactory;
import com.ixdenor.feedx.comment.data.CommentSourceFactory;
import com.ixdenor.feedx.comment.action.DeleteCommentFetcher;
import com.ixdenor.feedx.comment.data.DeleteCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.LikeCommentFetcher;
import com.ixdenor.feedx.comment.data.LikeCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.PublishCommentFetcher;
import com.ixdenor.feedx.comment.data.PublishCommentFetcherFactory;
import com.ixdenor.feedx.comment.action.StickCommentModel;
import com.ixdenor.feedx.comment.data.StickCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnlikeCommentModel;
import com.ixdenor.feedx.comment.data.UnlikeCommentModelFactory;
import com.ixdenor.feedx.comment.action.UnstickCommentModel;
import com.ixdenor.feedx.comment.data.UnstickCommentModelFactory;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModelFactory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModelFactory;
import com.ixdenor.feedx.comment.repository.CommentRepository;
import com.ixdenor.feedx.comment.repository.CommentRepositoryFactory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedAvatarCropActivityModule;
import com.ixdenor.feedx.di.FeedUserEditUniqueIdActivityModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcherFactory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcherFactory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity;
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivityMembersInjector;
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivityMembersInjector;
import com.ixdenor.feedx.main.data.AuthorSource;
import com.ixdenor.feedx.main.data.AuthorSourceFactory;
import com.ixdenor.feedx.main.data.FeedCategorySource;
import com.ixdenor.feedx.main.data.FeedCategorySourceFactory;
import com.ixdenor.feedx.main.data.FeedEventSource;
import com.ixdenor.feedx.main.data.FeedEventSourceFactory;
import com.ixdenor.feedx.main.data.FeedRecommendSource;
import com.ixdenor.feedx.main.data.FeedRecommendSourceFactory;
import com.ixdenor.feedx.main.data.FeedRemoteSource;
import com.ixdenor.feedx.main.data.FeedRemoteSourceFactory;
import com.ixdenor.feedx.main.data.FeedSlideSource;
import com.ixdenor.feedx.main.data.FeedSlideSourceFactory;
import com.ixdenor.feedx.main.data.FeedSource;
import com.ixdenor.feedx.main.data.FeedSourceFactory;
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
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModelFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Holds the feed subcomponent implementation, which in turn holds the per-activity and per-holder
 * builders and subcomponents used with Dagger's Android injection.
 */
public final class FeedComponentImpl implements FeedComponent {
  /**
   * Builders here create a fresh subcomponent for each activity or holder they are seeded with.
   * The two activity subcomponents below build the same provider graph, so a wiring change made to
   * one should be made to the other.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    /**
     * Builds the subcomponent for FeedUserEditUniqueIDActivity. Call seedInstance before build;
     * build fails otherwise.
     */
    private final class FeedUserEditUniqueIDActivitySubcomponentBuilder extends FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent.Builder {
      private FeedApiModule apiModule;

      private FeedUserEditUniqueIDActivity feedUserEditUniqueIDActivity;

      @Override
      public void seedInstance(FeedUserEditUniqueIDActivity instance) {
        // A null activity throws NullPointerException here rather than surfacing later in build.
        this.feedUserEditUniqueIDActivity = Preconditions.checkNotNull(instance);
      }

      @Override
      public FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent build() {
        // Only this builder sets apiModule, so the first build creates a default FeedApiModule. A
        // second build on the same builder reuses it, and both subcomponents then share one
        // module.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException naming the activity class if seedInstance was never called.
        Preconditions.checkBuilderRequirement(feedUserEditUniqueIDActivity, FeedUserEditUniqueIDActivity.class);
        return new FeedUserEditUniqueIDActivitySubcomponentImpl(apiModule, feedUserEditUniqueIDActivity);
      }
    }

    /**
     * Builds the subcomponent for FeedAvatarCropActivity. It follows the same rules as the builder
     * above: seed first, then build; the module defaults on first build and is reused after.
     */
    private final class FeedAvatarCropActivitySubcomponentBuilder extends FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent.Builder {
      private FeedApiModule apiModule;

      private FeedAvatarCropActivity feedAvatarCropActivity;

      @Override
      public void seedInstance(FeedAvatarCropActivity instance) {
        // A null activity throws NullPointerException here rather than surfacing later in build.
        this.feedAvatarCropActivity = Preconditions.checkNotNull(instance);
      }

      @Override
      public FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent build() {
        // A default module is created once and kept in the field, so repeated builds share it.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException naming the activity class if seedInstance was never called.
        Preconditions.checkBuilderRequirement(feedAvatarCropActivity, FeedAvatarCropActivity.class);
        return new FeedAvatarCropActivitySubcomponentImpl(apiModule, feedAvatarCropActivity);
      }
    }

    /**
     * Builds the subcomponent for one AuthorItemHolder. Each holder gets its own builder call, so
     * the holder passed to seedInstance is the one bound.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        // A null holder throws NullPointerException here.
        this.authorItemHolder = Preconditions.checkNotNull(instance);
      }

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
        // A default module is created on first build and reused if build is called again.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException naming the holder class if seedInstance was never called.
        Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }
    }

    private final class FeedAvatarActivitySubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      /**
       * The activity is accepted to match the builder contract but is not stored, since nothing
       * here depends on it.
       */
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity arg0) {
      }

      // FeedAvatarActivity has no members to inject.
      @Override
      public void inject(FeedAvatarActivity instance) {
      }
    }

    /**
     * Wires the provider graph for FeedUserEditUniqueIDActivity and injects its view model
     * factory. Each provider's declared type, not its field name, says what it supplies. For
     * example, authorRemoteProvider yields a RefreshFetcher. No provider is wrapped in a caching
     * provider, so any reuse of instances depends on the factories themselves.
     */
    private final class FeedUserEditUniqueIDActivitySubcomponentImpl implements FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent {
      private Provider<RefreshFetcher> authorRemoteProvider;

      private Provider<FollowFetcher> followRemoteProvider;

      private Provider<FollowAwemeFetcher> followDataSourceProvider;

      private Provider<ReportFetcher> authorFollowProvider;

      private Provider<InfoFetcher> authorStateProvider;

      private Provider<AuthorItemRepository> authorCompositeDataSourceProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> commentRemoteProvider;

      private Provider<CommentReplyListModel> commentLikeRemoteProvider;

      private Provider<PublishCommentFetcher> commentReplyRemoteProvider;

      private Provider<DeleteCommentFetcher> commentDeleteRemoteProvider;

      private Provider<LikeCommentFetcher> commentReportRemoteProvider;

      private Provider<UnlikeCommentModel> commentTopRemoteProvider;

      private Provider<StickCommentModel> commentPraiseRemoteProvider;

      private Provider<UnstickCommentModel> commentUserRemoteProvider;

      private Provider<CommentRepository> commentDataSourceProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<SearchApiService> searchApiServiceProvider;

      private Provider<FeedSource> feedRepositoryProvider;

      private Provider<FeedRemoteSource> feedRemoteProvider;

      private Provider<FeedRepository> feedDataSourceProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiServiceProvider;

      private Provider<AuthorSource> authorRepositoryProvider;

      private Provider<AuthorRepository> authorDataSourceProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedCategorySource> feedCategoryRemoteProvider;

      private Provider<FeedCategoryRepository> feedCategoryDataSourceProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedSlideSource> feedSlideRemoteProvider;

      private Provider<FeedEventSource> feedEventRemoteProvider;

      private Provider<FeedRecommendSource> feedRecommendRemoteProvider;

      private Provider<FeedItemRepository> feedItemDataSourceProvider;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private FeedUserEditUniqueIDActivitySubcomponentImpl(FeedApiModule feedApiModuleParam,
          FeedUserEditUniqueIDActivity feedUserEditUniqueIDActivityParam) {

        // All providers are assigned once here, before any inject call can read them.
        initialize(feedApiModuleParam, feedUserEditUniqueIDActivityParam);

      }

      /**
       * Maps each ViewModel class to the provider that creates it. The ten entries match the
       * capacity of ten passed to newMapBuilder, so a new view model needs both a put and a larger
       * capacity.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {

        // The raw casts are needed because Java generics are invariant. A Provider of
        // FeedPageListViewModel is not a Provider of ViewModel, so each provider is cast to fit
        // the map's value type. The last three view models take no dependencies and use static
        // providers instead of fields.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelFactory.createProvider()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelFactory.createProvider()).put(SearchViewModel.class, (Provider) SearchViewModelFactory.createProvider()).build();
      }

      /**
       * Called on every inject, so each injection gets a new factory and map. They still share
       * this subcomponent's providers.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      /**
       * Assignment order matters. Each factory receives the current value of the provider fields
       * passed to it, so a field must be assigned before any line that passes it. If a line is
       * moved above its inputs, a null provider is captured and fails only when the view model is
       * requested.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule feedApiModuleParam,
          final FeedUserEditUniqueIDActivity feedUserEditUniqueIDActivityParam) {
        // The feed, search, author and comment services all come from the same module, so they
        // share whatever configuration that module holds.
        this.feedApiServiceProvider = FeedApiFactory.create(feedApiModuleParam);
        this.searchApiServiceProvider = SearchApiFactory.create(feedApiModuleParam);
        // The search service feeds both the feed source and the author source, which is why it is
        // created before either.
        this.feedRepositoryProvider = FeedSourceFactory.create(feedApiServiceProvider, searchApiServiceProvider);
        this.feedRemoteProvider = FeedRemoteSourceFactory.create(feedApiServiceProvider);
        this.feedDataSourceProvider = FeedRepositoryFactory.create(feedRepositoryProvider, feedRemoteProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedDataSourceProvider);
        this.authorApiServiceProvider = AuthorApiFactory.create(feedApiModuleParam);
        this.authorRepositoryProvider = AuthorSourceFactory.create(authorApiServiceProvider, searchApiServiceProvider);
        this.authorDataSourceProvider = AuthorRepositoryFactory.create(authorRepositoryProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorDataSourceProvider);
        this.feedCategoryRemoteProvider = FeedCategorySourceFactory.create(feedApiServiceProvider);
        this.feedCategoryDataSourceProvider = FeedCategoryRepositoryFactory.create(feedCategoryRemoteProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryDataSourceProvider);
        this.feedSlideRemoteProvider = FeedSlideSourceFactory.create(feedApiServiceProvider);
        this.feedEventRemoteProvider = FeedEventSourceFactory.create(feedApiServiceProvider);
        this.feedRecommendRemoteProvider = FeedRecommendSourceFactory.create(feedApiServiceProvider);
        // The item repository combines the slide, event and recommend sources. All three must be
        // assigned above this line.
        this.feedItemDataSourceProvider = FeedItemRepositoryFactory.create(feedSlideRemoteProvider, feedEventRemoteProvider, feedRecommendRemoteProvider);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemDataSourceProvider);
        this.authorRemoteProvider = RefreshFetcherFactory.create(authorApiServiceProvider);
        this.followRemoteProvider = FollowFetcherFactory.create(authorApiServiceProvider);
        this.followDataSourceProvider = FollowAwemeFetcherFactory.create(authorApiServiceProvider);
        this.authorFollowProvider = ReportFetcherFactory.create(authorApiServiceProvider);
        this.authorStateProvider = InfoFetcherFactory.create(authorApiServiceProvider);
        // The argument order must match the factory's parameter order. The fields are passed by
        // type: RefreshFetcher, FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
        this.authorCompositeDataSourceProvider = AuthorItemRepositoryFactory.create(authorRemoteProvider, followRemoteProvider, followDataSourceProvider, authorFollowProvider, authorStateProvider);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorCompositeDataSourceProvider);
        this.commentApiServiceProvider = CommentApiFactory.create(feedApiModuleParam);
        this.commentRemoteProvider = CommentListFetcherFactory.create(commentApiServiceProvider);
        this.commentLikeRemoteProvider = CommentReplyListModelFactory.create(commentApiServiceProvider);
        this.commentReplyRemoteProvider = PublishCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentDeleteRemoteProvider = DeleteCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentReportRemoteProvider = LikeCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentTopRemoteProvider = UnlikeCommentModelFactory.create(commentApiServiceProvider);
        this.commentPraiseRemoteProvider = StickCommentModelFactory.create(commentApiServiceProvider);
        this.commentUserRemoteProvider = UnstickCommentModelFactory.create(commentApiServiceProvider);
        // This takes nine providers in a fixed order. The third comes from CommentSourceFactory
        // with no dependencies, so it is created inline and not kept in a field.
        this.commentDataSourceProvider = CommentRepositoryFactory.create(commentRemoteProvider, commentLikeRemoteProvider, CommentSourceFactory.create(), commentReplyRemoteProvider, commentDeleteRemoteProvider, commentReportRemoteProvider, commentTopRemoteProvider, commentPraiseRemoteProvider, commentUserRemoteProvider);
        // The comment list and comment item view models are built from the same repository
        // provider.
        this.commentViewModelProvider = CommentViewModelFactory.create(commentDataSourceProvider);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentDataSourceProvider);
      }

      @Override
      public void inject(FeedUserEditUniqueIDActivity instance) {
        // The only member injected into this activity is its view model factory.
        injectUniqueIDActivityMembers(instance);
      }

      private FeedUserEditUniqueIDActivity injectUniqueIDActivityMembers(
          FeedUserEditUniqueIDActivity instance) {
        // A new FeedViewModelFactory is built here on each call; the returned instance is not used
        // by inject.
        FeedUserEditUniqueIDActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Wires the provider graph for FeedAvatarCropActivity. It is identical to the graph for
     * FeedUserEditUniqueIDActivity; only the injected activity type differs. Each provider's
     * declared type, not its field name, says what it supplies.
     */
    private final class FeedAvatarCropActivitySubcomponentImpl implements FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent {
      private Provider<RefreshFetcher> authorRemoteProvider;

      private Provider<FollowFetcher> followRemoteProvider;

      private Provider<FollowAwemeFetcher> followDataSourceProvider;

      private Provider<ReportFetcher> authorFollowProvider;

      private Provider<InfoFetcher> authorStateProvider;

      private Provider<AuthorItemRepository> authorCompositeDataSourceProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> commentRemoteProvider;

      private Provider<CommentReplyListModel> commentLikeRemoteProvider;

      private Provider<PublishCommentFetcher> commentReplyRemoteProvider;

      private Provider<DeleteCommentFetcher> commentDeleteRemoteProvider;

      private Provider<LikeCommentFetcher> commentReportRemoteProvider;

      private Provider<UnlikeCommentModel> commentTopRemoteProvider;

      private Provider<StickCommentModel> commentPraiseRemoteProvider;

      private Provider<UnstickCommentModel> commentUserRemoteProvider;

      private Provider<CommentRepository> commentDataSourceProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<SearchApiService> searchApiServiceProvider;

      private Provider<FeedSource> feedRepositoryProvider;

      private Provider<FeedRemoteSource> feedRemoteProvider;

      private Provider<FeedRepository> feedDataSourceProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<AuthorApiService> authorApiServiceProvider;

      private Provider<AuthorSource> authorRepositoryProvider;

      private Provider<AuthorRepository> authorDataSourceProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedCategorySource> feedCategoryRemoteProvider;

      private Provider<FeedCategoryRepository> feedCategoryDataSourceProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedSlideSource> feedSlideRemoteProvider;

      private Provider<FeedEventSource> feedEventRemoteProvider;

      private Provider<FeedRecommendSource> feedRecommendRemoteProvider;

      private Provider<FeedItemRepository> feedItemDataSourceProvider;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private FeedAvatarCropActivitySubcomponentImpl(FeedApiModule feedApiModuleParam,
          FeedAvatarCropActivity feedAvatarCropActivityParam) {

        // All providers are assigned once here, before any inject call can read them.
        initialize(feedApiModuleParam, feedAvatarCropActivityParam);

      }

      /**
       * Holds the same ten view model entries as the other activity subcomponent. The capacity
       * passed to newMapBuilder must grow along with any added put.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {

        // The raw casts fit each typed provider into the Provider of ViewModel value slot, which
        // generics would otherwise reject.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModelFactory.createProvider()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModelFactory.createProvider()).put(SearchViewModel.class, (Provider) SearchViewModelFactory.createProvider()).build();
      }

      /**
       * Called on every inject, so each injection gets a new factory over the same providers.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      /**
       * Order matters for the same reason as in the other subcomponent: a provider passed before
       * it is assigned is captured as null.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule feedApiModuleParam,
          final FeedAvatarCropActivity feedAvatarCropActivityParam) {
        // All four API services below come from the one module passed in by the builder.
        this.feedApiServiceProvider = FeedApiFactory.create(feedApiModuleParam);
        this.searchApiServiceProvider = SearchApiFactory.create(feedApiModuleParam);
        this.feedRepositoryProvider = FeedSourceFactory.create(feedApiServiceProvider, searchApiServiceProvider);
        this.feedRemoteProvider = FeedRemoteSourceFactory.create(feedApiServiceProvider);
        this.feedDataSourceProvider = FeedRepositoryFactory.create(feedRepositoryProvider, feedRemoteProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModelFactory.create(feedDataSourceProvider);
        this.authorApiServiceProvider = AuthorApiFactory.create(feedApiModuleParam);
        this.authorRepositoryProvider = AuthorSourceFactory.create(authorApiServiceProvider, searchApiServiceProvider);
        this.authorDataSourceProvider = AuthorRepositoryFactory.create(authorRepositoryProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModelFactory.create(authorDataSourceProvider);
        this.feedCategoryRemoteProvider = FeedCategorySourceFactory.create(feedApiServiceProvider);
        this.feedCategoryDataSourceProvider = FeedCategoryRepositoryFactory.create(feedCategoryRemoteProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModelFactory.create(feedCategoryDataSourceProvider);
        this.feedSlideRemoteProvider = FeedSlideSourceFactory.create(feedApiServiceProvider);
        this.feedEventRemoteProvider = FeedEventSourceFactory.create(feedApiServiceProvider);
        this.feedRecommendRemoteProvider = FeedRecommendSourceFactory.create(feedApiServiceProvider);
        // The slide, event and recommend sources must be assigned above this line.
        this.feedItemDataSourceProvider = FeedItemRepositoryFactory.create(feedSlideRemoteProvider, feedEventRemoteProvider, feedRecommendRemoteProvider);
        this.feedItemViewModelProvider = FeedItemViewModelFactory.create(feedItemDataSourceProvider);
        this.authorRemoteProvider = RefreshFetcherFactory.create(authorApiServiceProvider);
        this.followRemoteProvider = FollowFetcherFactory.create(authorApiServiceProvider);
        this.followDataSourceProvider = FollowAwemeFetcherFactory.create(authorApiServiceProvider);
        this.authorFollowProvider = ReportFetcherFactory.create(authorApiServiceProvider);
        this.authorStateProvider = InfoFetcherFactory.create(authorApiServiceProvider);
        // The argument order must match the factory's parameters, by type: RefreshFetcher,
        // FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
        this.authorCompositeDataSourceProvider = AuthorItemRepositoryFactory.create(authorRemoteProvider, followRemoteProvider, followDataSourceProvider, authorFollowProvider, authorStateProvider);
        this.authorItemViewModelProvider = AuthorItemViewModelFactory.create(authorCompositeDataSourceProvider);
        this.commentApiServiceProvider = CommentApiFactory.create(feedApiModuleParam);
        this.commentRemoteProvider = CommentListFetcherFactory.create(commentApiServiceProvider);
        this.commentLikeRemoteProvider = CommentReplyListModelFactory.create(commentApiServiceProvider);
        this.commentReplyRemoteProvider = PublishCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentDeleteRemoteProvider = DeleteCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentReportRemoteProvider = LikeCommentFetcherFactory.create(commentApiServiceProvider);
        this.commentTopRemoteProvider = UnlikeCommentModelFactory.create(commentApiServiceProvider);
        this.commentPraiseRemoteProvider = StickCommentModelFactory.create(commentApiServiceProvider);
        this.commentUserRemoteProvider = UnstickCommentModelFactory.create(commentApiServiceProvider);
        // This takes nine providers in a fixed order, with the inline CommentSourceFactory
        // provider third.
        this.commentDataSourceProvider = CommentRepositoryFactory.create(commentRemoteProvider, commentLikeRemoteProvider, CommentSourceFactory.create(), commentReplyRemoteProvider, commentDeleteRemoteProvider, commentReportRemoteProvider, commentTopRemoteProvider, commentPraiseRemoteProvider, commentUserRemoteProvider);
        this.commentViewModelProvider = CommentViewModelFactory.create(commentDataSourceProvider);
        this.commentItemViewModelProvider = CommentItemViewModelFactory.create(commentDataSourceProvider);
      }

      @Override
      public void inject(FeedAvatarCropActivity instance) {
        // The only member injected into this activity is its view model factory.
        injectAvatarCropActivityMembers(instance);
      }

      private FeedAvatarCropActivity injectAvatarCropActivityMembers(
          FeedAvatarCropActivity instance) {
        // A new FeedViewModelFactory is built here on each call; the returned instance is not used
        // by inject.
        FeedAvatarCropActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }
  }
}
