package com.garreza.beautyplus.mc.preview.di.feed;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.data.FuInjectors;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestController;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestView;
import com.garreza.beautyplus.mc.preview.background.BackgroundApi2;
import com.garreza.beautyplus.mc.preview.background.BackgroundController;
import com.garreza.beautyplus.mc.preview.background.BackgroundControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.bridge.BridgeController;
import com.garreza.beautyplus.mc.preview.bridge.BridgeControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.business.BusinessApi;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeControl;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeMembersInjector;
import com.garreza.beautyplus.mc.preview.control.PreviewControl;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.controller.PreviewPresenter;
import com.garreza.beautyplus.mc.preview.controller.PreviewPresenterMembersInjector;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkHandler;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkRouter;
import com.garreza.beautyplus.mc.preview.deeplink.PreviewMembersInjector;
import com.garreza.beautyplus.mc.preview.guide.GuideModule;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameController;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameHost;
import com.garreza.beautyplus.mc.preview.injection.AutoSaveController;
import com.garreza.beautyplus.mc.preview.injection2.H5EntranceController;
import com.garreza.beautyplus.mc.preview.injection2.H5EntranceControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.injection2.StickerController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.ReportApi;
import com.garreza.beautyplus.mc.preview.report.ReportControllerImpl;
import com.garreza.beautyplus.mc.preview.report.ReportControllerImplMembersInjector;
import com.garreza.beautyplus.mc.preview.setting.PreviewSettingView;
import com.garreza.beautyplus.mc.preview.setting.SettingController;
import com.garreza.beautyplus.mc.preview.setting.SettingViewMembersInjector;
import com.garreza.beautyplus.mc.preview.shoot.ShootControl;
import com.garreza.beautyplus.mc.preview.shutter.ShutterView;
import com.garreza.beautyplus.operation.OperationController;
import com.garreza.beautyplus.operation.OperationMembersInjector;
import com.garreza.beautyplus.operation.OperationPresenter;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.libcutsame.activity.CutSameExportActivity;
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity;
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity;
import com.ixdenor.libcutsame.di.CutSameExportActivityModule;
import com.ixdenor.libcutsame.di.CutSamePreviewActivityModule;
import com.ixdenor.libcutsame.di.CutSameReplaceMediaActivityModule;
import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Top-level implementation of FeedComponent; everything shown lives in the nested subcomponent
 * below.
 */
public final class FeedComponentImpl implements FeedComponent {
  /**
   * Holds one provider per shared preview collaborator. The inject methods set members on an
   * existing instance and return that same object, so a caller can inject and use it in one
   * expression. Each value is read with get() when the method runs, so whether two controllers
   * share an object depends on how that provider is bound. If any get() throws, the members set
   * before it stay set and the later ones are left unset.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    private Provider<CommonMcController> commonMcControllerProvider;

    private Provider<PreviewControl> previewControlProvider;

    private Provider<DeepLinkRouter> deepLinkRouterProvider;

    private Provider<CameraTypeControl> cameraTypeProvider;

    private Provider<ShutterView> shutterProvider;

    private Provider<PanelController> panelControllerProvider;

    private Provider<BackgroundApi2> backgroundProvider;

    private Provider<PostureGameHost> h5Provider;

    private Provider<ReportApi> reportApiProvider;

    private Provider<BusinessApi> businessProvider;

    private Provider<GuideModule> guideModuleProvider;

    private Provider<PreviewSettingView> settingProvider;

    private Provider<ShootControl> shootControlProvider;

    private Provider<OperationController> operationProvider;

    private Provider<AutoTestView> autoTestViewProvider;

    private Provider<StickerController> stickerControllerProvider;

    private Provider<AutoSaveController> autoSaveControllerProvider;

    /**
     * Sets eleven members on the setting controller, including the deep link router and shoot
     * control that most other controllers here do not receive.
     */
    private SettingController injectSettingController(SettingController instance) {
      SettingViewMembersInjector.injectBackgroundApi2(instance, backgroundProvider.get());
      SettingViewMembersInjector.injectShutterView(instance, shutterProvider.get());
      SettingViewMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      SettingViewMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      SettingViewMembersInjector.injectPreviewControl(instance, previewControlProvider.get());
      SettingViewMembersInjector.injectPostureGameHost(instance, h5Provider.get());
      SettingViewMembersInjector.injectStickerController(instance, stickerControllerProvider.get());
      SettingViewMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      SettingViewMembersInjector.injectGuideModule(instance, guideModuleProvider.get());
      SettingViewMembersInjector.injectDeepLinkRouter(instance, deepLinkRouterProvider.get());
      SettingViewMembersInjector.injectShootControl(instance, shootControlProvider.get());
      return instance;
    }

    /**
     * Needs only three collaborators. The setting view comes from the same provider the other
     * controllers use.
     */
    private BackgroundController injectBackgroundController(BackgroundController instance) {
      BackgroundControllerMembersInjector.injectPreviewControl(instance, previewControlProvider.get());
      BackgroundControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      BackgroundControllerMembersInjector.injectBusinessApi(instance, businessProvider.get());
      return instance;
    }

    /**
     * The camera API controller comes from providePresenter() rather than from a provider field,
     * so that method runs on every injection of this type.
     */
    private CameraTypeController injectCameraTypeController(CameraTypeController instance) {
      CameraTypeMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      CameraTypeMembersInjector.injectShutterView(instance, shutterProvider.get());
      CameraTypeMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      CameraTypeMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      CameraTypeMembersInjector.injectCameraApiController(instance, providePresenter());
      return instance;
    }

    /**
     * This is the widest injection in this class, with eleven members, and the only one that
     * receives the report API.
     */
    private PreviewPresenter injectPreviewPresenter(PreviewPresenter instance) {
      PreviewPresenterMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      PreviewPresenterMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      PreviewPresenterMembersInjector.injectShutterView(instance, shutterProvider.get());
      PreviewPresenterMembersInjector.injectPostureGameHost(instance, h5Provider.get());
      PreviewPresenterMembersInjector.injectBusinessApi(instance, businessProvider.get());
      PreviewPresenterMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      PreviewPresenterMembersInjector.injectPreviewControl(instance, previewControlProvider.get());
      PreviewPresenterMembersInjector.injectBackgroundApi2(instance, backgroundProvider.get());
      PreviewPresenterMembersInjector.injectGuideModule(instance, guideModuleProvider.get());
      PreviewPresenterMembersInjector.injectReportApi(instance, reportApiProvider.get());
      PreviewPresenterMembersInjector.injectOperationController(instance, operationProvider.get());
      return instance;
    }

    /**
     * This is the only injection that receives the auto-save controller.
     */
    private BridgeController injectBridgeController(BridgeController instance) {
      BridgeControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      BridgeControllerMembersInjector.injectShutterView(instance, shutterProvider.get());
      BridgeControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      BridgeControllerMembersInjector.injectAutoSaveController(instance, autoSaveControllerProvider.get());
      BridgeControllerMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      BridgeControllerMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      BridgeControllerMembersInjector.injectBackgroundApi2(instance, backgroundProvider.get());
      BridgeControllerMembersInjector.injectPostureGameHost(instance, h5Provider.get());
      return instance;
    }

    private PostureGameController injectPostureGameController(PostureGameController instance) {
      PostureGameControllerMembersInjector.injectBackgroundApi2(instance, backgroundProvider.get());
      PostureGameControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      PostureGameControllerMembersInjector.injectPreviewControl(instance, previewControlProvider.get());
      PostureGameControllerMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      PostureGameControllerMembersInjector.injectShutterView(instance, shutterProvider.get());
      PostureGameControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      return instance;
    }

    /**
     * Receives a single dependency, the common controller, through injectDependency.
     */
    private H5EntranceController injectH5EntranceController(H5EntranceController instance) {
      H5EntranceControllerMembersInjector.injectDependency(instance, commonMcControllerProvider.get());
      return instance;
    }

    /**
     * Besides the usual preview collaborators, the deep link handler receives the auto-test view
     * and the operation controller.
     */
    private DeepLinkHandler injectDeepLinkHandler(DeepLinkHandler instance) {
      PreviewMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      PreviewMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      PreviewMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      PreviewMembersInjector.injectShutterView(instance, shutterProvider.get());
      PreviewMembersInjector.injectAutoTestView(instance, autoTestViewProvider.get());
      PreviewMembersInjector.injectOperationController(instance, operationProvider.get());
      return instance;
    }

    private ReportControllerImpl injectReportControllerImpl(ReportControllerImpl instance) {
      ReportControllerImplMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      ReportControllerImplMembersInjector.injectPreviewControl(instance, previewControlProvider.get());
      ReportControllerImplMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      return instance;
    }

    private AutoTestController injectAutoTestController(AutoTestController instance) {
      AutoTestControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      return instance;
    }

    /**
     * The operation presenter receives the deep link router, so operations can route links without
     * holding the handler itself.
     */
    private OperationPresenter injectOperationPresenter(OperationPresenter instance) {
      OperationMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      OperationMembersInjector.injectDeepLinkRouter(instance, deepLinkRouterProvider.get());
      OperationMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      OperationMembersInjector.injectGuideModule(instance, guideModuleProvider.get());
      OperationMembersInjector.injectShutterView(instance, shutterProvider.get());
      return instance;
    }

    /**
     * Calls activityInjector(), fragmentInjector() and viewHolderInjector() in that order, once
     * per injection, and stores each result on the application.
     */
    private FuApplication injectFuApplication(FuApplication instance) {
      FuInjectors.injectActivityInjector(instance, activityInjector());
      FuInjectors.injectFragmentInjector(instance, fragmentInjector());
      FuInjectors.injectViewHolderInjector(instance, viewHolderInjector());
      return instance;
    }

    /**
     * Implements the builder contract: seedInstance stores the activity, and build checks that it
     * was supplied and then creates the subcomponent.
     */
    private final class CutSamePreviewInjectorBuilder
        extends CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent.Builder {
      private CutSamePreviewActivity previewActivity;

      @Override
      public void seedInstance(Object instance) {
        // The cast throws ClassCastException if anything other than a CutSamePreviewActivity is
        // seeded.
        setPreviewActivity((CutSamePreviewActivity) instance);
      }

      @Override
      public AndroidInjector build(){
        return buildInjector();
      }

      public void setPreviewActivity(CutSamePreviewActivity activity) {
        // Rejects null here with a NullPointerException, so a missing activity fails at the setter
        // rather than later at build time.
        this.previewActivity = Preconditions.checkNotNull(activity);
      }

      public CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent buildInjector() {
        // Throws IllegalStateException when no activity was seeded. The field is kept after
        // building, so a second build yields a new subcomponent for the same activity.
        Preconditions.checkBuilderRequirement(previewActivity, CutSamePreviewActivity.class);
        return new CutSamePreviewSubcomponentImpl(previewActivity);
      }
    }

    /**
     * Subcomponent for the cut-same preview activity. It holds no fields.
     */
    private final class CutSamePreviewSubcomponentImpl
        implements CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent {
      /**
       * The activity is accepted so the builder check has something to enforce, but it is not
       * stored.
       */
      private CutSamePreviewSubcomponentImpl(CutSamePreviewActivity activity) {
      }

      @Override
      public void inject(Object instance) {
        // The cast throws ClassCastException for any instance that is not a
        // CutSamePreviewActivity.
        injectCutSamePreviewActivity((CutSamePreviewActivity) instance);
      }

      /**
       * Sets no members. The activity is left exactly as it was passed in.
       */
      public void injectCutSamePreviewActivity(CutSamePreviewActivity activity) {
      }
    }

    /**
     * Same contract as the preview builder, for the replace-media activity.
     */
    private final class CutSameReplaceMediaInjectorBuilder
        extends CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent.Builder {
      private CutSameReplaceMediaActivity replaceMediaActivity;

      @Override
      public void seedInstance(Object instance) {
        setReplaceMediaActivity((CutSameReplaceMediaActivity) instance);
      }

      @Override
      public AndroidInjector build(){
        return buildInjector();
      }

      public void setReplaceMediaActivity(CutSameReplaceMediaActivity activity) {
        this.replaceMediaActivity = Preconditions.checkNotNull(activity);
      }

      public CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent buildInjector() {
        // Throws IllegalStateException when no replace-media activity was seeded.
        Preconditions.checkBuilderRequirement(replaceMediaActivity, CutSameReplaceMediaActivity.class);
        return new CutSameReplaceMediaInjector(replaceMediaActivity);
      }
    }

    /**
     * Subcomponent for the replace-media activity. It stores nothing, and its inject call only
     * performs the type cast.
     */
    private final class CutSameReplaceMediaInjector
        implements CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent {
      private CutSameReplaceMediaInjector(CutSameReplaceMediaActivity activity) {
      }

      @Override
      public void inject(Object instance) {
        injectCutSameReplaceMediaActivity((CutSameReplaceMediaActivity) instance);
      }

      public void injectCutSameReplaceMediaActivity(
          CutSameReplaceMediaActivity activity) {
      }
    }

    /**
     * Same contract as the preview builder, for the export activity.
     */
    private final class CutSameExportInjectorBuilder
        extends CutSameExportActivityModule.CutSameExportActivitySubcomponent.Builder {
      private CutSameExportActivity exportActivity;

      @Override
      public void seedInstance(Object instance) {
        setExportActivity((CutSameExportActivity) instance);
      }

      @Override
      public AndroidInjector build(){
        return buildInjector();
      }

      public void setExportActivity(CutSameExportActivity activity) {
        this.exportActivity = Preconditions.checkNotNull(activity);
      }

      public CutSameExportActivityModule.CutSameExportActivitySubcomponent buildInjector() {
        // Throws IllegalStateException when no export activity was seeded.
        Preconditions.checkBuilderRequirement(exportActivity, CutSameExportActivity.class);
        return new CutSameExportInjector(exportActivity);
      }
    }

    /**
     * Subcomponent for the export activity. It stores nothing, and its inject call only performs
     * the type cast.
     */
    private final class CutSameExportInjector
        implements CutSameExportActivityModule.CutSameExportActivitySubcomponent {
      private CutSameExportInjector(CutSameExportActivity activity) {
      }

      @Override
      public void inject(Object instance) {
        injectCutSameExportActivity((CutSameExportActivity) instance);
      }

      public void injectCutSameExportActivity(CutSameExportActivity activity) {
      }
    }

    /**
     * Builder for the author item holder. Unlike the activity builders, it also carries a
     * FeedApiModule that is passed to the subcomponent.
     */
    private final class AuthorItemHolderSubcomponentBuilder
        extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(Object instance) {
        // Goes through setHolder, so both a wrong type (ClassCastException) and null
        // (NullPointerException) are rejected at seeding time.
        setHolder((AuthorItemHolder) instance);
      }

      @Override
      public AndroidInjector build(){
        return buildSubcomponent();
      }

      public void setHolder(AuthorItemHolder holder) {
        this.authorItemHolder = Preconditions.checkNotNull(holder);
      }

      /**
       * The module is assigned to this builder, so later builds from the same builder reuse that
       * one FeedApiModule instead of creating a fresh one.
       */
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent buildSubcomponent() {
        // The API module is created lazily when none was supplied.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // This check runs after the module is created, so a build that fails for a missing holder
        // still leaves a module assigned to the builder.
        Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }
    }
  }
}
