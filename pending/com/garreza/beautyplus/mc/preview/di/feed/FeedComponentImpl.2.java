package com.garreza.beautyplus.mc.preview.di.feed;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.mc.preview.injection.AutoSaveController;
import com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.injection.PreviewPresenterMembersInjector;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestController;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestView;
import com.garreza.beautyplus.mc.preview.background.BackgroundApi;
import com.garreza.beautyplus.mc.preview.background.BackgroundController;
import com.garreza.beautyplus.mc.preview.bridge.BridgeCallback;
import com.garreza.beautyplus.mc.preview.bridge.BridgeController;
import com.garreza.beautyplus.mc.preview.business.BusinessApi;
import com.garreza.beautyplus.mc.preview.business.BusinessController;
import com.garreza.beautyplus.mc.preview.business.BusinessMembersInjector;
import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.cameraapi.PreviewControl;
import com.garreza.beautyplus.mc.preview.control.PreviewMembersInjector;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeControl;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.controller.PreviewPresenter;
import com.garreza.beautyplus.mc.preview.control.PreviewControlView;
import com.garreza.beautyplus.mc.preview.shoot.PreviewController;
import com.garreza.beautyplus.mc.preview.control.PreviewControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkHandler;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkRouter;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideAutoSaveControllerFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideAutoTestViewFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideBackgroundApiFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideBridgeCallbackFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideBusinessApiFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideCameraTypeControlFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideCommonMcControllerFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideDeepLinkRouterFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideGuideModuleFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideOperationControllerFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvidePanelControllerFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvidePostureGameHostFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvidePreviewControlFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvidePreviewControlViewFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideReportApiFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideSettingControllerFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideShutterViewFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule_ProvideStickerControllerFactory;
import com.garreza.beautyplus.mc.preview.guide.GuideModule;
import com.garreza.beautyplus.mc.preview.guide.GuideModuleImpl;
import com.garreza.beautyplus.mc.preview.guide.GuideModuleMembersInjector;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameController;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameHost;
import com.garreza.beautyplus.mc.preview.page.PreviewPageController;
import com.garreza.beautyplus.mc.preview.page.PreviewPageMembersInjector;
import com.garreza.beautyplus.mc.preview.panel.PanelComponent;
import com.garreza.beautyplus.mc.preview.panel.PanelMembersInjector;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.ReportApi;
import com.garreza.beautyplus.mc.preview.report.ReportControllerImpl;
import com.garreza.beautyplus.mc.preview.setting.SettingController;
import com.garreza.beautyplus.mc.preview.setting.SettingControllerImpl;
import com.garreza.beautyplus.mc.preview.shutter.PreviewShutterModule;
import com.garreza.beautyplus.mc.preview.shutter.ShutterView;
import com.garreza.beautyplus.mc.preview.shutter.ShutterViewInjector;
import com.garreza.beautyplus.mc.preview.injection2.StickerController;
import com.garreza.beautyplus.mc.preview.sticker.StickerMembersInjector;
import com.garreza.beautyplus.operation.OperationController;
import com.garreza.beautyplus.operation.OperationMembersInjector;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;
import com.ixdenor.feedx.di.AuthorItemHolderSubcomponent;
import com.ixdenor.feedx.di.AuthorPageListFragmentSubcomponent;
import com.ixdenor.feedx.di.commentitemholder.CommentItemHolderSubcomponent;
import com.ixdenor.feedx.di.feedavatar.FeedAvatarActivitySubcomponent;
import com.ixdenor.feedx.di.FeedAvatarCropActivitySubcomponent;
import com.ixdenor.feedx.di.FeedCommentFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedItemHolderSubcomponent;
import com.ixdenor.feedx.di.FeedPageListFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedPreviewFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedRecommendFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedUserEditActivitySubcomponent;
import com.ixdenor.feedx.di.FeedUserEditDescriptionActivitySubcomponent;
import com.ixdenor.feedx.di.FeedUserEditUniqueIdActivitySubcomponent;
import com.ixdenor.feedx.di.FollowTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.homepage.HomePageFragmentSubcomponent;
import com.ixdenor.feedx.di.maintab.MainTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.MultiFeedPreviewActivitySubcomponent;
import com.ixdenor.feedx.di.search.SearchFragmentSubcomponent;
import com.ixdenor.feedx.di.SearchTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.singlefeedpreview.SingleFeedPreviewActivitySubcomponent;
import com.ixdenor.libcutsame.activity.CutSameExportActivity;
import com.ixdenor.libcutsame.di.export.CutSameExportActivitySubcomponent;
import com.ixdenor.libcutsame.di.preview.CutSamePreviewActivitySubcomponent;
import com.ixdenor.libcutsame.di.replacemedia.CutSameReplaceMediaActivitySubcomponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Implements FeedComponent. The preview and feed wiring is held in the nested
 * FeedSubcomponentImpl.
 */
public final class FeedComponentImpl implements FeedComponent {

    /**
     * Keeps one set of scoped preview providers and one builder provider for each feed and
     * cut-same screen. Each public inject method hands off to a private helper, which sets members
     * one at a time through static injectMember overloads.
     */
    private final class FeedSubcomponentImpl implements FeedSubcomponent {
        private Provider<PanelController> panelControllerProvider;

        private Provider<BusinessApi> businessProvider;

        private Provider<ShutterView> shutterProvider;

        private Provider<BackgroundApi> backgroundProvider;

        private Provider<GuideModule> guideModuleProvider;

        private Provider<SettingController> settingProvider;

        private Provider<BasicCameraPlugin> cameraDependencyProvider;

        private Provider<PreviewControl> previewControlProvider;

        private Provider<CameraTypeControl> cameraTypeProvider;

        private Provider<CommonMcController> commonMcControllerProvider;

        private Provider<BridgeCallback> bridgeCallbackProvider;

        private Provider<AutoSaveController> autoSaveControllerProvider;

        private Provider<PostureGameHost> h5Provider;

        private Provider<StickerController> stickerControllerProvider;

        private Provider<DeepLinkRouter> deepLinkRouterProvider;

        private Provider<PreviewControlView> previewControlViewProvider;

        private Provider<ReportApi> reportApiProvider;

        private Provider<AutoTestView> autoTestPresenterProvider;

        private Provider<OperationController> operationProvider;

        private Provider<FeedPageListFragmentSubcomponent.Builder> feedPageListFragmentSubcomponentBuilderProvider;

        private Provider<AuthorPageListFragmentSubcomponent.Builder> authorPageListFragmentSubcomponentBuilderProvider;

        private Provider<MainTabViewPagerFragmentSubcomponent.Builder> mainTabViewPagerFragmentSubcomponentBuilderProvider;

        private Provider<HomePageFragmentSubcomponent.Builder> homePageFragmentSubcomponentBuilderProvider;

        private Provider<FeedItemHolderSubcomponent.Builder> feedItemHolderSubcomponentBuilderProvider;

        private Provider<AuthorItemHolderSubcomponent.Builder> authorItemHolderSubcomponentBuilderProvider;

        private Provider<FollowTabViewPagerFragmentSubcomponent.Builder> followTabViewPagerFragmentSubcomponentBuilderProvider;

        private Provider<FeedPreviewFragmentSubcomponent.Builder> feedPreviewFragmentSubcomponentBuilderProvider;

        private Provider<FeedCommentFragmentSubcomponent.Builder> feedCommentFragmentSubcomponentBuilderProvider;

        private Provider<CommentItemHolderSubcomponent.Builder> commentItemHolderSubcomponentBuilderProvider;

        private Provider<SingleFeedPreviewActivitySubcomponent.Builder> singleFeedPreviewActivitySubcomponentBuilderProvider;

        private Provider<MultiFeedPreviewActivitySubcomponent.Builder> multiFeedPreviewActivitySubcomponentBuilderProvider;

        private Provider<FeedRecommendFragmentSubcomponent.Builder> feedRecommendFragmentSubcomponentBuilderProvider;

        private Provider<FeedAvatarActivitySubcomponent.Builder> feedAvatarActivitySubcomponentBuilderProvider;

        private Provider<FeedUserEditActivitySubcomponent.Builder> feedUserEditActivitySubcomponentBuilderProvider;

        private Provider<FeedUserEditDescriptionActivitySubcomponent.Builder> feedUserEditDescriptionActivitySubcomponentBuilderProvider;

        private Provider<FeedUserEditUniqueIdActivitySubcomponent.Builder> feedUserEditUniqueIdActivitySubcomponentBuilderProvider;

        private Provider<FeedAvatarCropActivitySubcomponent.Builder> feedAvatarCropActivitySubcomponentBuilderProvider;

        private Provider<SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;

        private Provider<SearchTabViewPagerFragmentSubcomponent.Builder> searchTabViewPagerFragmentSubcomponentBuilderProvider;

        private Provider<CutSamePreviewActivitySubcomponent.Builder> cutSamePreviewInjectorBuilderProvider;

        private Provider<CutSameReplaceMediaActivitySubcomponent.Builder> cutSameReplaceMediaInjectorBuilderProvider;

        private Provider<CutSameExportActivitySubcomponent.Builder> cutSameExportInjectorBuilderProvider;

        /**
         * Subcomponent for the cut-same export activity. It is a non-static inner class, so every
         * instance is tied to the FeedSubcomponentImpl that created it.
         */
        private final class CutSameExportActivitySubcomponentImpl implements CutSameExportActivitySubcomponent {
            @Override
            public void inject(Object instance) {
                // inject accepts any Object but casts it first. Passing anything other than a
                // CutSameExportActivity throws ClassCastException before any member is touched.
                injectCutSameExportActivity((CutSameExportActivity) instance);
            }

            private CutSameExportActivitySubcomponentImpl(CutSameExportActivity activity) {}

            public void injectCutSameExportActivity(CutSameExportActivity activity) {}
        }

        // Creates the scoped preview providers and the providers of the feed and cut-same subcomponent builders.
        private void initialize(PreviewModule previewModule, BasicCameraPlugin basicCameraPlugin) {
            // DoubleCheck builds its value on the first get() and returns that same object
            // afterwards, also across threads. Every target injected through this subcomponent
            // therefore shares one panel controller, one business API and so on. The sharing is
            // per FeedSubcomponentImpl instance: a second instance gets fresh wrappers and builds
            // its own objects. All these fields start out null, so an inject method that runs
            // before initialize fails with a NullPointerException.
            panelControllerProvider = DoubleCheck.provider(PreviewModule_ProvidePanelControllerFactory.create(previewModule));
            businessProvider = DoubleCheck.provider(PreviewModule_ProvideBusinessApiFactory.create(previewModule));
            shutterProvider = DoubleCheck.provider(PreviewModule_ProvideShutterViewFactory.create(previewModule));
            backgroundProvider = DoubleCheck.provider(PreviewModule_ProvideBackgroundApiFactory.create(previewModule));
            guideModuleProvider = DoubleCheck.provider(PreviewModule_ProvideGuideModuleFactory.create(previewModule));
            settingProvider = DoubleCheck.provider(PreviewModule_ProvideSettingControllerFactory.create(previewModule));
            // The plugin passed to initialize is wrapped without scoping, and every get() returns
            // that exact object. This line must stay above the preview control line. That factory
            // receives the field's current value at create time, so if it ran earlier it would
            // capture null.
            cameraDependencyProvider = InstanceFactory.create(basicCameraPlugin);
            // This is the only scoped binding here that takes another binding as input. Whichever
            // injection first calls get() builds the preview control from the plugin given to
            // initialize. Later calls reuse that first object even if they come from a different
            // target.
            previewControlProvider = DoubleCheck.provider(PreviewModule_ProvidePreviewControlFactory.create(previewModule, cameraDependencyProvider));
            cameraTypeProvider = DoubleCheck.provider(PreviewModule_ProvideCameraTypeControlFactory.create(previewModule));
            commonMcControllerProvider = DoubleCheck.provider(PreviewModule_ProvideCommonMcControllerFactory.create(previewModule));
            bridgeCallbackProvider = DoubleCheck.provider(PreviewModule_ProvideBridgeCallbackFactory.create(previewModule));
            autoSaveControllerProvider = DoubleCheck.provider(PreviewModule_ProvideAutoSaveControllerFactory.create(previewModule));
            h5Provider = DoubleCheck.provider(PreviewModule_ProvidePostureGameHostFactory.create(previewModule));
            stickerControllerProvider = DoubleCheck.provider(PreviewModule_ProvideStickerControllerFactory.create(previewModule));
            deepLinkRouterProvider = DoubleCheck.provider(PreviewModule_ProvideDeepLinkRouterFactory.create(previewModule));
            previewControlViewProvider = DoubleCheck.provider(PreviewModule_ProvidePreviewControlViewFactory.create(previewModule));
            reportApiProvider = DoubleCheck.provider(PreviewModule_ProvideReportApiFactory.create(previewModule));
            autoTestPresenterProvider = DoubleCheck.provider(PreviewModule_ProvideAutoTestViewFactory.create(previewModule));
            operationProvider = DoubleCheck.provider(PreviewModule_ProvideOperationControllerFactory.create(previewModule));
            // The builder providers are not wrapped in DoubleCheck. Each get() returns a new
            // builder that no earlier caller holds, so every fragment, item holder or activity
            // gets its own subcomponent instead of sharing one.
            feedPageListFragmentSubcomponentBuilderProvider = new Provider<FeedPageListFragmentSubcomponent.Builder>() {
                @Override
                public FeedPageListFragmentSubcomponent.Builder get() {
                    return new FeedPageListFragmentSubcomponentBuilder();
                }
            };
            authorPageListFragmentSubcomponentBuilderProvider = new Provider<AuthorPageListFragmentSubcomponent.Builder>() {
                @Override
                public AuthorPageListFragmentSubcomponent.Builder get() {
                    return new AuthorPageListFragmentSubcomponentBuilder();
                }
            };
            mainTabViewPagerFragmentSubcomponentBuilderProvider = new Provider<MainTabViewPagerFragmentSubcomponent.Builder>() {
                @Override
                public MainTabViewPagerFragmentSubcomponent.Builder get() {
                    return new MainTabViewPagerFragmentSubcomponentBuilder();
                }
            };
            homePageFragmentSubcomponentBuilderProvider = new Provider<HomePageFragmentSubcomponent.Builder>() {
                @Override
                public HomePageFragmentSubcomponent.Builder get() {
                    return new HomePageFragmentSubcomponentBuilder();
                }
            };
            feedItemHolderSubcomponentBuilderProvider = new Provider<FeedItemHolderSubcomponent.Builder>() {
                @Override
                public FeedItemHolderSubcomponent.Builder get() {
                    return new FeedItemHolderSubcomponentBuilder();
                }
            };
            authorItemHolderSubcomponentBuilderProvider = new Provider<AuthorItemHolderSubcomponent.Builder>() {
                @Override
                public AuthorItemHolderSubcomponent.Builder get() {
                    return new AuthorItemHolderSubcomponentBuilder();
                }
            };
            followTabViewPagerFragmentSubcomponentBuilderProvider = new Provider<FollowTabViewPagerFragmentSubcomponent.Builder>() {
                @Override
                public FollowTabViewPagerFragmentSubcomponent.Builder get() {
                    return new FollowTabViewPagerFragmentSubcomponentBuilder();
                }
            };
            feedPreviewFragmentSubcomponentBuilderProvider = new Provider<FeedPreviewFragmentSubcomponent.Builder>() {
                @Override
                public FeedPreviewFragmentSubcomponent.Builder get() {
                    return new FeedPreviewFragmentSubcomponentBuilder();
                }
            };
            feedCommentFragmentSubcomponentBuilderProvider = new Provider<FeedCommentFragmentSubcomponent.Builder>() {
                @Override
                public FeedCommentFragmentSubcomponent.Builder get() {
                    return new FeedCommentFragmentSubcomponentBuilder();
                }
            };
            commentItemHolderSubcomponentBuilderProvider = new Provider<CommentItemHolderSubcomponent.Builder>() {
                @Override
                public CommentItemHolderSubcomponent.Builder get() {
                    return new CommentItemHolderSubcomponentBuilder();
                }
            };
            singleFeedPreviewActivitySubcomponentBuilderProvider = new Provider<SingleFeedPreviewActivitySubcomponent.Builder>() {
                @Override
                public SingleFeedPreviewActivitySubcomponent.Builder get() {
                    return new SingleFeedPreviewActivitySubcomponentBuilder();
                }
            };
            multiFeedPreviewActivitySubcomponentBuilderProvider = new Provider<MultiFeedPreviewActivitySubcomponent.Builder>() {
                @Override
                public MultiFeedPreviewActivitySubcomponent.Builder get() {
                    return new MultiFeedPreviewActivitySubcomponentBuilder();
                }
            };
            feedRecommendFragmentSubcomponentBuilderProvider = new Provider<FeedRecommendFragmentSubcomponent.Builder>() {
                @Override
                public FeedRecommendFragmentSubcomponent.Builder get() {
                    return new FeedRecommendFragmentSubcomponentBuilder();
                }
            };
            feedAvatarActivitySubcomponentBuilderProvider = new Provider<FeedAvatarActivitySubcomponent.Builder>() {
                @Override
                public FeedAvatarActivitySubcomponent.Builder get() {
                    return new FeedAvatarActivitySubcomponentBuilder();
                }
            };
            feedUserEditActivitySubcomponentBuilderProvider = new Provider<FeedUserEditActivitySubcomponent.Builder>() {
                @Override
                public FeedUserEditActivitySubcomponent.Builder get() {
                    return new FeedUserEditActivitySubcomponentBuilder();
                }
            };
            feedUserEditDescriptionActivitySubcomponentBuilderProvider = new Provider<FeedUserEditDescriptionActivitySubcomponent.Builder>() {
                @Override
                public FeedUserEditDescriptionActivitySubcomponent.Builder get() {
                    return new FeedUserEditDescriptionActivitySubcomponentBuilder();
                }
            };
            feedUserEditUniqueIdActivitySubcomponentBuilderProvider = new Provider<FeedUserEditUniqueIdActivitySubcomponent.Builder>() {
                @Override
                public FeedUserEditUniqueIdActivitySubcomponent.Builder get() {
                    return new FeedUserEditUniqueIdActivitySubcomponentBuilder();
                }
            };
            feedAvatarCropActivitySubcomponentBuilderProvider = new Provider<FeedAvatarCropActivitySubcomponent.Builder>() {
                @Override
                public FeedAvatarCropActivitySubcomponent.Builder get() {
                    return new FeedAvatarCropActivitySubcomponentBuilder();
                }
            };
            searchFragmentSubcomponentBuilderProvider = new Provider<SearchFragmentSubcomponent.Builder>() {
                @Override
                public SearchFragmentSubcomponent.Builder get() {
                    return new SearchFragmentSubcomponentBuilder();
                }
            };
            // This provider answers for SearchTabViewPagerFragmentSubcomponent with a
            // SearchTabFragmentSubcomponentBuilder. That class has to implement
            // SearchTabViewPagerFragmentSubcomponent.Builder for the assignment to compile.
            searchTabViewPagerFragmentSubcomponentBuilderProvider = new Provider<SearchTabViewPagerFragmentSubcomponent.Builder>() {
                @Override
                public SearchTabViewPagerFragmentSubcomponent.Builder get() {
                    return new SearchTabFragmentSubcomponentBuilder();
                }
            };
            // The three cut-same providers follow the same rule as the feed ones: a new builder on
            // every get().
            cutSamePreviewInjectorBuilderProvider = new Provider<CutSamePreviewActivitySubcomponent.Builder>() {
                @Override
                public CutSamePreviewActivitySubcomponent.Builder get() {
                    return new CutSamePreviewInjectorBuilder();
                }
            };
            cutSameReplaceMediaInjectorBuilderProvider = new Provider<CutSameReplaceMediaActivitySubcomponent.Builder>() {
                @Override
                public CutSameReplaceMediaActivitySubcomponent.Builder get() {
                    return new CutSameReplaceMediaInjectorBuilder();
                }
            };
            cutSameExportInjectorBuilderProvider = new Provider<CutSameExportActivitySubcomponent.Builder>() {
                @Override
                public CutSameExportActivitySubcomponent.Builder get() {
                    return new CutSameExportInjectorBuilder();
                }
            };
        }

        /**
         * The private helpers return the object they were given, but these overrides discard the
         * result. Injection happens on the passed object itself, so callers keep using their own
         * reference.
         */
        @Override
        public void injectPreviewPageController(PreviewPageController previewPageController) {
            injectPreviewPage(previewPageController);
        }

        @Override
        public void injectCameraApiController(CameraApiController cameraApiController) {
            injectCameraApi(cameraApiController);
        }

        @Override
        public void injectPanelComponent(PanelComponent panelComponent) {
            injectPanel(panelComponent);
        }

        @Override
        public void injectAutoSavePhotoController(AutoSavePhotoController autoSavePhotoController) {
            injectAutoSave(autoSavePhotoController);
        }

        @Override
        public void injectPreviewShutterModule(PreviewShutterModule previewShutterModule) {
            injectShutter(previewShutterModule);
        }

        @Override
        public void injectPreviewController(PreviewController previewController) {
            injectPreviewCtl(previewController);
        }

        @Override
        public void injectBusinessController(BusinessController businessController) {
            injectBusiness(businessController);
        }

        @Override
        public void injectGuideModuleImpl(GuideModuleImpl guideModuleImpl) {
            injectGuide(guideModuleImpl);
        }

        @Override
        public void injectSettingController(SettingControllerImpl settingController) {
            injectSettingControllerMembers(settingController);
        }

        @Override
        public void injectBackgroundController(BackgroundController backgroundController) {
            injectBackground(backgroundController);
        }

        @Override
        public void injectCameraTypeController(CameraTypeController cameraTypeController) {
            injectCameraType(cameraTypeController);
        }

        @Override
        public void injectPreviewPresenter(PreviewPresenter previewPresenter) {
            injectPreviewPresenterMembers(previewPresenter);
        }

        @Override
        public void injectBridgeController(BridgeController bridgeController) {
            injectBridge(bridgeController);
        }

        @Override
        public void injectPostureGameController(PostureGameController postureGameController) {
            injectPostureGame(postureGameController);
        }

        @Override
        public void injectStickerMembers(StickerMembersInjector stickerMembersInjector) {
            injectStickerMembersInternal(stickerMembersInjector);
        }

        @Override
        public void injectDeepLinkHandler(DeepLinkHandler deepLinkHandler) {
            injectDeepLink(deepLinkHandler);
        }

        @Override
        public void injectReportControllerImpl(ReportControllerImpl reportControllerImpl) {
            injectReport(reportControllerImpl);
        }

        @Override
        public void injectAutoTestController(AutoTestController autoTestController) {
            injectAutoTest(autoTestController);
        }

        @Override
        public void injectOperationMembers(OperationMembersInjector operationMembersInjector) {
            injectOperationMembersInternal(operationMembersInjector);
        }

        @Override
        public void injectApplication(FuApplication application) {
            injectApplicationInternal(application);
        }

        /**
         * PreviewPageController receives all 18 scoped preview bindings, the widest set in this
         * class. Each injectMember call picks its overload by the declared type of the provider.
         * For example, Provider<ShutterView>.get() selects the ShutterView overload, so changing a
         * field's type parameter changes which member is set. Because each wrapper builds on first
         * get(), the order of these lines decides the order in which objects not built yet are
         * constructed. Calling this twice on one controller sets the same instances again.
         */
        private PreviewPageController injectPreviewPage(PreviewPageController previewPageController) {
            PreviewPageMembersInjector.injectMember(previewPageController, panelControllerProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, businessProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, shutterProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, backgroundProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, guideModuleProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, settingProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, previewControlProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, cameraTypeProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, commonMcControllerProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, bridgeCallbackProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, autoSaveControllerProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, h5Provider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, stickerControllerProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, deepLinkRouterProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, previewControlViewProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, reportApiProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, autoTestPresenterProvider.get());
            PreviewPageMembersInjector.injectMember(previewPageController, operationProvider.get());
            return previewPageController;
        }

        /**
         * CameraApiController gets 14 bindings. It does not get the preview control, auto-save,
         * auto-test or operation bindings, so injecting it first does not build the preview
         * control from the camera plugin. The shutter, panel controller and other objects it
         * receives are the same ones the page controller holds.
         */
        private CameraApiController injectCameraApi(CameraApiController cameraApiController) {
            PreviewMembersInjector.injectMember(cameraApiController, panelControllerProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, shutterProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, commonMcControllerProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, settingProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, backgroundProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, bridgeCallbackProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, businessProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, h5Provider.get());
            PreviewMembersInjector.injectMember(cameraApiController, stickerControllerProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, cameraTypeProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, guideModuleProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, deepLinkRouterProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, previewControlViewProvider.get());
            PreviewMembersInjector.injectMember(cameraApiController, reportApiProvider.get());
            return cameraApiController;
        }

        /**
         * PanelComponent gets 10 bindings, including the preview control and the operation
         * controller. It does not get the panel controller, background, bridge callback,
         * auto-save, sticker, preview control view, report or auto-test bindings.
         */
        private PanelComponent injectPanel(PanelComponent panelComponent) {
            PanelMembersInjector.injectMember(panelComponent, previewControlProvider.get());
            PanelMembersInjector.injectMember(panelComponent, shutterProvider.get());
            PanelMembersInjector.injectMember(panelComponent, cameraTypeProvider.get());
            PanelMembersInjector.injectMember(panelComponent, businessProvider.get());
            PanelMembersInjector.injectMember(panelComponent, settingProvider.get());
            PanelMembersInjector.injectMember(panelComponent, h5Provider.get());
            PanelMembersInjector.injectMember(panelComponent, commonMcControllerProvider.get());
            PanelMembersInjector.injectMember(panelComponent, guideModuleProvider.get());
            PanelMembersInjector.injectMember(panelComponent, deepLinkRouterProvider.get());
            PanelMembersInjector.injectMember(panelComponent, operationProvider.get());
            return panelComponent;
        }

        /**
         * AutoSavePhotoController is filled through PreviewPresenterMembersInjector with five
         * bindings. The preview control, setting, panel controller, report and common controller
         * objects it gets are the shared scoped ones, so state changed through them is seen by the
         * page and shutter targets.
         */
        private AutoSavePhotoController injectAutoSave(AutoSavePhotoController autoSavePhotoController) {
            PreviewPresenterMembersInjector.injectMember(autoSavePhotoController, previewControlProvider.get());
            PreviewPresenterMembersInjector.injectMember(autoSavePhotoController, settingProvider.get());
            PreviewPresenterMembersInjector.injectMember(autoSavePhotoController, panelControllerProvider.get());
            PreviewPresenterMembersInjector.injectMember(autoSavePhotoController, reportApiProvider.get());
            PreviewPresenterMembersInjector.injectMember(autoSavePhotoController, commonMcControllerProvider.get());
            return autoSavePhotoController;
        }

        /**
         * PreviewShutterModule gets 10 bindings but never the ShutterView from shutterProvider.
         * Its preview control, camera type and report objects are the same ones held by the page
         * controller and camera API controller.
         */
        private PreviewShutterModule injectShutter(PreviewShutterModule previewShutterModule) {
            ShutterViewInjector.injectMember(previewShutterModule, previewControlProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, cameraTypeProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, reportApiProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, bridgeCallbackProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, commonMcControllerProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, settingProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, panelControllerProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, businessProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, backgroundProvider.get());
            ShutterViewInjector.injectMember(previewShutterModule, operationProvider.get());
            return previewShutterModule;
        }

        /**
         * Only the preview control and the common controller are set. If this runs before any
         * other target, this call is the one that builds the preview control from the plugin.
         */
        private PreviewController injectPreviewCtl(PreviewController previewController) {
            PreviewControllerMembersInjector.injectMember(previewController, previewControlProvider.get());
            PreviewControllerMembersInjector.injectMember(previewController, commonMcControllerProvider.get());
            return previewController;
        }

        /**
         * Only the panel controller is set. It is the same scoped object held by the page, camera
         * API, auto-save and shutter targets.
         */
        private BusinessController injectBusiness(BusinessController businessController) {
            BusinessMembersInjector.injectMember(businessController, panelControllerProvider.get());
            return businessController;
        }

        /**
         * Only the panel controller is set, taken from the same scoped provider as every other
         * target. The GuideModuleImpl passed in is filled independently of the GuideModule
         * returned by guideModuleProvider.
         */
        private GuideModuleImpl injectGuide(GuideModuleImpl guideModuleImpl) {
            GuideModuleMembersInjector.injectMember(guideModuleImpl, panelControllerProvider.get());
            return guideModuleImpl;
        }
    }
}
