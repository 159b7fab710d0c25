package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.AuthorServiceModule_ProvideAuthorApiServiceFactory;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.CommentServiceModule_ProvideCommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.FeedServiceModule_ProvideFeedApiServiceFactory;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.api.SearchServiceModule_ProvideSearchApiServiceFactory;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.CommentListFetcher_Factory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.CommentReplyListModel_Factory;
import com.ixdenor.feedx.comment.action.CommentTopFetcherModule_ProvideCommentTopFetcherFactory;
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
import com.ixdenor.feedx.di.FeedUserEditActivityModule;
import com.ixdenor.feedx.di.FeedUserEditDescriptionActivityModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcher_Factory;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditActivityInjector;
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivityInjector;
import com.ixdenor.feedx.main.author.AuthorItemRepository;
import com.ixdenor.feedx.main.author.AuthorItemRepository_Factory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.author.AuthorRepository_Factory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.author.FeedCategoryRepository_Factory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.author.FeedItemRepository_Factory;
import com.ixdenor.feedx.main.author.FeedRepository;
import com.ixdenor.feedx.main.author.FeedRepository_Factory;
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
import com.ixdenor.feedx.main.source.AuthorRemoteSource;
import com.ixdenor.feedx.main.source.AuthorRemoteSource_Factory;
import com.ixdenor.feedx.main.source.FeedCategorySource;
import com.ixdenor.feedx.main.source.FeedCategorySource_Factory;
import com.ixdenor.feedx.main.source.FeedItemFetcher;
import com.ixdenor.feedx.main.source.FeedItemFetcher_Factory;
import com.ixdenor.feedx.main.source.FeedItemLoader;
import com.ixdenor.feedx.main.source.FeedItemLoader_Factory;
import com.ixdenor.feedx.main.source.FeedItemSource;
import com.ixdenor.feedx.main.source.FeedItemSource_Factory;
import com.ixdenor.feedx.main.source.FeedLocalSource;
import com.ixdenor.feedx.main.source.FeedLocalSource_Factory;
import com.ixdenor.feedx.main.source.FeedRemoteSource;
import com.ixdenor.feedx.main.source.FeedRemoteSource_Factory;
import com.ixdenor.feedx.main.source.InfoFetcher;
import com.ixdenor.feedx.main.source.InfoFetcher_Factory;
import com.ixdenor.feedx.main.source.RefreshFetcher;
import com.ixdenor.feedx.main.source.RefreshFetcher_Factory;
import com.ixdenor.feedx.main.source.ReportFetcher;
import com.ixdenor.feedx.main.source.ReportFetcher_Factory;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModel_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Feed component. Its nested builders take the target activity or holder through seedInstance and
 * create that target's subcomponent on build.
 */
public final class FeedComponentImpl implements FeedComponent {

    /**
     * Groups the per-target subcomponents and their builders. It holds no providers of its own.
     */
    private final class FeedSubcomponentImpl implements FeedSubcomponent {
        private final class FeedAvatarSubcomponentImpl implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
            private FeedAvatarSubcomponentImpl(FeedAvatarActivity arg0) {
            }

            @Override
            public void inject(FeedAvatarActivity arg0) {
            }
        }

        /**
         * Unlike the other builders here, this one carries no FeedApiModule; only the activity is
         * required.
         */
        private final class FeedAvatarSubcomponentBuilder extends FeedAvatarActivityModule.FeedAvatarActivitySubcomponent.FeedAvatarActivitySubcomponentBuilder {
            private FeedAvatarActivity feedAvatarActivity;

            @Override
            public void seedInstance(FeedAvatarActivity feedAvatarActivity) {
                // checkNotNull throws NullPointerException at once for a null activity, so a null
                // never reaches build.
                this.feedAvatarActivity = Preconditions.checkNotNull(feedAvatarActivity);
            }

            @Override
            public FeedAvatarActivityModule.FeedAvatarActivitySubcomponent build() {
                // Throws IllegalStateException when seedInstance was not called before build.
                Preconditions.checkBuilderRequirement(feedAvatarActivity, FeedAvatarActivity.class);
                return new FeedAvatarSubcomponentImpl(feedAvatarActivity);
            }
        }

        private final class FeedUserEditSubcomponentBuilder extends FeedUserEditActivityModule.FeedUserEditActivitySubcomponent.FeedUserEditActivitySubcomponentBuilder {
            private FeedUserEditActivity feedUserEditActivity;
            private FeedApiModule apiModule;

            @Override
            public void seedInstance(FeedUserEditActivity feedUserEditActivity) {
                // Rejects a null activity at once with NullPointerException.
                this.feedUserEditActivity = Preconditions.checkNotNull(feedUserEditActivity);
            }

            @Override
            public FeedUserEditActivityModule.FeedUserEditActivitySubcomponent build() {
                // Nothing in this builder assigns apiModule before build, so every build creates a
                // new FeedApiModule. The API providers of one subcomponent therefore never share a
                // module object with those of another.
                if (apiModule == null) {
                    apiModule = new FeedApiModule();
                }
                // A default module is filled in above, but the activity has no default. Build
                // throws IllegalStateException if seedInstance was never called.
                Preconditions.checkBuilderRequirement(feedUserEditActivity, FeedUserEditActivity.class);
                return new FeedUserEditSubcomponentImpl(apiModule, feedUserEditActivity);
            }
        }

        /**
         * Graph for FeedUserEditActivity. All providers are created once, in the constructor, so
         * each instance keeps one fixed set of providers for its lifetime. None of them passes
         * through a caching wrapper in this class.
         */
        private final class FeedUserEditSubcomponentImpl implements FeedUserEditActivityModule.FeedUserEditActivitySubcomponent {
            private Provider<FeedApiService> provideFeedApiServiceProvider;

            private Provider<SearchApiService> provideSearchApiServiceProvider;

            private Provider<FeedRemoteSource> feedRemoteSourceProvider;

            private Provider<FeedLocalSource> feedLocalSourceProvider;

            private Provider<FeedRepository> feedRepositoryProvider;

            private Provider<AuthorApiService> provideAuthorApiServiceProvider;

            private Provider<AuthorRemoteSource> authorRemoteSourceProvider;

            private Provider<AuthorRepository> authorRepositoryProvider;

            private Provider<FeedCategorySource> feedCategorySourceProvider;

            private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

            private Provider<FeedItemSource> feedItemSourceProvider;

            private Provider<FeedItemLoader> feedItemLoaderProvider;

            private Provider<FeedItemFetcher> feedItemFetcherProvider;

            private Provider<FeedItemRepository> feedItemRepositoryProvider;

            private Provider<RefreshFetcher> refreshFetcherProvider;

            private Provider<FollowFetcher> followFetcherProvider;

            private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

            private Provider<ReportFetcher> reportFetcherProvider;

            private Provider<InfoFetcher> infoFetcherProvider;

            private Provider<AuthorItemRepository> authorItemRepositoryProvider;

            private Provider<CommentApiService> provideCommentApiServiceProvider;

            private Provider<CommentListFetcher> commentListFetcherProvider;

            private Provider<CommentReplyListModel> commentReplyListModelProvider;

            private Provider<PublishCommentFetcher> publishCommentFetcherProvider;

            private Provider<DeleteCommentFetcher> deleteCommentFetcherProvider;

            private Provider<LikeCommentFetcher> likeCommentFetcherProvider;

            private Provider<UnlikeCommentModel> unlikeCommentModelProvider;

            private Provider<StickCommentModel> stickCommentModelProvider;

            private Provider<UnstickCommentModel> unstickCommentModelProvider;

            private Provider<CommentRepository> commentRepositoryProvider;

            private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

            private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

            private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

            private Provider<FeedItemViewModel> feedItemViewModelProvider;

            private Provider<AuthorItemViewModel> authorItemViewModelProvider;

            private Provider<CommentViewModel> commentViewModelProvider;

            private Provider<CommentItemViewModel> commentItemViewModelProvider;

            private FeedUserEditSubcomponentImpl(FeedApiModule feedApiModuleParam, FeedUserEditActivity feedUserEditActivityParam) {
                initialize(feedApiModuleParam, feedUserEditActivityParam);
            }

            /**
             * Creation order matters. Each Factory.create keeps the provider object held in the
             * field at the moment of the call, so a field must be assigned before any later line
             * passes it on. Moving the FeedRemoteSource line above the SearchApiService line, for
             * example, would give FeedRemoteSource_Factory a null search provider instead of the
             * real one.
             */
            private void initialize(final FeedApiModule feedApiModuleParam, FeedUserEditActivity feedUserEditActivityParam) {
                // The feed, search, author and comment API providers are all created from this one
                // FeedApiModule instance.
                this.provideFeedApiServiceProvider = FeedServiceModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
                this.provideSearchApiServiceProvider = SearchServiceModule_ProvideSearchApiServiceFactory.create(feedApiModuleParam);
                // The search provider is shared. FeedRemoteSource receives it here, and
                // AuthorRemoteSource receives the same provider object further down, so it has to
                // be created before both.
                this.feedRemoteSourceProvider = FeedRemoteSource_Factory.create(provideFeedApiServiceProvider, provideSearchApiServiceProvider);
                this.feedLocalSourceProvider = FeedLocalSource_Factory.create(provideFeedApiServiceProvider);
                this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider, feedLocalSourceProvider);
                // The map getter reads these ViewModel provider fields after the constructor has
                // run. Each one must therefore be assigned by the end of initialize, or the map
                // stores null for its class.
                this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
                this.provideAuthorApiServiceProvider = AuthorServiceModule_ProvideAuthorApiServiceFactory.create(feedApiModuleParam);
                this.authorRemoteSourceProvider = AuthorRemoteSource_Factory.create(provideAuthorApiServiceProvider, provideSearchApiServiceProvider);
                this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
                this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
                this.feedCategorySourceProvider = FeedCategorySource_Factory.create(provideFeedApiServiceProvider);
                this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategorySourceProvider);
                this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
                this.feedItemSourceProvider = FeedItemSource_Factory.create(provideFeedApiServiceProvider);
                this.feedItemLoaderProvider = FeedItemLoader_Factory.create(provideFeedApiServiceProvider);
                this.feedItemFetcherProvider = FeedItemFetcher_Factory.create(provideFeedApiServiceProvider);
                // The source, loader and fetcher passed here are all built on the feed API
                // provider.
                this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider, feedItemLoaderProvider, feedItemFetcherProvider);
                this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
                this.refreshFetcherProvider = RefreshFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.followFetcherProvider = FollowFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.reportFetcherProvider = ReportFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.infoFetcherProvider = InfoFetcher_Factory.create(provideAuthorApiServiceProvider);
                // All five fetchers are built on the author API provider, not the feed API
                // provider.
                this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
                this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
                this.provideCommentApiServiceProvider = CommentServiceModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
                this.commentListFetcherProvider = CommentListFetcher_Factory.create(provideCommentApiServiceProvider);
                this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(provideCommentApiServiceProvider);
                this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(provideCommentApiServiceProvider);
                this.stickCommentModelProvider = StickCommentModel_Factory.create(provideCommentApiServiceProvider);
                this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(provideCommentApiServiceProvider);
                // The top-comment fetcher comes from a module factory that takes no arguments.
                // Unlike the other eight comment providers passed here, it is not built on the
                // CommentApiService provider.
                this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentTopFetcherModule_ProvideCommentTopFetcherFactory.create(), publishCommentFetcherProvider,
                        deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
                this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
                // CommentViewModel and CommentItemViewModel share the one CommentRepository
                // provider.
                this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
            }

            /**
             * A new factory and a new map are built on each call. Every injection gets its own
             * FeedViewModelFactory, backed by the same provider fields.
             */
            private FeedViewModelFactory getFeedViewModelFactory() {
                return new FeedViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
            }

            // Maps each feed ViewModel class to the provider that creates it.
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
                // The raw (Provider) casts are needed because Java generics are invariant: a
                // Provider<FeedPageListViewModel> is not a Provider<ViewModel>, so the put calls
                // would not compile without them. The 10 passed to newMapBuilder is the expected
                // size and equals the number of put calls below, so keep it in step when a
                // ViewModel is added or removed. A ViewModel class missing from this list has no
                // entry in the map that FeedViewModelFactory receives.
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

            @Override
            public void inject(FeedUserEditActivity feedUserEditActivity) {
                injectFeedUserEditActivity(feedUserEditActivity);
            }

            private FeedUserEditActivity injectFeedUserEditActivity(FeedUserEditActivity instance) {
                // The only object handed to the injector is the FeedViewModelFactory.
                FeedUserEditActivityInjector.injectMembers(instance, getFeedViewModelFactory());
                return instance;
            }
        }

        private final class FeedUserEditDescriptionSubcomponentBuilder extends FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent.FeedUserEditDescriptionActivitySubcomponentBuilder {
            private FeedUserEditDescriptionActivity feedUserEditDescriptionActivity;
            private FeedApiModule apiModule;

            @Override
            public void seedInstance(FeedUserEditDescriptionActivity feedUserEditDescriptionActivity) {
                // Rejects a null activity at once with NullPointerException.
                this.feedUserEditDescriptionActivity = Preconditions.checkNotNull(feedUserEditDescriptionActivity);
            }

            @Override
            public FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent build() {
                // As in the FeedUserEditActivity builder, apiModule is never assigned before this
                // point, so each build gets a new FeedApiModule.
                if(apiModule == null) {
                    apiModule = new FeedApiModule();
                }
                // Throws IllegalStateException if no activity was seeded.
                Preconditions.checkBuilderRequirement(feedUserEditDescriptionActivity, FeedUserEditDescriptionActivity.class);
                return new FeedUserEditDescriptionSubcomponentImpl(apiModule, feedUserEditDescriptionActivity);
            }
        }

        /**
         * Same wiring as FeedUserEditSubcomponentImpl, but for FeedUserEditDescriptionActivity.
         * The two graphs are written out separately, so a wiring change in one is not picked up by
         * the other.
         */
        private final class FeedUserEditDescriptionSubcomponentImpl implements FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent {
            private Provider<FeedApiService> provideFeedApiServiceProvider;

            private Provider<SearchApiService> provideSearchApiServiceProvider;

            private Provider<FeedRemoteSource> feedRemoteSourceProvider;

            private Provider<FeedLocalSource> feedLocalSourceProvider;

            private Provider<FeedRepository> feedRepositoryProvider;

            private Provider<AuthorApiService> provideAuthorApiServiceProvider;

            private Provider<AuthorRemoteSource> authorRemoteSourceProvider;

            private Provider<AuthorRepository> authorRepositoryProvider;

            private Provider<FeedCategorySource> feedCategorySourceProvider;

            private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

            private Provider<FeedItemSource> feedItemSourceProvider;

            private Provider<FeedItemLoader> feedItemLoaderProvider;

            private Provider<FeedItemFetcher> feedItemFetcherProvider;

            private Provider<FeedItemRepository> feedItemRepositoryProvider;

            private Provider<RefreshFetcher> refreshFetcherProvider;

            private Provider<FollowFetcher> followFetcherProvider;

            private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

            private Provider<ReportFetcher> reportFetcherProvider;

            private Provider<InfoFetcher> infoFetcherProvider;

            private Provider<AuthorItemRepository> authorItemRepositoryProvider;

            private Provider<CommentApiService> provideCommentApiServiceProvider;

            private Provider<CommentListFetcher> commentListFetcherProvider;

            private Provider<CommentReplyListModel> commentReplyListModelProvider;

            private Provider<PublishCommentFetcher> publishCommentFetcherProvider;

            private Provider<DeleteCommentFetcher> deleteCommentFetcherProvider;

            private Provider<LikeCommentFetcher> likeCommentFetcherProvider;

            private Provider<UnlikeCommentModel> unlikeCommentModelProvider;

            private Provider<StickCommentModel> stickCommentModelProvider;

            private Provider<UnstickCommentModel> unstickCommentModelProvider;

            private Provider<CommentRepository> commentRepositoryProvider;

            private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

            private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

            private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

            private Provider<FeedItemViewModel> feedItemViewModelProvider;

            private Provider<AuthorItemViewModel> authorItemViewModelProvider;

            private Provider<CommentViewModel> commentViewModelProvider;

            private Provider<CommentItemViewModel> commentItemViewModelProvider;

            private FeedUserEditDescriptionSubcomponentImpl(FeedApiModule feedApiModuleParam, FeedUserEditDescriptionActivity feedUserEditDescriptionActivityParam) {
                initialize(feedApiModuleParam, feedUserEditDescriptionActivityParam);
            }

            /**
             * Same creation order as in FeedUserEditSubcomponentImpl, under the same rule: a
             * provider field must be set before a later factory is given it.
             */
            private void initialize(final FeedApiModule feedApiModuleParam, FeedUserEditDescriptionActivity feedUserEditDescriptionActivityParam) {
                this.provideFeedApiServiceProvider = FeedServiceModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
                this.provideSearchApiServiceProvider = SearchServiceModule_ProvideSearchApiServiceFactory.create(feedApiModuleParam);
                this.feedRemoteSourceProvider = FeedRemoteSource_Factory.create(provideFeedApiServiceProvider, provideSearchApiServiceProvider);
                this.feedLocalSourceProvider = FeedLocalSource_Factory.create(provideFeedApiServiceProvider);
                this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider, feedLocalSourceProvider);
                this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
                this.provideAuthorApiServiceProvider = AuthorServiceModule_ProvideAuthorApiServiceFactory.create(feedApiModuleParam);
                this.authorRemoteSourceProvider = AuthorRemoteSource_Factory.create(provideAuthorApiServiceProvider, provideSearchApiServiceProvider);
                this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
                this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
                this.feedCategorySourceProvider = FeedCategorySource_Factory.create(provideFeedApiServiceProvider);
                this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategorySourceProvider);
                this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
                this.feedItemSourceProvider = FeedItemSource_Factory.create(provideFeedApiServiceProvider);
                this.feedItemLoaderProvider = FeedItemLoader_Factory.create(provideFeedApiServiceProvider);
                this.feedItemFetcherProvider = FeedItemFetcher_Factory.create(provideFeedApiServiceProvider);
                this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider, feedItemLoaderProvider, feedItemFetcherProvider);
                this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
                this.refreshFetcherProvider = RefreshFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.followFetcherProvider = FollowFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.reportFetcherProvider = ReportFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.infoFetcherProvider = InfoFetcher_Factory.create(provideAuthorApiServiceProvider);
                this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
                this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
                this.provideCommentApiServiceProvider = CommentServiceModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
                this.commentListFetcherProvider = CommentListFetcher_Factory.create(provideCommentApiServiceProvider);
                this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(provideCommentApiServiceProvider);
                this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(provideCommentApiServiceProvider);
                this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(provideCommentApiServiceProvider);
                this.stickCommentModelProvider = StickCommentModel_Factory.create(provideCommentApiServiceProvider);
                this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(provideCommentApiServiceProvider);
                this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentTopFetcherModule_ProvideCommentTopFetcherFactory.create(), publishCommentFetcherProvider,
                        deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
                this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
                // CommentViewModel and CommentItemViewModel share the one CommentRepository
                // provider.
                this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
            }

            private FeedViewModelFactory getFeedViewModelFactory() {
                return new FeedViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
            }

            // Maps each feed ViewModel class to the provider that creates it.
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
                // Same ten entries as the FeedUserEditActivity map. The raw casts and the expected
                // size of 10 follow the same rules there.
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

            @Override
            public void inject(FeedUserEditDescriptionActivity feedUserEditDescriptionActivity) {
                injectFeedUserEditDescriptionActivity(feedUserEditDescriptionActivity);
            }

            private FeedUserEditDescriptionActivity injectFeedUserEditDescriptionActivity(FeedUserEditDescriptionActivity instance) {
                // The only object handed to the injector is the FeedViewModelFactory.
                FeedUserEditDescriptionActivityInjector.injectMembers(instance, getFeedViewModelFactory());
                return instance;
            }
        }

        /**
         * Builder for the AuthorItemHolder subcomponent. The seeded instance is a holder rather
         * than an activity.
         */
        private final class AuthorItemHolderBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.AuthorItemHolderSubcomponentBuilder {
            private FeedApiModule apiModule;

            private AuthorItemHolder authorItemHolder;

            @Override
            public void seedInstance(AuthorItemHolder holder) {
                // A null holder is rejected here with NullPointerException.
                this.authorItemHolder = Preconditions.checkNotNull(holder);
            }

            @Override
            public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
                // apiModule is never assigned before this point, so each build gets a new
                // FeedApiModule.
                if (apiModule == null) {
                    apiModule = new FeedApiModule();
                }
                // Throws IllegalStateException if no holder was seeded.
                Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
                return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
            }
        }

    }
}
