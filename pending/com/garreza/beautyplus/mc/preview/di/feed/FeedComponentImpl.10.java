package com.garreza.beautyplus.mc.preview.di.feed;

import androidx.lifecycle.ViewModel;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;
import com.ixdenor.feedx.api.AuthorApiModule_ProvideAuthorApiServiceFactory;
import com.ixdenor.feedx.api.AuthorApiService;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.api.FeedApiModule_ProvideCommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideSearchApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.api.SearchApiService;
import com.ixdenor.feedx.base.ui.BaseFragment_MembersInjector;
import com.ixdenor.feedx.comment.model.CommentItemViewModel;
import com.ixdenor.feedx.comment.model.CommentItemViewModel_Factory;
import com.ixdenor.feedx.comment.model.CommentViewModel;
import com.ixdenor.feedx.comment.model.CommentViewModel_Factory;
import com.ixdenor.feedx.comment.repository.FeedCommentRepository;
import com.ixdenor.feedx.comment.repository.FeedCommentRepository_Factory;
import com.ixdenor.feedx.comment.source.CommentCache_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentDelete;
import com.ixdenor.feedx.comment.source.FeedCommentDelete_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentLike;
import com.ixdenor.feedx.comment.source.FeedCommentLike_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentPublish;
import com.ixdenor.feedx.comment.source.FeedCommentPublish_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentRemoteSource;
import com.ixdenor.feedx.comment.source.FeedCommentRemoteSource_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentReplySource;
import com.ixdenor.feedx.comment.source.FeedCommentReplySource_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentStick;
import com.ixdenor.feedx.comment.source.FeedCommentStick_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentUnlike;
import com.ixdenor.feedx.comment.source.FeedCommentUnlike_Factory;
import com.ixdenor.feedx.comment.source.FeedCommentUnstick;
import com.ixdenor.feedx.comment.source.FeedCommentUnstick_Factory;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedItemHolderModule;
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.di.FollowTabViewPagerFragmentModule;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcher_Factory;
import com.ixdenor.feedx.follow.UnfollowFetcher;
import com.ixdenor.feedx.follow.UnfollowFetcher_Factory;
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.holder.AuthorItemHolder_MembersInjector;
import com.ixdenor.feedx.main.holder.FeedItemHolder;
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
import com.ixdenor.feedx.main.repository.AuthorItemRepository;
import com.ixdenor.feedx.main.repository.AuthorItemRepository_Factory;
import com.ixdenor.feedx.main.author.AuthorRepository;
import com.ixdenor.feedx.main.repository.AuthorRepository_Factory;
import com.ixdenor.feedx.main.author.FeedCategoryRepository;
import com.ixdenor.feedx.main.repository.FeedCategoryRepository_Factory;
import com.ixdenor.feedx.main.repository.FeedDataRepository;
import com.ixdenor.feedx.main.repository.FeedDataRepository_Factory;
import com.ixdenor.feedx.main.author.FeedItemRepository;
import com.ixdenor.feedx.main.repository.FeedItemRepository_Factory;
import com.ixdenor.feedx.main.source.AuthorFollowListSource;
import com.ixdenor.feedx.main.source.AuthorFollowListSource_Factory;
import com.ixdenor.feedx.main.source.AuthorInfoSource;
import com.ixdenor.feedx.main.source.AuthorInfoSource_Factory;
import com.ixdenor.feedx.main.source.AuthorRemoteDataSource;
import com.ixdenor.feedx.main.source.AuthorRemoteDataSource_Factory;
import com.ixdenor.feedx.main.source.AuthorWorksSource;
import com.ixdenor.feedx.main.source.AuthorWorksSource_Factory;
import com.ixdenor.feedx.main.source.FeedCategoryRemoteDataSource;
import com.ixdenor.feedx.main.source.FeedCategoryRemoteDataSource_Factory;
import com.ixdenor.feedx.main.source.FeedItemActionSource;
import com.ixdenor.feedx.main.source.FeedItemActionSource_Factory;
import com.ixdenor.feedx.main.source.FeedItemInfoSource;
import com.ixdenor.feedx.main.source.FeedItemInfoSource_Factory;
import com.ixdenor.feedx.main.source.FeedItemStateSource;
import com.ixdenor.feedx.main.source.FeedItemStateSource_Factory;
import com.ixdenor.feedx.main.source.FeedListSource;
import com.ixdenor.feedx.main.source.FeedListSource_Factory;
import com.ixdenor.feedx.main.source.FeedRemoteDataSource;
import com.ixdenor.feedx.main.source.FeedRemoteDataSource_Factory;
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModel_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Top-level component. The nested classes hold the feed subcomponent and its builder and, inside
 * that subcomponent, the per-screen and per-holder subcomponents with their builders.
 */
public final class FeedComponentImpl implements FeedComponent {
    private final class FeedSubcomponentImpl implements FeedSubcomponent {

        private final class FeedAvatarActivitySubcomponentImpl
                implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
            private FeedAvatarActivitySubcomponentImpl(
                    FeedAvatarActivity arg0) {

            }

            @Override
            public void inject(FeedAvatarActivity arg0) {

            }
        }

        /**
         * Builder for the FollowTabViewPagerFragment graph. seedInstance must be called before
         * build. This builder has no setter for feedApiModule, so in the code here build falls
         * back to a default FeedApiModule.
         */
        private final class FollowTabViewPagerFragmentSubcomponentBuilder
                extends FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent.Builder {
            private FollowTabViewPagerFragment followTabViewPagerFragment;

            private FeedApiModule feedApiModule;

            @Override
            public void seedInstance(FollowTabViewPagerFragment instance) {
                // A null fragment is rejected here with a NullPointerException instead of
                // surfacing later at build.
                followTabViewPagerFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent build() {
                // A missing module is replaced by a default instance, so callers need not supply
                // one.
                if (feedApiModule == null) {
                    this.feedApiModule = new FeedApiModule();
                }
                // Throws IllegalStateException if seedInstance was never called.
                Preconditions.checkBuilderRequirement(followTabViewPagerFragment, FollowTabViewPagerFragment.class);
                return new FollowTabViewPagerFragmentSubcomponentImpl(feedApiModule,
                        followTabViewPagerFragment);
            }
        }

        /**
         * Holds the full feed, author and comment provider graph for one
         * FollowTabViewPagerFragment. Each instance builds its own providers in initialize, so no
         * provider object is shared between two such subcomponents.
         */
        private final class FollowTabViewPagerFragmentSubcomponentImpl
                implements FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent {
            private Provider<AuthorInfoSource> authorInfoSourceProvider;

            private Provider<FollowFetcher> followFetcherProvider;

            private Provider<UnfollowFetcher> unfollowFetcherProvider;

            private Provider<AuthorFollowListSource> authorFollowListSourceProvider;

            private Provider<AuthorWorksSource> authorWorksSourceProvider;

            private Provider<AuthorItemRepository> authorItemRepositoryProvider;

            private Provider<AuthorItemViewModel> authorItemViewModelProvider;

            private Provider<CommentApiService> commentApiServiceProvider;

            private Provider<FeedCommentRemoteSource> feedCommentRemoteSourceProvider;

            private Provider<FeedCommentReplySource> feedCommentReplySourceProvider;

            private Provider<FeedCommentPublish> feedCommentPublishProvider;

            private Provider<FeedCommentDelete> feedCommentDeleteProvider;

            private Provider<FeedCommentLike> feedCommentLikeProvider;

            private Provider<FeedCommentUnlike> feedCommentUnlikeProvider;

            private Provider<FeedCommentStick> feedCommentStickProvider;

            private Provider<FeedCommentUnstick> feedCommentUnstickProvider;

            private Provider<FeedCommentRepository> feedCommentRepositoryProvider;

            private Provider<CommentViewModel> commentViewModelProvider;

            private Provider<CommentItemViewModel> commentItemViewModelProvider;

            private Provider<FeedApiService> feedApiServiceProvider;

            private Provider<SearchApiService> searchApiServiceProvider;

            private Provider<FeedListSource> feedListSourceProvider;

            private Provider<FeedRemoteDataSource> feedRemoteDataSourceProvider;

            private Provider<FeedDataRepository> feedDataRepositoryProvider;

            private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

            private Provider<AuthorApiService> authorApiServiceProvider;

            private Provider<AuthorRemoteDataSource> authorRemoteDataSourceProvider;

            private Provider<AuthorRepository> authorRepositoryProvider;

            private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

            private Provider<FeedCategoryRemoteDataSource> feedCategoryRemoteDataSourceProvider;

            private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

            private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

            private Provider<FeedItemInfoSource> feedItemInfoSourceProvider;

            private Provider<FeedItemActionSource> feedItemActionSourceProvider;

            private Provider<FeedItemStateSource> feedItemStateSourceProvider;

            private Provider<FeedItemRepository> feedItemRepositoryProvider;

            private Provider<FeedItemViewModel> feedItemViewModelProvider;

            /**
             * Every provider is assigned in initialize during construction, so all of them are set
             * before inject can run.
             */
            private FollowTabViewPagerFragmentSubcomponentImpl(FeedApiModule feedApiModuleParam,
                    FollowTabViewPagerFragment followTabViewPagerFragmentParam) {
                initialize(feedApiModuleParam, followTabViewPagerFragmentParam);
            }

            // View model providers keyed by class, backing FeedViewModelFactory.
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOf() {
                // The capacity 10 matches the ten put calls below, so keep it in step when adding
                // or removing a view model. The raw Provider casts are needed because Java
                // generics are invariant: a Provider<FeedPageListViewModel> is not a
                // Provider<ViewModel>. The last three entries take argument-free factories created
                // on each call of this method, not fields set in initialize.
                return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
                        .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
                        .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
                        .put(FeedCategoryListViewModel.class,
                                (Provider) feedCategoryListViewModelProvider)
                        .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
                        .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
                        .put(CommentViewModel.class, (Provider) commentViewModelProvider)
                        .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
                        .put(FeedEventViewModel.class,
                                (Provider) FeedEventViewModel_Factory.create())
                        .put(FeedSlideViewModel.class,
                                (Provider) FeedSlideViewModel_Factory.create())
                        .put(SearchViewModel.class,
                                (Provider) SearchViewModel_Factory.create())
                        .build();
            }

            /**
             * Builds a new map and a new FeedViewModelFactory on every call; in this class only
             * injection calls it, once per inject.
             */
            private FeedViewModelFactory feedViewModelFactory() {
                return new FeedViewModelFactory(getMapOfClassOfAndProviderOf());
            }

            /**
             * Order matters here: each factory keeps the provider it is handed at that moment, so
             * every provider must be assigned before it is passed on. Moving, say, the
             * feedListSourceProvider line above the two api service lines would hand it null
             * providers. The field declaration order does not follow this dependency order, so
             * don't reorder by it.
             */
            private void initialize(FeedApiModule feedApiModuleParam,
                                    FollowTabViewPagerFragment followTabViewPagerFragmentParam) {
                // One FeedApiModule instance backs the feed, search, author and comment api
                // services set up below.
                this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
                this.searchApiServiceProvider = FeedApiModule_ProvideSearchApiServiceFactory.create(feedApiModuleParam);
                this.feedListSourceProvider = FeedListSource_Factory.create(feedApiServiceProvider,
                        searchApiServiceProvider);
                this.feedRemoteDataSourceProvider = FeedRemoteDataSource_Factory.create(feedApiServiceProvider);
                this.feedDataRepositoryProvider = FeedDataRepository_Factory.create(feedListSourceProvider,
                        feedRemoteDataSourceProvider);
                this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedDataRepositoryProvider);
                // The author api service comes from an AuthorApiModule factory, yet it receives
                // the FeedApiModule instance passed to initialize.
                this.authorApiServiceProvider = AuthorApiModule_ProvideAuthorApiServiceFactory
                        .create(feedApiModuleParam);
                // The author remote source also reads from the search api service, so
                // searchApiServiceProvider must already be set at this point.
                this.authorRemoteDataSourceProvider = AuthorRemoteDataSource_Factory.create(authorApiServiceProvider,
                        searchApiServiceProvider);
                this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteDataSourceProvider);
                this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
                this.feedCategoryRemoteDataSourceProvider = FeedCategoryRemoteDataSource_Factory
                        .create(feedApiServiceProvider);
                this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory
                        .create(feedCategoryRemoteDataSourceProvider);
                this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory
                        .create(feedCategoryRepositoryProvider);
                this.feedItemInfoSourceProvider = FeedItemInfoSource_Factory.create(feedApiServiceProvider);
                this.feedItemActionSourceProvider = FeedItemActionSource_Factory.create(feedApiServiceProvider);
                this.feedItemStateSourceProvider = FeedItemStateSource_Factory.create(feedApiServiceProvider);
                // The info, action and state sources are all assigned just above, and each reads
                // only the feed api service.
                this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemInfoSourceProvider,
                        feedItemActionSourceProvider, feedItemStateSourceProvider);
                this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
                this.authorInfoSourceProvider = AuthorInfoSource_Factory.create(authorApiServiceProvider);
                this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
                this.unfollowFetcherProvider = UnfollowFetcher_Factory.create(authorApiServiceProvider);
                this.authorFollowListSourceProvider = AuthorFollowListSource_Factory.create(authorApiServiceProvider);
                this.authorWorksSourceProvider = AuthorWorksSource_Factory.create(authorApiServiceProvider);
                // All five author sources are assigned above, and each reads only the author api
                // service.
                this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(authorInfoSourceProvider,
                        followFetcherProvider, unfollowFetcherProvider, authorFollowListSourceProvider,
                        authorWorksSourceProvider);
                this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
                this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory
                        .create(feedApiModuleParam);
                this.feedCommentRemoteSourceProvider = FeedCommentRemoteSource_Factory.create(commentApiServiceProvider);
                this.feedCommentReplySourceProvider = FeedCommentReplySource_Factory.create(commentApiServiceProvider);
                this.feedCommentPublishProvider = FeedCommentPublish_Factory.create(commentApiServiceProvider);
                this.feedCommentDeleteProvider = FeedCommentDelete_Factory.create(commentApiServiceProvider);
                this.feedCommentLikeProvider = FeedCommentLike_Factory.create(commentApiServiceProvider);
                this.feedCommentUnlikeProvider = FeedCommentUnlike_Factory.create(commentApiServiceProvider);
                this.feedCommentStickProvider = FeedCommentStick_Factory.create(commentApiServiceProvider);
                this.feedCommentUnstickProvider = FeedCommentUnstick_Factory.create(commentApiServiceProvider);
                // The CommentCache provider is created inline and not kept in a field, so no other
                // provider in this graph is handed it.
                this.feedCommentRepositoryProvider = FeedCommentRepository_Factory.create(
                        feedCommentRemoteSourceProvider,
                        feedCommentReplySourceProvider,
                        CommentCache_Factory.create(),
                        feedCommentPublishProvider,
                        feedCommentDeleteProvider,
                        feedCommentLikeProvider,
                        feedCommentUnlikeProvider,
                        feedCommentStickProvider,
                        feedCommentUnstickProvider);
                // Both comment view models draw from the same repository provider, so it must be
                // assigned before either line.
                this.commentViewModelProvider = CommentViewModel_Factory.create(feedCommentRepositoryProvider);
                this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(feedCommentRepositoryProvider);
            }

            /**
             * The instance the helper returns is not used here. Injecting sets only the view model
             * factory.
             */
            @Override
            public void inject(FollowTabViewPagerFragment arg0) {
                injectFollowTabViewPagerFragment(arg0);
            }

            private FollowTabViewPagerFragment injectFollowTabViewPagerFragment(
                    FollowTabViewPagerFragment instance) {
                // Only the view model factory is injected, and a fresh factory with a fresh map is
                // built for every inject call.
                BaseFragment_MembersInjector.injectViewModelFactory(instance, feedViewModelFactory());
                return instance;
            }
        }

        private final class FeedItemHolderSubcomponentBuilder
                extends FeedItemHolderModule.FeedItemHolderSubcomponent.Builder {
            private FeedItemHolder feedItemHolder;

            @Override
            public void seedInstance(FeedItemHolder instance) {
                feedItemHolder = Preconditions.checkNotNull(instance);
            }

            @Override
            public FeedItemHolderModule.FeedItemHolderSubcomponent build() {
                // build throws IllegalStateException unless seedInstance was called first; this
                // builder needs no module.
                Preconditions.checkBuilderRequirement(feedItemHolder, FeedItemHolder.class);
                return new FeedItemHolderSubcomponentImpl(feedItemHolder);
            }
        }

        private final class FeedItemHolderSubcomponentImpl
                implements FeedItemHolderModule.FeedItemHolderSubcomponent {
            private FeedItemHolderSubcomponentImpl(FeedItemHolder arg0) {

            }

            @Override
            public void inject(FeedItemHolder arg0) {

            }
        }

        /**
         * Follows the FollowTabViewPagerFragment builder: it uses a default FeedApiModule when
         * none is set and requires seedInstance before build.
         */
        private final class AuthorItemHolderSubcomponentBuilder
                extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {

            private AuthorItemHolder authorItemHolder;

            private FeedApiModule feedApiModule;

            @Override
            public void seedInstance(AuthorItemHolder instance) {
                authorItemHolder = Preconditions.checkNotNull(instance);
            }

            @Override
            public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
                if (feedApiModule == null) {
                    this.feedApiModule = new FeedApiModule();
                }
                Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
                return new AuthorItemHolderSubcomponentImpl(feedApiModule,
                        authorItemHolder);
            }
        }

        /**
         * Same provider graph as the FollowTabViewPagerFragment subcomponent, built anew for each
         * AuthorItemHolder subcomponent, so each one gets its own provider objects.
         */
        private final class AuthorItemHolderSubcomponentImpl
                implements AuthorItemHolderModule.AuthorItemHolderSubcomponent {
            private Provider<AuthorInfoSource> authorInfoSourceProvider;

            private Provider<FollowFetcher> followFetcherProvider;

            private Provider<UnfollowFetcher> unfollowFetcherProvider;

            private Provider<AuthorFollowListSource> authorFollowListSourceProvider;

            private Provider<AuthorWorksSource> authorWorksSourceProvider;

            private Provider<AuthorItemRepository> authorItemRepositoryProvider;

            private Provider<AuthorItemViewModel> authorItemViewModelProvider;

            private Provider<CommentApiService> commentApiServiceProvider;

            private Provider<FeedCommentRemoteSource> feedCommentRemoteSourceProvider;

            private Provider<FeedCommentReplySource> feedCommentReplySourceProvider;

            private Provider<FeedCommentPublish> feedCommentPublishProvider;

            private Provider<FeedCommentDelete> feedCommentDeleteProvider;

            private Provider<FeedCommentLike> feedCommentLikeProvider;

            private Provider<FeedCommentUnlike> feedCommentUnlikeProvider;

            private Provider<FeedCommentStick> feedCommentStickProvider;

            private Provider<FeedCommentUnstick> feedCommentUnstickProvider;

            private Provider<FeedCommentRepository> feedCommentRepositoryProvider;

            private Provider<CommentViewModel> commentViewModelProvider;

            private Provider<CommentItemViewModel> commentItemViewModelProvider;

            private Provider<FeedApiService> feedApiServiceProvider;

            private Provider<SearchApiService> searchApiServiceProvider;

            private Provider<FeedListSource> feedListSourceProvider;

            private Provider<FeedRemoteDataSource> feedRemoteDataSourceProvider;

            private Provider<FeedDataRepository> feedDataRepositoryProvider;

            private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

            private Provider<AuthorApiService> authorApiServiceProvider;

            private Provider<AuthorRemoteDataSource> authorRemoteDataSourceProvider;

            private Provider<AuthorRepository> authorRepositoryProvider;

            private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

            private Provider<FeedCategoryRemoteDataSource> feedCategoryRemoteDataSourceProvider;

            private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

            private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

            private Provider<FeedItemInfoSource> feedItemInfoSourceProvider;

            private Provider<FeedItemActionSource> feedItemActionSourceProvider;

            private Provider<FeedItemStateSource> feedItemStateSourceProvider;

            private Provider<FeedItemRepository> feedItemRepositoryProvider;

            private Provider<FeedItemViewModel> feedItemViewModelProvider;

            private AuthorItemHolderSubcomponentImpl(FeedApiModule feedApiModuleParam,
                    AuthorItemHolder authorItemHolderParam) {
                initialize(feedApiModuleParam, authorItemHolderParam);
            }

            // View model providers keyed by class, backing FeedViewModelFactory.
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOf() {
                // Same ten entries as the FollowTabViewPagerFragment graph's map; keep both lists
                // and the capacity in step.
                return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
                        .put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider)
                        .put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider)
                        .put(FeedCategoryListViewModel.class,
                                (Provider) feedCategoryListViewModelProvider)
                        .put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider)
                        .put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider)
                        .put(CommentViewModel.class, (Provider) commentViewModelProvider)
                        .put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider)
                        .put(FeedEventViewModel.class,
                                (Provider) FeedEventViewModel_Factory.create())
                        .put(FeedSlideViewModel.class,
                                (Provider) FeedSlideViewModel_Factory.create())
                        .put(SearchViewModel.class,
                                (Provider) SearchViewModel_Factory.create())
                        .build();
            }

            private FeedViewModelFactory feedViewModelFactory() {
                return new FeedViewModelFactory(getMapOfClassOfAndProviderOf());
            }

            /**
             * Must match the FollowTabViewPagerFragment graph's initialize in order and wiring.
             * Both build the same providers from one FeedApiModule, so a change to one graph has
             * to be mirrored in the other, or the two injection targets end up with different view
             * model setups.
             */
            private void initialize(FeedApiModule feedApiModuleParam,
                                    AuthorItemHolder authorItemHolderParam) {
                this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
                this.searchApiServiceProvider = FeedApiModule_ProvideSearchApiServiceFactory.create(feedApiModuleParam);
                this.feedListSourceProvider = FeedListSource_Factory.create(feedApiServiceProvider,
                        searchApiServiceProvider);
                this.feedRemoteDataSourceProvider = FeedRemoteDataSource_Factory.create(feedApiServiceProvider);
                this.feedDataRepositoryProvider = FeedDataRepository_Factory.create(feedListSourceProvider,
                        feedRemoteDataSourceProvider);
                this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedDataRepositoryProvider);
                this.authorApiServiceProvider = AuthorApiModule_ProvideAuthorApiServiceFactory
                        .create(feedApiModuleParam);
                this.authorRemoteDataSourceProvider = AuthorRemoteDataSource_Factory.create(authorApiServiceProvider,
                        searchApiServiceProvider);
                this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteDataSourceProvider);
                this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
                this.feedCategoryRemoteDataSourceProvider = FeedCategoryRemoteDataSource_Factory
                        .create(feedApiServiceProvider);
                this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory
                        .create(feedCategoryRemoteDataSourceProvider);
                this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory
                        .create(feedCategoryRepositoryProvider);
                this.feedItemInfoSourceProvider = FeedItemInfoSource_Factory.create(feedApiServiceProvider);
                this.feedItemActionSourceProvider = FeedItemActionSource_Factory.create(feedApiServiceProvider);
                this.feedItemStateSourceProvider = FeedItemStateSource_Factory.create(feedApiServiceProvider);
                this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemInfoSourceProvider,
                        feedItemActionSourceProvider, feedItemStateSourceProvider);
                this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
                this.authorInfoSourceProvider = AuthorInfoSource_Factory.create(authorApiServiceProvider);
                this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
                this.unfollowFetcherProvider = UnfollowFetcher_Factory.create(authorApiServiceProvider);
                this.authorFollowListSourceProvider = AuthorFollowListSource_Factory.create(authorApiServiceProvider);
                this.authorWorksSourceProvider = AuthorWorksSource_Factory.create(authorApiServiceProvider);
                this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(authorInfoSourceProvider,
                        followFetcherProvider, unfollowFetcherProvider, authorFollowListSourceProvider,
                        authorWorksSourceProvider);
                this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
                this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory
                        .create(feedApiModuleParam);
                this.feedCommentRemoteSourceProvider = FeedCommentRemoteSource_Factory.create(commentApiServiceProvider);
                this.feedCommentReplySourceProvider = FeedCommentReplySource_Factory.create(commentApiServiceProvider);
                this.feedCommentPublishProvider = FeedCommentPublish_Factory.create(commentApiServiceProvider);
                this.feedCommentDeleteProvider = FeedCommentDelete_Factory.create(commentApiServiceProvider);
                this.feedCommentLikeProvider = FeedCommentLike_Factory.create(commentApiServiceProvider);
                this.feedCommentUnlikeProvider = FeedCommentUnlike_Factory.create(commentApiServiceProvider);
                this.feedCommentStickProvider = FeedCommentStick_Factory.create(commentApiServiceProvider);
                this.feedCommentUnstickProvider = FeedCommentUnstick_Factory.create(commentApiServiceProvider);
                this.feedCommentRepositoryProvider = FeedCommentRepository_Factory.create(
                        feedCommentRemoteSourceProvider,
                        feedCommentReplySourceProvider,
                        CommentCache_Factory.create(),
                        feedCommentPublishProvider,
                        feedCommentDeleteProvider,
                        feedCommentLikeProvider,
                        feedCommentUnlikeProvider,
                        feedCommentStickProvider,
                        feedCommentUnstickProvider);
                this.commentViewModelProvider = CommentViewModel_Factory.create(feedCommentRepositoryProvider);
                this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(feedCommentRepositoryProvider);
            }

            @Override
            public void inject(AuthorItemHolder arg0) {
                injectAuthorItemHolder(arg0);
            }

            private AuthorItemHolder injectAuthorItemHolder(AuthorItemHolder instance) {
                // Injects through AuthorItemHolder's own members injector, with a new factory on
                // each call.
                AuthorItemHolder_MembersInjector.injectViewModelFactory(instance, feedViewModelFactory());
                return instance;
            }
        }
    }

    /**
     * Builder for the feed subcomponent. cameraDependency must be called before build, while
     * PreviewModule falls back to a default instance.
     */
    private final class FeedSubcomponentBuilder implements FeedSubcomponent.Builder {
        private PreviewModule previewModule;

        private BasicCameraPlugin basicCameraPlugin;

        @Override
        public FeedSubcomponent build() {
            if (previewModule == null) {
                this.previewModule = new PreviewModule();
            }
            // Throws IllegalStateException when cameraDependency was never called.
            Preconditions.checkBuilderRequirement(basicCameraPlugin, BasicCameraPlugin.class);
            return new FeedSubcomponentImpl(previewModule, basicCameraPlugin);
        }

        @Override
        public FeedSubcomponentBuilder cameraDependency(BasicCameraPlugin cameraPlugin) {
            // A null plugin fails here with a NullPointerException. Returning this lets the call
            // chain straight into build.
            this.basicCameraPlugin = Preconditions.checkNotNull(cameraPlugin);
            return this;
        }
    }
}
