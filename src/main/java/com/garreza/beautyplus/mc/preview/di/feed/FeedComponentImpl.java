package com.garreza.beautyplus.mc.preview.di.feed;

import android.app.Activity;
import android.app.Application;
import androidx.fragment.app.Fragment;
import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.data.FuInjectors;
import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;
import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.control.CameraApiControllerFactory;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.di.module.AppModule;
import com.garreza.beautyplus.mc.preview.di.module.ModuleInjectorFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;
import com.garreza.beautyplus.operation.OperationController;
import com.bytedance.jedi.arch.IReceiver;
import com.bytedance.jedi.ext.adapter.JediViewHolder;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector_Factory;
import com.ss.android.ugc.dagger.android.compat.ModuleInjector;
import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.comment.CommentItemHolder;
import com.ixdenor.feedx.comment.ui.FeedCommentFragment;
import com.ixdenor.feedx.di.AuthorItemHolderModule;
import com.ixdenor.feedx.di.AuthorPageListFragmentModule;
import com.ixdenor.feedx.di.CommentItemHolderModule;
import com.ixdenor.feedx.di.FeedAvatarActivityModule;
import com.ixdenor.feedx.di.FeedAvatarCropActivityModule;
import com.ixdenor.feedx.di.FeedCommentFragmentModule;
import com.ixdenor.feedx.di.FeedItemHolderModule;
import com.ixdenor.feedx.di.FeedPageListFragmentModule;
import com.ixdenor.feedx.di.FeedPreviewFragmentModule;
import com.ixdenor.feedx.di.FeedRecommendFragmentModule;
import com.ixdenor.feedx.di.FeedUserEditActivityModule;
import com.ixdenor.feedx.di.FeedUserEditDescriptionActivityModule;
import com.ixdenor.feedx.di.FeedUserEditUniqueIdActivityModule;
import com.ixdenor.feedx.di.FollowTabViewPagerFragmentModule;
import com.ixdenor.feedx.di.HomePageFragmentModule;
import com.ixdenor.feedx.di.MainTabViewPagerFragmentModule;
import com.ixdenor.feedx.di.MultiFeedPreviewActivityModule;
import com.ixdenor.feedx.di.SearchFragmentModule;
import com.ixdenor.feedx.di.SearchTabViewPagerFragmentModule;
import com.ixdenor.feedx.di.SingleFeedPreviewActivityModule;
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment;
import com.ixdenor.feedx.homepage.HomePageFragment;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity;
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import com.ixdenor.feedx.main.holder.FeedItemHolder;
import com.ixdenor.feedx.main.ui.AuthorPageListFragment;
import com.ixdenor.feedx.main.ui.FeedPageListFragment;
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment;
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment;
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivity;
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity;
import com.ixdenor.feedx.recommend.FeedRecommendFragment;
import com.ixdenor.feedx.search.SearchFragment;
import com.ixdenor.feedx.search.SearchTabViewPagerFragment;
import com.ixdenor.libcutsame.activity.CutSameExportActivity;
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity;
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestController;
import com.garreza.beautyplus.mc.preview.background.CameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.BridgeController;
import com.garreza.beautyplus.mc.preview.business.BusinessFilterController;
import com.garreza.beautyplus.mc.preview.business.BusinessFilterControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.control.CameraApiControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController;
import com.garreza.beautyplus.mc.preview.control.BeautyIntensityControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkController;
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
import com.garreza.beautyplus.mc.preview.guide.UserGuideController;
import com.garreza.beautyplus.mc.preview.guide.UserGuideControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.webgame.H5BtnController;
import com.garreza.beautyplus.mc.preview.page.PreviewPageController;
import com.garreza.beautyplus.mc.preview.page.PreviewPageMembersInjector;
import com.garreza.beautyplus.mc.preview.panel.PanelComponent;
import com.garreza.beautyplus.mc.preview.panel.PanelMembersInjector;
import com.garreza.beautyplus.mc.preview.report.ReportController;
import com.garreza.beautyplus.mc.preview.setting.SettingController;
import com.garreza.beautyplus.mc.preview.shutter.ShutterController;
import com.garreza.beautyplus.mc.preview.shutter.ShutterControllerMembersInjector;
import com.garreza.beautyplus.operation.OperationMembersInjector;
import com.ixdenor.feedx.di.AuthorItemHolderModule.AuthorItemHolderSubcomponent;
import com.ixdenor.feedx.di.AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent;
import com.ixdenor.feedx.di.CommentItemHolderModule.CommentItemHolderSubcomponent;
import com.ixdenor.feedx.di.FeedAvatarActivityModule.FeedAvatarActivitySubcomponent;
import com.ixdenor.feedx.di.FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent;
import com.ixdenor.feedx.di.FeedCommentFragmentModule.FeedCommentFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedItemHolderModule.FeedItemHolderSubcomponent;
import com.ixdenor.feedx.di.FeedPageListFragmentModule.FeedPageListFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent;
import com.ixdenor.feedx.di.FeedUserEditActivityModule.FeedUserEditActivitySubcomponent;
import com.ixdenor.feedx.di.FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent;
import com.ixdenor.feedx.di.FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent;
import com.ixdenor.feedx.di.FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.HomePageFragmentModule.HomePageFragmentSubcomponent;
import com.ixdenor.feedx.di.MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent;
import com.ixdenor.feedx.di.SearchFragmentModule.SearchFragmentSubcomponent;
import com.ixdenor.feedx.di.SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent;
import com.ixdenor.feedx.di.SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.background.CameraBgControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.bridge.BridgeControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeMembersInjector;
import com.garreza.beautyplus.mc.preview.controller.CommonMcControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.webgame.H5BtnControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.injection2.McControllerHost;
import com.garreza.beautyplus.mc.preview.injection2.McControllerHostMembersInjector;
import com.garreza.beautyplus.mc.preview.report.ReportControllerMembersInjector;
import com.garreza.beautyplus.mc.preview.setting.SettingViewMembersInjector;
import com.ixdenor.libcutsame.di.CutSameExportActivityModule;
import com.ixdenor.libcutsame.di.CutSamePreviewActivityModule;
import com.ixdenor.libcutsame.di.CutSameReplaceMediaActivityModule;
import androidx.lifecycle.ViewModel;
import com.ixdenor.feedx.api.CommentApiService;
import com.ixdenor.feedx.api.FeedApiModule_ProvideCommentApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory;
import com.ixdenor.feedx.api.FeedApiService;
import com.ixdenor.feedx.comment.action.CommentListFetcher;
import com.ixdenor.feedx.comment.action.CommentListFetcher_Factory;
import com.ixdenor.feedx.comment.action.CommentReplyListModel;
import com.ixdenor.feedx.comment.action.CommentReplyListModel_Factory;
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
import com.ixdenor.feedx.di.FeedViewModelFactory;
import com.ixdenor.feedx.follow.FollowAwemeFetcher;
import com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory;
import com.ixdenor.feedx.follow.FollowFetcher;
import com.ixdenor.feedx.follow.FollowFetcher_Factory;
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
import com.ixdenor.feedx.main.data.InfoFetcher;
import com.ixdenor.feedx.main.data.InfoFetcher_Factory;
import com.ixdenor.feedx.main.data.RefreshFetcher;
import com.ixdenor.feedx.main.data.RefreshFetcher_Factory;
import com.ixdenor.feedx.main.data.ReportFetcher;
import com.ixdenor.feedx.main.data.ReportFetcher_Factory;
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
import com.ixdenor.feedx.search.SearchViewModel;
import com.ixdenor.feedx.search.SearchViewModel_Factory;
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivityMembersInjector;
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivityMembersInjector;
import com.ixdenor.feedx.information.ui.FeedUserEditActivityInjector;
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivityInjector;
import com.ixdenor.feedx.main.ui.preview.BaseFeedPreviewInjector;
import com.ixdenor.feedx.main.ui.preview.MultiFeedPreviewActivityInjector;
import com.ixdenor.feedx.recommend.FeedRecommendFragmentInjector;
import com.ixdenor.feedx.comment.CommentItemHolderInjector;
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewInjector;
import com.ixdenor.feedx.comment.ui.FeedCommentFragment_MembersInjector;
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment_MembersInjector;
import com.ixdenor.feedx.main.holder.AuthorItemHolder_MembersInjector;
import com.ixdenor.feedx.base.ui.BaseContentFragment_MembersInjector;
import com.ixdenor.feedx.comment.action.CommentCache_Factory;

/**
 * Root feed component. It keeps the AppModule, injects FuApplication with its activity, fragment
 * and view holder injectors, and hands out builders for camera-scoped subcomponents.
 *
 * Implements FeedComponent. The preview and feed wiring is held in the nested
 * FeedSubcomponentImpl.
 *
 * Top-level implementation of FeedComponent; everything shown lives in the nested subcomponent
 * below.
 *
 * Holds the feed subcomponent implementation, which in turn holds the per-activity and per-holder
 * builders and subcomponents used with Dagger's Android injection.
 *
 * Feed component. Its nested builders take the target activity or holder through seedInstance and
 * create that target's subcomponent on build.
 *
 * Top-level implementation of FeedComponent. Everything shown here hangs off the nested
 * FeedSubcomponentImpl, which holds builders and implementations for per-screen and per-holder
 * subcomponents.
 *
 * Top-level component. The nested classes hold the feed subcomponent and its builder and, inside
 * that subcomponent, the per-screen and per-holder subcomponents with their builders.
 *
 * The subcomponents and builders below are non-static inner classes, so each one needs an
 * enclosing FeedSubcomponentImpl instance to be created.
 */
/*
 * Dagger component implementation. The feed subcomponent and its builders wire the feed screens
 * to their view models and data sources.
 */
// Dagger component: the camera-bound subcomponent with its feed, author and comment injectors,
// and the builders that create them.
@SuppressWarnings("unchecked")
public final class FeedComponentImpl implements FeedComponent {

  private final AppModule appModule;

  private FeedComponentImpl(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
  }

  public static FeedComponent.FeedComponentBuilder builder() {
    return new FeedComponentBuilder();
  }

  /**
   * Returns a new one-element immutable set on every call. It wraps the single ModuleInjector made
   * from appModule, and nested components reuse it through FeedComponentImpl.this.
   */
  private Set<ModuleInjector> moduleInjectors() {
    return Collections.<ModuleInjector>singleton(ModuleInjectorFactory.provideModuleInjector(appModule));
  }

  /**
   * At the top level the two maps are empty, so the only bindings come from the module injector
   * set. A new injector is built on each call.
   */
  private KryptonAndroidInjector<Activity> activityInjector() {
    return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(Collections.emptyMap(), Collections.emptyMap(), moduleInjectors());
  }

  private KryptonAndroidInjector<Fragment> fragmentInjector() {
    return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(Collections.emptyMap(), Collections.emptyMap(), moduleInjectors());
  }

  private KryptonAndroidInjector<JediViewHolder<? extends IReceiver, ?>> viewHolderInjector() {
    return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(Collections.emptyMap(), Collections.emptyMap(), moduleInjectors());
  }

  @Override
  public void inject(FuApplication application) {
    injectApplication(application);
  }

  @Override
  public FeedSubcomponent.FeedSubcomponentBuilder subcomponentBuilder() {
    return new FeedSubcomponentBuilderImpl();
  }

  /**
   * Activities, fragments and view holders each get their own injector, set in that order. Each
   * injector is freshly built here, so repeated inject calls replace the earlier instances rather
   * than reusing them.
   */
  private FuApplication injectApplication(FuApplication instance) {
    FuInjectors.injectActivity(instance, activityInjector());
    FuInjectors.injectFragment(instance, fragmentInjector());
    FuInjectors.injectViewHolder(instance, viewHolderInjector());
    return instance;
  }

  /**
   * Builder for the camera-scoped subcomponent. The camera plugin is mandatory; the preview module
   * falls back to a default.
   */
  private final class FeedSubcomponentBuilderImpl implements
      FeedSubcomponent.FeedSubcomponentBuilder {
    private BasicCameraPlugin camera;

    private PreviewModule previewModule;

    @Override
    public FeedSubcomponent.FeedSubcomponentBuilder cameraDependency(BasicCameraPlugin camera) {
      return bindCameraPluginDeps(camera);
    }

    /**
     * Rejects a null plugin with a NullPointerException. Calling it again overwrites the previous
     * plugin, and it returns this so calls can be chained.
     */
    public FeedSubcomponentBuilderImpl bindCameraPluginDeps(BasicCameraPlugin camera) {
      this.camera = Preconditions.checkNotNull(camera);
      return this;
    }

    @Override
    public FeedSubcomponent build() {
      // previewModule has no setter in this builder, so the first build always creates a default
      // PreviewModule. Later builds on the same builder reuse that module.
      if (previewModule == null) {
        this.previewModule = new PreviewModule();
      }
      // Throws IllegalStateException if cameraDependency was never called. A null camera is
      // already rejected earlier, in bindCameraPluginDeps.
      Preconditions.checkBuilderRequirement(camera, BasicCameraPlugin.class);
      return new FeedSubcomponentImpl(previewModule, camera);
    }
  }

  /**
   * Builder for the feed subcomponent. cameraDependency must be called before build, while
   * PreviewModule falls back to a default instance.
   */
  private final class FeedSubcomponentBuilder implements FeedSubcomponent.FeedSubcomponentBuilder {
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

  /**
   * This is an inner class rather than a static one, so it can only be created from a
   * FeedComponentImpl instance. build() can be called more than once and returns a new
   * subcomponent each time, all bound to the last camera given.
   */
  private final class FeedSubcomponentBuilderImpl12 implements FeedSubcomponent.FeedSubcomponentBuilder {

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

    public FeedSubcomponentBuilderImpl12 bindCameraPluginDeps(BasicCameraPlugin camera) {
      this.camera = Preconditions.checkNotNull(camera);
      return this;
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

  /**
   * Subcomponent tied to one BasicCameraPlugin. It holds providers for preview controllers and
   * builders for each feed, search and cut-same screen, and exposes injectors that dispatch to
   * those builders by class.
   *
   * Keeps one set of scoped preview providers and one builder provider for each feed and
   * cut-same screen. Each public inject method hands off to a private helper, which sets members
   * one at a time through static injectMember overloads.
   *
   * Holds one provider per shared preview collaborator. The inject methods set members on an
   * existing instance and return that same object, so a caller can inject and use it in one
   * expression. Each value is read with get() when the method runs, so whether two controllers
   * share an object depends on how that provider is bound. If any get() throws, the members set
   * before it stay set and the later ones are left unset.
   *
   * Builders here create a fresh subcomponent for each activity or holder they are seeded with.
   * The two activity subcomponents below build the same provider graph, so a wiring change made to
   * one should be made to the other.
   *
   * Groups the per-target subcomponents and their builders. It holds no providers of its own.
   *
   * Holds the builders and implementations for the feed screens. Each screen gets its own set of
   * providers, built when its subcomponent is created.
   *
   * Groups the subcomponents for feed screens and list holders. Each subcomponent builds its own
   * provider graph, so no service or repository provider is shared between two built
   * subcomponents.
   */
  /*
   * Feed subcomponent: holds the builders and injectors for the feed avatar,
   * author item, search and search-tab screens, with their view model wiring.
   */
  // Holds the injectors for the feed avatar, author item, feed comment and feed preview screens.
  private final class FeedSubcomponentImpl implements FeedSubcomponent {

    private final BasicCameraPlugin cameraDependency;

    private javax.inject.Provider<IH5BtnController> h5Provider;

    private javax.inject.Provider<IDeepLinkController> deepLinkControllerProvider;

    private javax.inject.Provider<IAutoSavePhotoController> autoSaveControllerProvider;

    private javax.inject.Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> beautyIntensityControlProvider;

    private javax.inject.Provider<IReportController> reportControllerProvider;

    private javax.inject.Provider<IAutoTestController> autoTestControllerProvider;

    private javax.inject.Provider<OperationController> operationProvider;

    private javax.inject.Provider<BasicCameraPlugin> cameraDependencyProvider;

    private javax.inject.Provider<IPermissionController> permissionControllerProvider;

    private javax.inject.Provider<PanelController> panelControllerProvider;

    private javax.inject.Provider<IBusinessFilterController> businessProvider;

    private javax.inject.Provider<IShutterController> shutterProvider;

    private javax.inject.Provider<ICameraBgController> backgroundProvider;

    private javax.inject.Provider<IUserGuideController> userGuideControllerProvider;

    private javax.inject.Provider<ISettingController> settingProvider;

    private javax.inject.Provider<ICameraApiController> cameraApiControllerProvider;

    private javax.inject.Provider<ICameraTypeController> cameraTypeProvider;

    private javax.inject.Provider<ICommonMcController> commonMcControllerProvider;

    private javax.inject.Provider<IBridgeController> bridgeControllerProvider;

    /**
     * The camera plugin is stored before bindProviders runs, so cameraDependency is already set
     * while the providers are wired.
     */
    private FeedSubcomponentImpl(PreviewModule previewModuleParam,
        BasicCameraPlugin cameraPluginParam) {
      this.cameraDependency = cameraPluginParam;

      initialize(previewModuleParam, cameraPluginParam);
    }

    /**
     * Each call creates a new controller from the camera plugin and then injects it. Nothing is
     * cached, so two callers get two separate instances.
     */
    private CameraApiController providePresenter() {
      return injectCameraApi(CameraApiControllerFactory.create(cameraDependency));
    }

    /**
     * The size hint 23 equals the number of entries below, so adding a screen means adding its put
     * and raising the hint together. The raw Provider casts are needed because a Provider of a
     * specific subcomponent Builder is not a Provider of AndroidInjector.Factory under Java
     * generics. Keys are the concrete screen and holder classes; FeedUserEditUniqueIDActivity is
     * paired with the feedUserEditUniqueIdActivitySubcomponentBuilderProvider field. The map is rebuilt on every call.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> injectorMap() {
      return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(23).put(FeedPageListFragment.class, (javax.inject.Provider) feedPageListFragmentSubcomponentBuilderProvider).put(AuthorPageListFragment.class, (javax.inject.Provider) authorPageListFragmentSubcomponentBuilderProvider).put(MainTabViewPagerFragment.class, (javax.inject.Provider) mainTabViewPagerFragmentSubcomponentBuilderProvider).put(HomePageFragment.class, (javax.inject.Provider) homePageFragmentSubcomponentBuilderProvider).put(FeedItemHolder.class, (javax.inject.Provider) feedItemHolderSubcomponentBuilderProvider).put(AuthorItemHolder.class, (javax.inject.Provider) authorItemHolderSubcomponentBuilderProvider).put(FollowTabViewPagerFragment.class, (javax.inject.Provider) followTabViewPagerFragmentSubcomponentBuilderProvider).put(FeedPreviewFragment.class, (javax.inject.Provider) feedPreviewFragmentSubcomponentBuilderProvider).put(FeedCommentFragment.class, (javax.inject.Provider) feedCommentFragmentSubcomponentBuilderProvider).put(CommentItemHolder.class, (javax.inject.Provider) commentItemHolderSubcomponentBuilderProvider).put(SingleFeedPreviewActivity.class, (javax.inject.Provider) singleFeedPreviewActivitySubcomponentBuilderProvider).put(MultiFeedPreviewActivity.class, (javax.inject.Provider) multiFeedPreviewActivitySubcomponentBuilderProvider).put(FeedRecommendFragment.class, (javax.inject.Provider) feedRecommendFragmentSubcomponentBuilderProvider).put(FeedAvatarActivity.class, (javax.inject.Provider) feedAvatarActivitySubcomponentBuilderProvider).put(FeedUserEditActivity.class, (javax.inject.Provider) feedUserEditActivitySubcomponentBuilderProvider).put(FeedUserEditDescriptionActivity.class, (javax.inject.Provider) feedUserEditDescriptionActivitySubcomponentBuilderProvider).put(FeedUserEditUniqueIDActivity.class, (javax.inject.Provider) feedUserEditUniqueIdActivitySubcomponentBuilderProvider).put(FeedAvatarCropActivity.class, (javax.inject.Provider) feedAvatarCropActivitySubcomponentBuilderProvider).put(SearchFragment.class, (javax.inject.Provider) searchFragmentSubcomponentBuilderProvider).put(SearchTabViewPagerFragment.class, (javax.inject.Provider) searchTabViewPagerFragmentSubcomponentBuilderProvider).put(CutSamePreviewActivity.class, (javax.inject.Provider) cutSamePreviewInjectorBuilderProvider).put(CutSameReplaceMediaActivity.class, (javax.inject.Provider) cutSameReplaceMediaInjectorBuilderProvider).put(CutSameExportActivity.class, (javax.inject.Provider) cutSameExportInjectorBuilderProvider).build();
    }

    /**
     * Activity, fragment and view holder injectors all receive the same combined map, which mixes
     * activities, fragments and view holders in one table.
     */
    private KryptonAndroidInjector<Activity> activityInjector() {
      return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(injectorMap(), Collections.emptyMap(), FeedComponentImpl.this.moduleInjectors());
    }

    private KryptonAndroidInjector<Fragment> fragmentInjector() {
      return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(injectorMap(), Collections.emptyMap(), FeedComponentImpl.this.moduleInjectors());
    }

    private KryptonAndroidInjector<JediViewHolder<? extends IReceiver, ?>> viewHolderInjector() {
      return KryptonAndroidInjector_Factory.newKryptonAndroidInjector(injectorMap(), Collections.emptyMap(), FeedComponentImpl.this.moduleInjectors());
    }

    /**
     * Builds the per-holder subcomponent for a CommentItemHolder. The holder instance must be
     * seeded before build.
     */
    private final class CommentItemHolderSubcomponentBuilder extends CommentItemHolderModule.CommentItemHolderSubcomponent.Builder {
      private CommentItemHolder commentItemHolder;

      private FeedApiModule feedApiModule;

      @Override
      public void seedInstance(CommentItemHolder holder) {
        // A null holder fails here with a NullPointerException instead of failing later in build.
        this.commentItemHolder = Preconditions.checkNotNull(holder);
      }

      @Override
      public CommentItemHolderModule.CommentItemHolderSubcomponent build() {
        // A default FeedApiModule is created when none was supplied, and reused if build is called
        // again on this builder.
        if (feedApiModule == null) {
          this.feedApiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance was not called before build.
        Preconditions.checkBuilderRequirement(commentItemHolder, CommentItemHolder.class);
        return new CommentItemHolderSubcomponentImpl(feedApiModule, commentItemHolder);
      }
    }

    /**
     * Same contract as the comment holder builder, applied to AuthorItemHolder.
     */
    private final class AuthorItemHolderSubcomponentBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule feedApiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder holder) {
        this.authorItemHolder = Preconditions.checkNotNull(holder);
      }

      @Override
      public AuthorItemHolderModule.AuthorItemHolderSubcomponent build() {
        // As in the comment holder builder, a default FeedApiModule is used when none is given.
        if (feedApiModule == null) {
          this.feedApiModule = new FeedApiModule();
        }
        // build requires seedInstance to have been called first; otherwise it throws
        // IllegalStateException.
        Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(feedApiModule, authorItemHolder);
      }
    }

    private final class CutSameReplaceMediaInjectorImpl implements CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent {
      private CutSameReplaceMediaInjectorImpl(CutSameReplaceMediaActivity activityParam) {
      }

      // The activity has no members to inject.
      @Override
      public void inject(CutSameReplaceMediaActivity activity) {
      }
    }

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

    private Provider<CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent.Builder> cutSamePreviewInjectorBuilderProvider;

    private Provider<CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent.Builder> cutSameReplaceMediaInjectorBuilderProvider;

    private Provider<CutSameExportActivityModule.CutSameExportActivitySubcomponent.Builder> cutSameExportInjectorBuilderProvider;

    /**
     * Subcomponent for the cut-same export activity. It is a non-static inner class, so every
     * instance is tied to the FeedSubcomponentImpl that created it.
     */
    private final class CutSameExportActivitySubcomponentImpl implements CutSameExportActivityModule.CutSameExportActivitySubcomponent {
      @Override
      public void inject(CutSameExportActivity instance) {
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
      userGuideControllerProvider = DoubleCheck.provider(PreviewModule_ProvideGuideModuleFactory.create(previewModule));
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
      cameraApiControllerProvider = DoubleCheck.provider(PreviewModule_ProvidePreviewControlFactory.create(previewModule, cameraDependencyProvider));
      cameraTypeProvider = DoubleCheck.provider(PreviewModule_ProvideCameraTypeControlFactory.create(previewModule));
      commonMcControllerProvider = DoubleCheck.provider(PreviewModule_ProvideCommonMcControllerFactory.create(previewModule));
      bridgeControllerProvider = DoubleCheck.provider(PreviewModule_ProvideBridgeCallbackFactory.create(previewModule));
      autoSaveControllerProvider = DoubleCheck.provider(PreviewModule_ProvideAutoSaveControllerFactory.create(previewModule));
      h5Provider = DoubleCheck.provider(PreviewModule_ProvidePostureGameHostFactory.create(previewModule));
      permissionControllerProvider = DoubleCheck.provider(PreviewModule_ProvideStickerControllerFactory.create(previewModule));
      deepLinkControllerProvider = DoubleCheck.provider(PreviewModule_ProvideDeepLinkRouterFactory.create(previewModule));
      beautyIntensityControlProvider = DoubleCheck.provider(PreviewModule_ProvidePreviewControlViewFactory.create(previewModule));
      reportControllerProvider = DoubleCheck.provider(PreviewModule_ProvideReportApiFactory.create(previewModule));
      autoTestControllerProvider = DoubleCheck.provider(PreviewModule_ProvideAutoTestViewFactory.create(previewModule));
      operationProvider = DoubleCheck.provider(PreviewModule_ProvideOperationControllerFactory.create(previewModule));
      // The builder providers are not wrapped in DoubleCheck. Each get() returns a new
      // builder that no earlier caller holds, so every fragment, item holder or activity
      // gets its own subcomponent instead of sharing one.
      feedPageListFragmentSubcomponentBuilderProvider = new Provider<FeedPageListFragmentSubcomponent.Builder>() {
        @Override
        public FeedPageListFragmentSubcomponent.Builder get() {
          return new FeedPageListSubcomponentBuilder();
        }
      };
      authorPageListFragmentSubcomponentBuilderProvider = new Provider<AuthorPageListFragmentSubcomponent.Builder>() {
        @Override
        public AuthorPageListFragmentSubcomponent.Builder get() {
          return new AuthorPageListSubcomponentBuilder();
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
          return new MultiFeedPreviewSubcomponentBuilder();
        }
      };
      feedRecommendFragmentSubcomponentBuilderProvider = new Provider<FeedRecommendFragmentSubcomponent.Builder>() {
        @Override
        public FeedRecommendFragmentSubcomponent.Builder get() {
          return new FeedRecommendSubcomponentBuilder();
        }
      };
      feedAvatarActivitySubcomponentBuilderProvider = new Provider<FeedAvatarActivitySubcomponent.Builder>() {
        @Override
        public FeedAvatarActivitySubcomponent.Builder get() {
          return new FeedAvatarSubcomponentBuilder();
        }
      };
      feedUserEditActivitySubcomponentBuilderProvider = new Provider<FeedUserEditActivitySubcomponent.Builder>() {
        @Override
        public FeedUserEditActivitySubcomponent.Builder get() {
          return new FeedUserEditSubcomponentBuilder();
        }
      };
      feedUserEditDescriptionActivitySubcomponentBuilderProvider = new Provider<FeedUserEditDescriptionActivitySubcomponent.Builder>() {
        @Override
        public FeedUserEditDescriptionActivitySubcomponent.Builder get() {
          return new FeedUserEditDescriptionSubcomponentBuilder();
        }
      };
      feedUserEditUniqueIdActivitySubcomponentBuilderProvider = new Provider<FeedUserEditUniqueIdActivitySubcomponent.Builder>() {
        @Override
        public FeedUserEditUniqueIdActivitySubcomponent.Builder get() {
          return new FeedUserEditUniqueIDActivitySubcomponentBuilder();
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
      cutSamePreviewInjectorBuilderProvider = new Provider<CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent.Builder>() {
        @Override
        public CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent.Builder get() {
          return new CutSamePreviewInjectorBuilder();
        }
      };
      cutSameReplaceMediaInjectorBuilderProvider = new Provider<CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent.Builder>() {
        @Override
        public CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent.Builder get() {
          return new CutSameReplaceMediaInjectorBuilder();
        }
      };
      cutSameExportInjectorBuilderProvider = new Provider<CutSameExportActivityModule.CutSameExportActivitySubcomponent.Builder>() {
        @Override
        public CutSameExportActivityModule.CutSameExportActivitySubcomponent.Builder get() {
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
    public void injectPreviewShutterModule(ShutterController shutterController) {
      injectShutter(shutterController);
    }

    @Override
    public void injectBeautyIntensityController(BeautyIntensityController beautyIntensityController) {
      injectBeautyIntensityControllerMembers(beautyIntensityController);
    }

    @Override
    public void injectBusinessController(BusinessFilterController businessController) {
      injectBusiness(businessController);
    }

    @Override
    public void injectGuideModuleImpl(UserGuideController userGuideController) {
      injectGuide(userGuideController);
    }

    @Override
    public void injectSettingController(SettingController settingController) {
      injectSettingControllerMembers(settingController);
    }

    @Override
    public void injectBackgroundController(CameraBgController backgroundController) {
      injectBackground(backgroundController);
    }

    @Override
    public void injectCameraTypeController(CameraTypeController cameraTypeController) {
      injectCameraType(cameraTypeController);
    }

    @Override
    public void injectPreviewPresenter(CommonMcController commonMcController) {
      injectPreviewPresenterMembers(commonMcController);
    }

    @Override
    public void injectBridgeController(BridgeController bridgeController) {
      injectBridge(bridgeController);
    }

    @Override
    public void injectH5BtnController(H5BtnController h5BtnController) {
      injectH5BtnControllerMembers(h5BtnController);
    }

    @Override
    public void injectDeepLinkHandler(DeepLinkController deepLinkController) {
      injectDeepLink(deepLinkController);
    }

    @Override
    public void injectReportControllerImpl(ReportController reportController) {
      injectReport(reportController);
    }

    @Override
    public void injectAutoTestController(AutoTestController autoTestController) {
      injectAutoTest(autoTestController);
    }

    @Override
    public void injectOperationMembers(OperationController operationController) {
      injectOperationPresenter(operationController);
    }

    @Override
    public void injectApplication(FuApplication application) {
      injectApplicationInternal(application);
    }

    /**
     * PreviewPageController receives all 18 scoped preview bindings, the widest set in this
     * class. Each injectMember call picks its overload by the declared type of the provider.
     * For example, Provider<IShutterController>.get() selects the IShutterController overload, so changing a
     * field's type parameter changes which member is set. Because each wrapper builds on first
     * get(), the order of these lines decides the order in which objects not built yet are
     * constructed. Calling this twice on one controller sets the same instances again.
     */
    private PreviewPageController injectPreviewPage(PreviewPageController previewPageController) {
      PreviewPageMembersInjector.injectMember(previewPageController, panelControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, businessProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, shutterProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, backgroundProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, userGuideControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, settingProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, cameraApiControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, cameraTypeProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, commonMcControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, bridgeControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, autoSaveControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, h5Provider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, permissionControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, deepLinkControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, beautyIntensityControlProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, reportControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, autoTestControllerProvider.get());
      PreviewPageMembersInjector.injectMember(previewPageController, operationProvider.get());
      return previewPageController;
    }

    /**
     * CameraApiController gets 14 bindings. It does not get the preview control, auto-save,
     * auto-test or operation bindings, so injecting it first does not build the preview
     * control from the camera plugin. The shutter, panel controller and other objects it
     * receives are the same ones the page controller holds.
     */
    public CameraApiController injectCameraApi(CameraApiController cameraApiController) {
      CameraApiControllerMembersInjector.injectPanel(cameraApiController, panelControllerProvider.get());
      CameraApiControllerMembersInjector.injectShutter(cameraApiController, shutterProvider.get());
      CameraApiControllerMembersInjector.injectFilter(cameraApiController, commonMcControllerProvider.get());
      CameraApiControllerMembersInjector.injectSetting(cameraApiController, settingProvider.get());
      CameraApiControllerMembersInjector.injectBackground(cameraApiController, backgroundProvider.get());
      CameraApiControllerMembersInjector.injectBeauty(cameraApiController, bridgeControllerProvider.get());
      CameraApiControllerMembersInjector.injectBusiness(cameraApiController, businessProvider.get());
      CameraApiControllerMembersInjector.injectH5(cameraApiController, h5Provider.get());
      CameraApiControllerMembersInjector.injectSticker(cameraApiController, permissionControllerProvider.get());
      CameraApiControllerMembersInjector.injectCameraType(cameraApiController, cameraTypeProvider.get());
      CameraApiControllerMembersInjector.injectHint(cameraApiController, userGuideControllerProvider.get());
      CameraApiControllerMembersInjector.injectFocus(cameraApiController, deepLinkControllerProvider.get());
      CameraApiControllerMembersInjector.injectPreviewControl(cameraApiController, beautyIntensityControlProvider.get());
      CameraApiControllerMembersInjector.injectKit(cameraApiController, reportControllerProvider.get());
      return cameraApiController;
    }

    /**
     * PanelComponent gets 10 bindings, including the preview control and the operation
     * controller. It does not get the panel controller, background, bridge callback,
     * auto-save, sticker, preview control view, report or auto-test bindings.
     */
    private PanelComponent injectPanel(PanelComponent panelComponent) {
      PanelMembersInjector.setPreviewControl(panelComponent, cameraApiControllerProvider.get());
      PanelMembersInjector.setShutterView(panelComponent, shutterProvider.get());
      PanelMembersInjector.setCameraTypeControl(panelComponent, cameraTypeProvider.get());
      PanelMembersInjector.setBusiness(panelComponent, businessProvider.get());
      PanelMembersInjector.setSettingView(panelComponent, settingProvider.get());
      PanelMembersInjector.setH5BtnController(panelComponent, h5Provider.get());
      PanelMembersInjector.setCommonMcController(panelComponent, commonMcControllerProvider.get());
      PanelMembersInjector.setBottomBar(panelComponent, userGuideControllerProvider.get());
      PanelMembersInjector.setDeepLinkRouter(panelComponent, deepLinkControllerProvider.get());
      PanelMembersInjector.setOperationController(panelComponent, operationProvider.get());
      return panelComponent;
    }

    /**
     * AutoSavePhotoController is filled through AutoSavePhotoControllerMembersInjector with five
     * bindings. The preview control, setting, panel controller, report and common controller
     * objects it gets are the shared scoped ones, so state changed through them is seen by the
     * page and shutter targets.
     */
    public AutoSavePhotoController injectAutoSave(AutoSavePhotoController autoSavePhotoController) {
      com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoControllerMembersInjector.injectControl(autoSavePhotoController, cameraApiControllerProvider.get());
      com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoControllerMembersInjector.injectSettingView(autoSavePhotoController, settingProvider.get());
      com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoControllerMembersInjector.injectPanelController(autoSavePhotoController, panelControllerProvider.get());
      com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoControllerMembersInjector.injectReportApi(autoSavePhotoController, reportControllerProvider.get());
      com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoControllerMembersInjector.injectCommonMcController(autoSavePhotoController, commonMcControllerProvider.get());
      return autoSavePhotoController;
    }

    /**
     * ShutterController gets 10 bindings but never the IShutterController from shutterProvider.
     * Its preview control, camera type and report objects are the same ones held by the page
     * controller and camera API controller.
     */
    public ShutterController injectShutter(ShutterController shutterController) {
      ShutterControllerMembersInjector.setPreviewController(shutterController, cameraApiControllerProvider.get());
      ShutterControllerMembersInjector.setCameraTypeController(shutterController, cameraTypeProvider.get());
      ShutterControllerMembersInjector.setFaceController(shutterController, reportControllerProvider.get());
      ShutterControllerMembersInjector.setFilterController(shutterController, bridgeControllerProvider.get());
      ShutterControllerMembersInjector.setEffectController(shutterController, commonMcControllerProvider.get());
      ShutterControllerMembersInjector.setSettingController(shutterController, settingProvider.get());
      ShutterControllerMembersInjector.setPanelController(shutterController, panelControllerProvider.get());
      ShutterControllerMembersInjector.setBusinessController(shutterController, businessProvider.get());
      ShutterControllerMembersInjector.setBackgroundController(shutterController, backgroundProvider.get());
      ShutterControllerMembersInjector.setOperationController(shutterController, operationProvider.get());
      return shutterController;
    }

    /**
     * Only the preview control and the common controller are set. If this runs before any
     * other target, this call is the one that builds the preview control from the plugin.
     */
    private BeautyIntensityController injectBeautyIntensityControllerMembers(BeautyIntensityController beautyIntensityController) {
      BeautyIntensityControllerMembersInjector.injectMember(beautyIntensityController, cameraApiControllerProvider.get());
      BeautyIntensityControllerMembersInjector.injectMember(beautyIntensityController, commonMcControllerProvider.get());
      return beautyIntensityController;
    }

    /**
     * Only the panel controller is set. It is the same scoped object held by the page, camera
     * API, auto-save and shutter targets.
     */
    private BusinessFilterController injectBusiness(BusinessFilterController businessController) {
      BusinessFilterControllerMembersInjector.injectMember(businessController, panelControllerProvider.get());
      return businessController;
    }

    /**
     * Only the panel controller is set, taken from the same scoped provider as every other
     * target. The UserGuideController passed in is filled independently of the IUserGuideController
     * returned by userGuideControllerProvider.
     */
    private UserGuideController injectGuide(UserGuideController userGuideController) {
      UserGuideControllerMembersInjector.injectMember(userGuideController, panelControllerProvider.get());
      return userGuideController;
    }

    /**
     * Sets eleven members on the setting controller, including the deep link router and shoot
     * control that most other controllers here do not receive.
     */
    private SettingController injectSettingControllerMembers(SettingController instance) {
      SettingViewMembersInjector.injectBackground(instance, backgroundProvider.get());
      SettingViewMembersInjector.injectShutter(instance, shutterProvider.get());
      SettingViewMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
      SettingViewMembersInjector.injectFilter(instance, panelControllerProvider.get());
      SettingViewMembersInjector.injectCameraApi(instance, cameraApiControllerProvider.get());
      SettingViewMembersInjector.injectH5(instance, h5Provider.get());
      SettingViewMembersInjector.injectPermission(instance, permissionControllerProvider.get());
      SettingViewMembersInjector.injectCommonMc(instance, commonMcControllerProvider.get());
      SettingViewMembersInjector.injectUserGuide(instance, userGuideControllerProvider.get());
      SettingViewMembersInjector.injectDeepLink(instance, deepLinkControllerProvider.get());
      SettingViewMembersInjector.injectExposure(instance, beautyIntensityControlProvider.get());
      return instance;
    }

    /**
     * Needs only three collaborators. The setting view comes from the same provider the other
     * controllers use.
     */
    private CameraBgController injectBackground(CameraBgController instance) {
      CameraBgControllerMembersInjector.injectPreviewControl(instance, cameraApiControllerProvider.get());
      CameraBgControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      CameraBgControllerMembersInjector.injectBusinessApi(instance, businessProvider.get());
      return instance;
    }

    /**
     * The camera API controller comes from providePresenter() rather than from a provider field,
     * so that method runs on every injection of this type.
     */
    public CameraTypeController injectCameraType(CameraTypeController instance) {
      CameraTypeMembersInjector.setPanel(instance, panelControllerProvider.get());
      CameraTypeMembersInjector.setShutter(instance, shutterProvider.get());
      CameraTypeMembersInjector.setSetting(instance, settingProvider.get());
      CameraTypeMembersInjector.setEffect(instance, commonMcControllerProvider.get());
      CameraTypeMembersInjector.setCameraApi(instance, providePresenter());
      return instance;
    }

    /**
     * This is the widest injection in this class, with eleven members, and the only one that
     * receives the report API.
     */
    private CommonMcController injectPreviewPresenterMembers(CommonMcController instance) {
      CommonMcControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      CommonMcControllerMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      CommonMcControllerMembersInjector.injectShutterView(instance, shutterProvider.get());
      CommonMcControllerMembersInjector.injectH5BtnController(instance, h5Provider.get());
      CommonMcControllerMembersInjector.injectBusinessApi(instance, businessProvider.get());
      CommonMcControllerMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      CommonMcControllerMembersInjector.injectPreviewControl(instance, cameraApiControllerProvider.get());
      CommonMcControllerMembersInjector.injectBackgroundApi(instance, backgroundProvider.get());
      CommonMcControllerMembersInjector.injectGuideModule(instance, userGuideControllerProvider.get());
      CommonMcControllerMembersInjector.injectReportApi(instance, reportControllerProvider.get());
      CommonMcControllerMembersInjector.injectOperationController(instance, operationProvider.get());
      return instance;
    }

    /**
     * This is the only injection that receives the auto-save controller.
     */
    public BridgeController injectBridge(BridgeController instance) {
      BridgeControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      BridgeControllerMembersInjector.injectShutterView(instance, shutterProvider.get());
      BridgeControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      BridgeControllerMembersInjector.injectAutoSaveController(instance, autoSaveControllerProvider.get());
      BridgeControllerMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      BridgeControllerMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      BridgeControllerMembersInjector.injectBackgroundApi(instance, backgroundProvider.get());
      BridgeControllerMembersInjector.injectH5BtnController(instance, h5Provider.get());
      return instance;
    }

    private H5BtnController injectH5BtnControllerMembers(H5BtnController instance) {
      H5BtnControllerMembersInjector.injectBackgroundApi(instance, backgroundProvider.get());
      H5BtnControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      H5BtnControllerMembersInjector.injectPreviewControl(instance, cameraApiControllerProvider.get());
      H5BtnControllerMembersInjector.injectPanelController(instance, panelControllerProvider.get());
      H5BtnControllerMembersInjector.injectShutterView(instance, shutterProvider.get());
      H5BtnControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      return instance;
    }

    /**
     * Receives a single dependency, the common controller, through injectDependency.
     */
    private McControllerHost injectMcControllerHost(McControllerHost instance) {
      McControllerHostMembersInjector.injectDependency(instance, commonMcControllerProvider.get());
      return instance;
    }

    /**
     * Besides the usual preview collaborators, the deep link handler receives the auto-test view
     * and the operation controller.
     */
    public DeepLinkController injectDeepLink(DeepLinkController instance) {
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setCommonMcController(instance, commonMcControllerProvider.get());
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setFilterPanelController(instance, panelControllerProvider.get());
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setCameraTypeController(instance, cameraTypeProvider.get());
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setShutterController(instance, shutterProvider.get());
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setAutoTestController(instance, autoTestControllerProvider.get());
      com.garreza.beautyplus.mc.preview.deeplink.DeepLinkControllerMembersInjector.setOperationController(instance, operationProvider.get());
      return instance;
    }

    public ReportController injectReport(ReportController instance) {
      ReportControllerMembersInjector.injectPreviewSettingView(instance, settingProvider.get());
      ReportControllerMembersInjector.injectPreviewControl(instance, cameraApiControllerProvider.get());
      ReportControllerMembersInjector.injectCameraTypeControl(instance, cameraTypeProvider.get());
      return instance;
    }

    public AutoTestController injectAutoTest(AutoTestController instance) {
      AutoTestControllerMembersInjector.injectCommonMcController(instance, commonMcControllerProvider.get());
      return instance;
    }

    /**
     * The operation presenter receives the deep link router, so operations can route links without
     * holding the handler itself.
     */
    private OperationController injectOperationPresenter(OperationController instance) {
      OperationMembersInjector.injectPanel(instance, panelControllerProvider.get());
      OperationMembersInjector.injectEffect(instance, deepLinkControllerProvider.get());
      OperationMembersInjector.injectSetting(instance, settingProvider.get());
      OperationMembersInjector.injectGuide(instance, userGuideControllerProvider.get());
      OperationMembersInjector.injectShutter(instance, shutterProvider.get());
      return instance;
    }

    /**
     * Calls activityInjector(), fragmentInjector() and viewHolderInjector() in that order, once
     * per injection, and stores each result on the application.
     */
    private FuApplication injectApplicationInternal(FuApplication instance) {
      FuInjectors.injectActivity(instance, activityInjector());
      FuInjectors.injectFragment(instance, fragmentInjector());
      FuInjectors.injectViewHolder(instance, viewHolderInjector());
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
      public void seedInstance(CutSamePreviewActivity instance) {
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
      public void inject(CutSamePreviewActivity instance) {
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
      public void seedInstance(CutSameReplaceMediaActivity instance) {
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
      public void inject(CutSameReplaceMediaActivity instance) {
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
      public void seedInstance(CutSameExportActivity instance) {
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
      public void inject(CutSameExportActivity instance) {
        injectCutSameExportActivity((CutSameExportActivity) instance);
      }

      public void injectCutSameExportActivity(CutSameExportActivity activity) {
      }
    }

    /**
     * Builder for the author item holder. Unlike the activity builders, it also carries a
     * FeedApiModule that is passed to the subcomponent.
     */
    private final class AuthorItemHolderSubcomponentBuilder3
        extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        // Goes through setHolder, so null (NullPointerException) is rejected at seeding time.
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

    private final class FeedAvatarActivitySubcomponentImpl
        implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      /**
       * The activity argument is not stored, because the avatar screen needs nothing from this
       * graph.
       * The activity passed to the constructor is not kept, because injection has nothing to set.
       */
      private FeedAvatarActivitySubcomponentImpl(FeedAvatarActivity activity) {
      }

      // The avatar screen has no members to inject.
      // The activity has no members to inject.
      @Override
      public void inject(FeedAvatarActivity activity) {
      }
    }

    /**
     * Builds the author item holder subcomponent. seedInstance must be called with a non-null
     * holder before build.
     */
    private final class AuthorItemHolderSubcomponentBuilder4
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

      private Provider<AuthorItemRepository> authorItemRepository;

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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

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
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        // searchApiService is used by both the feed and the author remote sources. It must be
        // assigned before either of them.
        this.feedRemoteSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorRemoteSource = authorApiService;
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedEventRemoteSource = feedApiService;
        this.feedSlideRemoteSource = feedApiService;
        this.feedItemRemoteSource = feedApiService;
        // The item repository needs all three of the event, slide and item sources, so those three
        // must be assigned first.
        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        // This factory takes the five author fetchers in this order. All five are built from
        // authorApiService, so that provider must already be set.
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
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
        // CommentCache_Factory.create() takes no dependencies and is passed inline, not
        // kept in a field. The argument order must follow the CommentRepository_Factory.create
        // signature; several arguments are built from the same commentApiService, so a swap of two
        // of them may still compile.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, CommentCache_Factory.create(), publishCommentFetcher,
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
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }

    /**
     * Builds the tab fragment subcomponent. seedInstance must come first, and build may be called
     * more than once, each time giving a separate graph.
     */
    private final class SearchTabFragmentSubcomponentBuilder extends SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent.Builder {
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

      private Provider<AuthorItemRepository> authorItemRepository;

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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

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
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.feedRemoteSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorRemoteSource = authorApiService;
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedEventRemoteSource = feedApiService;
        this.feedSlideRemoteSource = feedApiService;
        this.feedItemRemoteSource = feedApiService;
        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, CommentCache_Factory.create(), publishCommentFetcher,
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
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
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
    private final class AuthorItemHolderSubcomponentBuilder5 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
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

    private final class FeedAvatarActivitySubcomponentImpl5 implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      /**
       * The activity is accepted to match the builder contract but is not stored, since nothing
       * here depends on it.
       */
      private FeedAvatarActivitySubcomponentImpl5(FeedAvatarActivity arg0) {
      }

      // FeedAvatarActivity has no members to inject.
      @Override
      public void inject(FeedAvatarActivity instance) {
      }
    }

    /**
     * Wires the provider graph for FeedUserEditUniqueIDActivity and injects its view model
     * factory. Each provider field is named after the type it supplies. No provider is wrapped in
     * a caching provider, so any reuse of instances depends on the factories themselves.
     */
    private final class FeedUserEditUniqueIDActivitySubcomponentImpl implements FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent {
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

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

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedSlideRemoteProvider;

      private Provider<FeedApiService> feedEventRemoteProvider;

      private Provider<FeedApiService> feedRecommendRemoteProvider;

      private Provider<FeedItemRepository> feedItemRepositoryProvider;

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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        // The search service feeds both the feed source and the author source, which is why it is
        // created before either.
        this.feedRemoteSourceProvider = feedApiServiceProvider;
        this.feedLocalSourceProvider = feedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.authorRemoteSourceProvider = authorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategoryRemoteProvider = feedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategoryRemoteProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
        this.feedSlideRemoteProvider = feedApiServiceProvider;
        this.feedEventRemoteProvider = feedApiServiceProvider;
        this.feedRecommendRemoteProvider = feedApiServiceProvider;
        // The item repository combines the slide, event and recommend sources. All three must be
        // assigned above this line.
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedSlideRemoteProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        // The argument order must match the factory's parameter order. The fields are passed by
        // type: RefreshFetcher, FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        // This takes nine providers in a fixed order. The third comes from CommentCache_Factory
        // with no dependencies, so it is created inline and not kept in a field.
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        // The comment list and comment item view models are built from the same repository
        // provider.
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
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
     * FeedUserEditUniqueIDActivity; only the injected activity type differs.
     */
    private final class FeedAvatarCropActivitySubcomponentImpl implements FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent {
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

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

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedSlideRemoteProvider;

      private Provider<FeedApiService> feedEventRemoteProvider;

      private Provider<FeedApiService> feedRecommendRemoteProvider;

      private Provider<FeedItemRepository> feedItemRepositoryProvider;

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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.feedRemoteSourceProvider = feedApiServiceProvider;
        this.feedLocalSourceProvider = feedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.authorRemoteSourceProvider = authorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategoryRemoteProvider = feedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategoryRemoteProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
        this.feedSlideRemoteProvider = feedApiServiceProvider;
        this.feedEventRemoteProvider = feedApiServiceProvider;
        this.feedRecommendRemoteProvider = feedApiServiceProvider;
        // The slide, event and recommend sources must be assigned above this line.
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedSlideRemoteProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        // The argument order must match the factory's parameters, by type: RefreshFetcher,
        // FollowFetcher, FollowAwemeFetcher, ReportFetcher, InfoFetcher.
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        // This takes nine providers in a fixed order, with the inline CommentCache_Factory
        // provider third.
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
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
    private final class FeedAvatarSubcomponentBuilder extends FeedAvatarActivityModule.FeedAvatarActivitySubcomponent.Builder {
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

    private final class FeedUserEditSubcomponentBuilder extends FeedUserEditActivityModule.FeedUserEditActivitySubcomponent.Builder {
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

      private Provider<FeedApiService> provideSearchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedApiService> provideAuthorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<FeedApiService> feedCategorySourceProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedApiService> feedItemSourceProvider;

      private Provider<FeedApiService> feedItemLoaderProvider;

      private Provider<FeedApiService> feedItemFetcherProvider;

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
       * passes it on. Moving the FeedRemoteSource line above the FeedApiService line, for
       * example, would give FeedRemoteSource_Factory a null search provider instead of the
       * real one.
       */
      private void initialize(final FeedApiModule feedApiModuleParam, FeedUserEditActivity feedUserEditActivityParam) {
        // The feed, search, author and comment API providers are all created from this one
        // FeedApiModule instance.
        this.provideFeedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.provideSearchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        // The search provider is shared. FeedRemoteSource receives it here, and
        // AuthorRemoteSource receives the same provider object further down, so it has to
        // be created before both.
        this.feedRemoteSourceProvider = provideFeedApiServiceProvider;
        this.feedLocalSourceProvider = provideFeedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        // The map getter reads these ViewModel provider fields after the constructor has
        // run. Each one must therefore be assigned by the end of initialize, or the map
        // stores null for its class.
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.provideAuthorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.authorRemoteSourceProvider = provideAuthorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategorySourceProvider = provideFeedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
        this.feedItemSourceProvider = provideFeedApiServiceProvider;
        this.feedItemLoaderProvider = provideFeedApiServiceProvider;
        this.feedItemFetcherProvider = provideFeedApiServiceProvider;
        // The source, loader and fetcher passed here are all built on the feed API
        // provider.
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider);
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
        this.provideCommentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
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
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider,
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

    private final class FeedUserEditDescriptionSubcomponentBuilder extends FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent.Builder {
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

      private Provider<FeedApiService> provideSearchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedApiService> provideAuthorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<FeedApiService> feedCategorySourceProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedApiService> feedItemSourceProvider;

      private Provider<FeedApiService> feedItemLoaderProvider;

      private Provider<FeedApiService> feedItemFetcherProvider;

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
        this.provideFeedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.provideSearchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.feedRemoteSourceProvider = provideFeedApiServiceProvider;
        this.feedLocalSourceProvider = provideFeedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.provideAuthorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.authorRemoteSourceProvider = provideAuthorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategorySourceProvider = provideFeedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory.create(feedCategorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepositoryProvider);
        this.feedItemSourceProvider = provideFeedApiServiceProvider;
        this.feedItemLoaderProvider = provideFeedApiServiceProvider;
        this.feedItemFetcherProvider = provideFeedApiServiceProvider;
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(provideAuthorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(provideAuthorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(provideAuthorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(provideAuthorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(provideAuthorApiServiceProvider);
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.provideCommentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
        this.commentListFetcherProvider = CommentListFetcher_Factory.create(provideCommentApiServiceProvider);
        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(provideCommentApiServiceProvider);
        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(provideCommentApiServiceProvider);
        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(provideCommentApiServiceProvider);
        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(provideCommentApiServiceProvider);
        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(provideCommentApiServiceProvider);
        this.stickCommentModelProvider = StickCommentModel_Factory.create(provideCommentApiServiceProvider);
        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(provideCommentApiServiceProvider);
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider,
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
    private final class AuthorItemHolderBuilder extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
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

    /**
     * Builds the subcomponent that injects a FeedRecommendFragment. A new builder collects one
     * fragment and produces one subcomponent for it.
     */
    private final class FeedRecommendSubcomponentBuilder extends FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent.Builder {
      private FeedApiModule feedApiModule;

      private FeedRecommendFragment fragment;

      @Override
      public void seedInstance(FeedRecommendFragment instance) {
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

    private final class FeedAvatarActivitySubcomponentImpl7 implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      @Override
      public void inject(FeedAvatarActivity instance) {
        injectFeedAvatarActivity((FeedAvatarActivity) instance);
      }

      private FeedAvatarActivitySubcomponentImpl7(FeedAvatarActivity activity) {

      }

      public void injectFeedAvatarActivity(FeedAvatarActivity activity) {

      }
    }

    /**
     * Same pattern as the fragment builder, for an AuthorItemHolder. The holder is required and
     * the API module falls back to a default.
     */
    private final class AuthorItemHolderSubcomponentBuilder7 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule feedApiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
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
        return new AuthorItemHolderSubcomponentImpl(feedApiModule, authorItemHolder);
      }
    }

    /**
     * Provider graph for the recommend fragment. The graph is the same as in
     * MultiFeedPreviewSubcomponentImpl, so a wiring change here normally has to be repeated there.
     */
    private final class FeedRecommendSubcomponentImpl implements FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent {
      private Provider<RefreshFetcher> refreshFetcher;

      private Provider<FollowFetcher> followFetcher;

      private Provider<FollowAwemeFetcher> followAwemeFetcher;

      private Provider<ReportFetcher> reportFetcher;

      private Provider<InfoFetcher> infoFetcher;

      private Provider<AuthorItemRepository> authorItemRepository;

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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      @Override
      public void inject(FeedRecommendFragment instance) {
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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        // The search API provider is shared by two sources: the feed remote data source here and
        // the author remote data source below.
        this.feedRemoteSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        // The author remote source needs searchApiService, so it must come after line 283, as well
        // as after the author API line just above.
        this.authorRemoteSource = authorApiService;
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedSlideRemoteSource = feedApiService;
        this.feedEventRemoteSource = feedApiService;
        this.feedItemRemoteSource = feedApiService;
        // The item repository combines three feed-API-backed sources, for slide, event and item
        // data. All three must be assigned before this call.
        this.feedItemRepository = FeedItemRepository_Factory.create(feedSlideRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        // Five author-API sources feed one composite. Arguments are positional, so their order
        // must match the parameter order of create.
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        // Nine sources go in by position. The third is a static source that takes no API service.
        // The order must match create's parameters.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, CommentCache_Factory.create(), publishCommentFetcher, deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        // The comment list and comment item view models are built from the same comment repository
        // provider.
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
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
    private final class MultiFeedPreviewSubcomponentBuilder extends MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent.Builder {
      private FeedApiModule feedApiModule;

      private MultiFeedPreviewActivity activity;

      @Override
      public void seedInstance(MultiFeedPreviewActivity instance) {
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
      private Provider<RefreshFetcher> refreshFetcher;

      private Provider<FollowFetcher> followFetcher;

      private Provider<FollowAwemeFetcher> followAwemeFetcher;

      private Provider<ReportFetcher> reportFetcher;

      private Provider<InfoFetcher> infoFetcher;

      private Provider<AuthorItemRepository> authorItemRepository;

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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

      private Provider<FeedItemRepository> feedItemRepository;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      @Override
      public void inject(MultiFeedPreviewActivity instance) {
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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      private void initialize(final FeedApiModule feedApiModuleParam,
          final MultiFeedPreviewActivity activityParam) {
        // The same ordering rule as the fragment graph applies here. Each create call must come
        // after the fields it reads, or it receives null.
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.feedRemoteSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.authorRemoteSource = authorApiService;
        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);
        this.feedCategoryRemoteSource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedSlideRemoteSource = feedApiService;
        this.feedEventRemoteSource = feedApiService;
        this.feedItemRemoteSource = feedApiService;
        this.feedItemRepository = FeedItemRepository_Factory.create(feedSlideRemoteSource);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(feedApiModuleParam);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        // The argument order here is also positional and matches the fragment graph. The static
        // source stays in the third slot.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, CommentCache_Factory.create(), publishCommentFetcher, deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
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

    /**
     * Collects what an AuthorItemHolder subcomponent needs before build(). The holder must be
     * supplied through seedInstance; the API module is optional.
     */
    private final class AuthorItemHolderSubcomponentBuilder8 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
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
    private final class CommentItemHolderSubcomponentBuilder8 extends CommentItemHolderModule.CommentItemHolderSubcomponent.Builder {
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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel. class , (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel. class , (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel. class , (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel. class , (Provider) feedItemViewModelProvider).put(AuthorItemViewModel. class , (Provider) authorItemViewModelProvider).put(CommentViewModel. class , (Provider) commentViewModelProvider).put(CommentItemViewModel. class , (Provider) commentItemViewModelProvider).put(FeedEventViewModel. class , (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel. class , (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel. class , (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        // The remote feed source uses both the feed and the search services. searchApiService is
        // reused below by the author source.
        this.feedListSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedListSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorSource = authorApiService;
        this.authorPageRepository = AuthorRepository_Factory.create(authorSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorPageRepository);
        this.feedCategorySource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategorySource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        // The three item sources share one feed API service provider and are passed to
        // FeedItemRepository_Factory in the order event, slide, stat.
        this.feedItemSourceA = feedApiService;
        this.feedItemSourceB = feedApiService;
        this.feedItemSourceC = feedApiService;
        this.feedItemRepository = FeedItemRepository_Factory.create(feedItemSourceA);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        // The five author fetchers below are built from the author API service. They are passed to
        // AuthorItemRepository_Factory in this order, which must match that factory's parameters.
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        // Argument position decides which source fills which repository parameter. The third
        // argument comes from CommentCache_Factory.create() with no dependencies, so it does not
        // use the comment API service.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, com.ixdenor.feedx.comment.action.CommentCache_Factory.create(), publishCommentFetcher, deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        // Both comment view models are built from the same repository provider.
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
      }

      /**
       * Only the view model factory is injected into the holder. The factory is a fresh one each
       * time.
       */
      private CommentItemHolder injectCommentItemHolder(CommentItemHolder instance) {
        CommentItemHolderInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }

      private Provider<com.ixdenor.feedx.main.data.RefreshFetcher> refreshFetcher;

      private Provider<com.ixdenor.feedx.follow.FollowFetcher> followFetcher;

      private Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followAwemeFetcher;

      private Provider<com.ixdenor.feedx.main.data.ReportFetcher> reportFetcher;

      private Provider<com.ixdenor.feedx.main.data.InfoFetcher> infoFetcher;

      private Provider<com.ixdenor.feedx.main.author.AuthorItemRepository> authorItemRepository;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentListFetcher;

      private Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentReplyListModel;

      private Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> publishCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> deleteCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> likeCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> unlikeCommentModel;

      private Provider<com.ixdenor.feedx.comment.action.StickCommentModel> stickCommentModel;

      private Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> unstickCommentModel;

      private Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedListSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorSource;

      private Provider<AuthorRepository> authorPageRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategorySource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedItemSourceA;

      private Provider<FeedApiService> feedItemSourceB;

      private Provider<FeedApiService> feedItemSourceC;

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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel. class , (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel. class , (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel. class , (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel. class , (Provider) feedItemViewModelProvider).put(AuthorItemViewModel. class , (Provider) authorItemViewModelProvider).put(CommentViewModel. class , (Provider) commentViewModelProvider).put(CommentItemViewModel. class , (Provider) commentItemViewModelProvider).put(FeedEventViewModel. class , (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel. class , (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel. class , (Provider) SearchViewModel_Factory.create()).build();
      }

      private FeedViewModelFactory viewModelFactory() {
        return new FeedViewModelFactory(viewModelMap());
      }

      /**
       * The same ordering rule applies: assign each provider field before a later create() call
       * reads it.
       */
      private void initialize(final FeedApiModule apiModule, final SingleFeedPreviewActivity activity) {
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.feedListSource = feedApiService;
        this.feedLocalSource = feedApiService;
        this.feedRepository = FeedRepository_Factory.create(feedListSource);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);
        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorSource = authorApiService;
        this.authorPageRepository = AuthorRepository_Factory.create(authorSource);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorPageRepository);
        this.feedCategorySource = feedApiService;
        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategorySource);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);
        this.feedItemSourceA = feedApiService;
        this.feedItemSourceB = feedApiService;
        this.feedItemSourceC = feedApiService;
        this.feedItemRepository = FeedItemRepository_Factory.create(feedItemSourceA);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);
        this.refreshFetcher = RefreshFetcher_Factory.create(authorApiService);
        this.followFetcher = FollowFetcher_Factory.create(authorApiService);
        this.followAwemeFetcher = FollowAwemeFetcher_Factory.create(authorApiService);
        this.reportFetcher = ReportFetcher_Factory.create(authorApiService);
        this.infoFetcher = InfoFetcher_Factory.create(authorApiService);
        this.authorItemRepository = AuthorItemRepository_Factory.create(refreshFetcher, followFetcher, followAwemeFetcher, reportFetcher, infoFetcher);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepository);
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcher = CommentListFetcher_Factory.create(commentApiService);
        this.commentReplyListModel = CommentReplyListModel_Factory.create(commentApiService);
        this.publishCommentFetcher = PublishCommentFetcher_Factory.create(commentApiService);
        this.deleteCommentFetcher = DeleteCommentFetcher_Factory.create(commentApiService);
        this.likeCommentFetcher = LikeCommentFetcher_Factory.create(commentApiService);
        this.unlikeCommentModel = UnlikeCommentModel_Factory.create(commentApiService);
        this.stickCommentModel = StickCommentModel_Factory.create(commentApiService);
        this.unstickCommentModel = UnstickCommentModel_Factory.create(commentApiService);
        // Argument order must follow CommentRepository_Factory's parameters. The third argument is
        // the dependency-free CommentCache_Factory result.
        this.commentRepository = CommentRepository_Factory.create(commentListFetcher, commentReplyListModel, com.ixdenor.feedx.comment.action.CommentCache_Factory.create(), publishCommentFetcher, deleteCommentFetcher, likeCommentFetcher, unlikeCommentModel, stickCommentModel, unstickCommentModel);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepository);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepository);
      }

      /**
       * Sets only the view model factory on the activity, building a new factory for this call.
       */
      private SingleFeedPreviewActivity injectSingleFeedPreviewActivity(
          SingleFeedPreviewActivity instance) {
        SingleFeedPreviewInjector.injectViewModelFactory(instance, viewModelFactory());
        return instance;
      }

      private Provider<com.ixdenor.feedx.main.data.RefreshFetcher> refreshFetcher;

      private Provider<com.ixdenor.feedx.follow.FollowFetcher> followFetcher;

      private Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followAwemeFetcher;

      private Provider<com.ixdenor.feedx.main.data.ReportFetcher> reportFetcher;

      private Provider<com.ixdenor.feedx.main.data.InfoFetcher> infoFetcher;

      private Provider<com.ixdenor.feedx.main.author.AuthorItemRepository> authorItemRepository;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiService;

      private Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentListFetcher;

      private Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentReplyListModel;

      private Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> publishCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> deleteCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> likeCommentFetcher;

      private Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> unlikeCommentModel;

      private Provider<com.ixdenor.feedx.comment.action.StickCommentModel> stickCommentModel;

      private Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> unstickCommentModel;

      private Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepository;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiService;

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedListSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorSource;

      private Provider<AuthorRepository> authorPageRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategorySource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedItemSourceA;

      private Provider<FeedApiService> feedItemSourceB;

      private Provider<FeedApiService> feedItemSourceC;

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

    /**
     * Builds the author item holder graph. seedInstance must be called before build(); the API
     * module is created on demand.
     */
    private final class AuthorItemHolderSubcomponentBuilder9 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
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
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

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

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorPageRemoteSourceProvider;

      private Provider<AuthorRepository> authorPageRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> categorySourceProvider;

      private Provider<FeedCategoryRepository> categoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> itemEventSourceProvider;

      private Provider<FeedApiService> itemSlideSourceProvider;

      private Provider<FeedApiService> itemStatSourceProvider;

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
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        // The search service provider is shared by two sources: the feed remote source and the
        // author remote source.
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        // The feed API service provider must already be set here. It feeds six providers: the
        // remote, local, category, event, slide and recommend sources.
        this.feedRemoteSourceProvider = feedApiServiceProvider;
        this.feedLocalSourceProvider = feedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        // The author API service provider feeds six providers: the author page remote source and
        // the five fetchers that are combined into AuthorItemRepository.
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        this.authorPageRemoteSourceProvider = authorApiServiceProvider;
        this.authorPageRepositoryProvider = AuthorRepository_Factory.create(authorPageRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorPageRepositoryProvider);
        this.categorySourceProvider = feedApiServiceProvider;
        this.categoryRepositoryProvider = FeedCategoryRepository_Factory.create(categorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(categoryRepositoryProvider);
        this.itemEventSourceProvider = feedApiServiceProvider;
        this.itemSlideSourceProvider = feedApiServiceProvider;
        this.itemStatSourceProvider = feedApiServiceProvider;
        this.itemRepositoryProvider = FeedItemRepository_Factory.create(itemEventSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(itemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        // The five fetchers are passed in the factory's parameter order, and all of them draw on
        // the same author API service provider.
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        // The comment API service provider feeds the eight comment fetchers and models that are
        // passed to the comment repository below.
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModuleParam);
        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        // The nine arguments follow the factory's parameter order. The third is a comment source
        // with no dependencies; it is created inline and not kept in a field, so no other provider
        // in this graph can reuse it.
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        // The comment view model and the comment item view model share one repository provider.
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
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
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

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

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedRemoteSourceProvider;

      private Provider<FeedApiService> feedLocalSourceProvider;

      private Provider<FeedRepository> feedRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorPageRemoteSourceProvider;

      private Provider<AuthorRepository> authorPageRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> categorySourceProvider;

      private Provider<FeedCategoryRepository> categoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> itemEventSourceProvider;

      private Provider<FeedApiService> itemSlideSourceProvider;

      private Provider<FeedApiService> itemStatSourceProvider;

      private Provider<FeedItemRepository> itemRepositoryProvider;

      private Provider<FeedItemViewModel> feedItemViewModelProvider;

      private FeedPreviewFragmentSubcomponentImpl(FeedApiModule apiModuleParam,
          FeedPreviewFragment instanceParam) {
        initialize(apiModuleParam, instanceParam);
      }

      private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
        // Must list the same ten keys as the comment fragment's map. Both fragments use the same
        // factory type, which looks up view models by class.
        return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (Provider) authorItemViewModelProvider).put(CommentViewModel.class, (Provider) commentViewModelProvider).put(CommentItemViewModel.class, (Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create()).build();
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
        this.feedApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        this.feedRemoteSourceProvider = feedApiServiceProvider;
        this.feedLocalSourceProvider = feedApiServiceProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedRemoteSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);
        this.authorPageRemoteSourceProvider = authorApiServiceProvider;
        this.authorPageRepositoryProvider = AuthorRepository_Factory.create(authorPageRemoteSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorPageRepositoryProvider);
        this.categorySourceProvider = feedApiServiceProvider;
        this.categoryRepositoryProvider = FeedCategoryRepository_Factory.create(categorySourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(categoryRepositoryProvider);
        this.itemEventSourceProvider = feedApiServiceProvider;
        this.itemSlideSourceProvider = feedApiServiceProvider;
        this.itemStatSourceProvider = feedApiServiceProvider;
        this.itemRepositoryProvider = FeedItemRepository_Factory.create(itemEventSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(itemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModuleParam);
        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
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

    private final class FeedAvatarActivitySubcomponentImpl10
        implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      private FeedAvatarActivitySubcomponentImpl10(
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
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> feedCommentRemoteSourceProvider;

      private Provider<CommentReplyListModel> feedCommentReplySourceProvider;

      private Provider<PublishCommentFetcher> feedCommentPublishProvider;

      private Provider<DeleteCommentFetcher> feedCommentDeleteProvider;

      private Provider<LikeCommentFetcher> feedCommentLikeProvider;

      private Provider<UnlikeCommentModel> feedCommentUnlikeProvider;

      private Provider<StickCommentModel> feedCommentStickProvider;

      private Provider<UnstickCommentModel> feedCommentUnstickProvider;

      private Provider<CommentRepository> feedCommentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedListSourceProvider;

      private Provider<FeedApiService> feedRemoteDataSourceProvider;

      private Provider<FeedRepository> feedDataRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteDataSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteDataSourceProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedItemInfoSourceProvider;

      private Provider<FeedApiService> feedItemActionSourceProvider;

      private Provider<FeedApiService> feedItemStateSourceProvider;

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
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.feedListSourceProvider = feedApiServiceProvider;
        this.feedRemoteDataSourceProvider = feedApiServiceProvider;
        this.feedDataRepositoryProvider = FeedRepository_Factory.create(feedListSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedDataRepositoryProvider);
        // The author api service comes from an AuthorApiModule factory, yet it receives
        // the FeedApiModule instance passed to initialize.
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory
            .create(feedApiModuleParam);
        // The author remote source also reads from the search api service, so
        // searchApiServiceProvider must already be set at this point.
        this.authorRemoteDataSourceProvider = authorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteDataSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategoryRemoteDataSourceProvider = feedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory
            .create(feedCategoryRemoteDataSourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory
            .create(feedCategoryRepositoryProvider);
        this.feedItemInfoSourceProvider = feedApiServiceProvider;
        this.feedItemActionSourceProvider = feedApiServiceProvider;
        this.feedItemStateSourceProvider = feedApiServiceProvider;
        // The info, action and state sources are all assigned just above, and each reads
        // only the feed api service.
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemInfoSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        // All five author sources are assigned above, and each reads only the author api
        // service.
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider,
            followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider,
            infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory
            .create(feedApiModuleParam);
        this.feedCommentRemoteSourceProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentReplySourceProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.feedCommentPublishProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentDeleteProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentLikeProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentUnlikeProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.feedCommentStickProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.feedCommentUnstickProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        // The CommentCache provider is created inline and not kept in a field, so no other
        // provider in this graph is handed it.
        this.feedCommentRepositoryProvider = CommentRepository_Factory.create(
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
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, feedViewModelFactory());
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
    private final class AuthorItemHolderSubcomponentBuilder10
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
      private Provider<RefreshFetcher> refreshFetcherProvider;

      private Provider<FollowFetcher> followFetcherProvider;

      private Provider<FollowAwemeFetcher> followAwemeFetcherProvider;

      private Provider<ReportFetcher> reportFetcherProvider;

      private Provider<InfoFetcher> infoFetcherProvider;

      private Provider<AuthorItemRepository> authorItemRepositoryProvider;

      private Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private Provider<CommentApiService> commentApiServiceProvider;

      private Provider<CommentListFetcher> feedCommentRemoteSourceProvider;

      private Provider<CommentReplyListModel> feedCommentReplySourceProvider;

      private Provider<PublishCommentFetcher> feedCommentPublishProvider;

      private Provider<DeleteCommentFetcher> feedCommentDeleteProvider;

      private Provider<LikeCommentFetcher> feedCommentLikeProvider;

      private Provider<UnlikeCommentModel> feedCommentUnlikeProvider;

      private Provider<StickCommentModel> feedCommentStickProvider;

      private Provider<UnstickCommentModel> feedCommentUnstickProvider;

      private Provider<CommentRepository> feedCommentRepositoryProvider;

      private Provider<CommentViewModel> commentViewModelProvider;

      private Provider<CommentItemViewModel> commentItemViewModelProvider;

      private Provider<FeedApiService> feedApiServiceProvider;

      private Provider<FeedApiService> searchApiServiceProvider;

      private Provider<FeedApiService> feedListSourceProvider;

      private Provider<FeedApiService> feedRemoteDataSourceProvider;

      private Provider<FeedRepository> feedDataRepositoryProvider;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiServiceProvider;

      private Provider<FeedApiService> authorRemoteDataSourceProvider;

      private Provider<AuthorRepository> authorRepositoryProvider;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteDataSourceProvider;

      private Provider<FeedCategoryRepository> feedCategoryRepositoryProvider;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedItemInfoSourceProvider;

      private Provider<FeedApiService> feedItemActionSourceProvider;

      private Provider<FeedApiService> feedItemStateSourceProvider;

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
        this.searchApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory.create(feedApiModuleParam);
        this.feedListSourceProvider = feedApiServiceProvider;
        this.feedRemoteDataSourceProvider = feedApiServiceProvider;
        this.feedDataRepositoryProvider = FeedRepository_Factory.create(feedListSourceProvider);
        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedDataRepositoryProvider);
        this.authorApiServiceProvider = FeedApiModule_ProvideFeedApiServiceFactory
            .create(feedApiModuleParam);
        this.authorRemoteDataSourceProvider = authorApiServiceProvider;
        this.authorRepositoryProvider = AuthorRepository_Factory.create(authorRemoteDataSourceProvider);
        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.feedCategoryRemoteDataSourceProvider = feedApiServiceProvider;
        this.feedCategoryRepositoryProvider = FeedCategoryRepository_Factory
            .create(feedCategoryRemoteDataSourceProvider);
        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory
            .create(feedCategoryRepositoryProvider);
        this.feedItemInfoSourceProvider = feedApiServiceProvider;
        this.feedItemActionSourceProvider = feedApiServiceProvider;
        this.feedItemStateSourceProvider = feedApiServiceProvider;
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemInfoSourceProvider);
        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiServiceProvider);
        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiServiceProvider);
        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiServiceProvider);
        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiServiceProvider);
        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiServiceProvider);
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider,
            followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider,
            infoFetcherProvider);
        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiServiceProvider = FeedApiModule_ProvideCommentApiServiceFactory
            .create(feedApiModuleParam);
        this.feedCommentRemoteSourceProvider = CommentListFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentReplySourceProvider = CommentReplyListModel_Factory.create(commentApiServiceProvider);
        this.feedCommentPublishProvider = PublishCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentDeleteProvider = DeleteCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentLikeProvider = LikeCommentFetcher_Factory.create(commentApiServiceProvider);
        this.feedCommentUnlikeProvider = UnlikeCommentModel_Factory.create(commentApiServiceProvider);
        this.feedCommentStickProvider = StickCommentModel_Factory.create(commentApiServiceProvider);
        this.feedCommentUnstickProvider = UnstickCommentModel_Factory.create(commentApiServiceProvider);
        this.feedCommentRepositoryProvider = CommentRepository_Factory.create(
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

    /**
     * Builds the injector for MainTabViewPagerFragment. The fragment must be seeded before build
     * is called.
     */
    private final class MainTabViewPagerFragmentSubcomponentBuilder extends MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private MainTabViewPagerFragment fragment;

      @Override
      public void seedInstance(MainTabViewPagerFragment instance) {
        setFragment(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setFragment(MainTabViewPagerFragment fragment) {
        // Rejects null at once with a NullPointerException, so a missing fragment fails here and
        // not later during injection.
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent createSubcomponent() {
        // A builder makes its own FeedApiModule on the first build and keeps it for later builds.
        // Subcomponents from different builders therefore never share an api module instance.
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if seedInstance or setFragment was not called first, so
        // build needs a fragment to be seeded.
        dagger.internal.Preconditions.checkBuilderRequirement(fragment, MainTabViewPagerFragment.class);
        return new MainTabViewPagerFragmentSubcomponentImpl(apiModule, fragment);
      }
    }

    /**
     * Holds the provider graph for the feed, author, category, item and comment view models. It
     * hands MainTabViewPagerFragment a view model factory over that graph.
     */
    private final class MainTabViewPagerFragmentSubcomponentImpl implements MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent {
      private javax.inject.Provider<FeedApiService> feedApiProvider;

      private javax.inject.Provider<FeedApiService> searchApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepositoryProvider;

      private javax.inject.Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private javax.inject.Provider<FeedApiService> authorApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> authorDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorRepository> authorRepositoryProvider;

      private javax.inject.Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> categoryDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedCategoryRepository> categoryRepositoryProvider;

      private javax.inject.Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedItemRepository> feedItemRepositoryProvider;

      private javax.inject.Provider<FeedItemViewModel> feedItemViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.RefreshFetcher> refreshFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowFetcher> followFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followAwemeFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ReportFetcher> reportFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.InfoFetcher> infoFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorItemRepository> authorItemRepositoryProvider;

      private javax.inject.Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private javax.inject.Provider<CommentApiService> commentApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentListFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentReplyListModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> publishCommentFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> deleteCommentFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentLikeSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> unlikeCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.StickCommentModel> stickCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> unstickCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepositoryProvider;

      private javax.inject.Provider<CommentViewModel> commentViewModelProvider;

      private javax.inject.Provider<CommentItemViewModel> commentItemViewModelProvider;

      /**
       * The whole provider graph is wired once here. The fragment itself does not feed into any of
       * the providers.
       */
      private MainTabViewPagerFragmentSubcomponentImpl(FeedApiModule apiModule,
          MainTabViewPagerFragment fragmentParam) {

        initialize(apiModule, fragmentParam);
      }

      private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModelProviders(
          ) {
        // The double cast through the raw Provider is needed because generics are invariant: a
        // Provider<FeedPageListViewModel> is not a Provider<ViewModel>, even though the view model
        // is one.
        return dagger.internal.MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorItemViewModelProvider).put(CommentViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentViewModelProvider).put(CommentItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.main.model.FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.main.model.FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.search.SearchViewModel_Factory.create()).build();
      }

      /**
       * Wraps the current provider map; the fragment asks this factory for its view models by
       * class.
       */
      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule apiModule,
          final MainTabViewPagerFragment fragmentParam) {
        // Order matters: each factory takes providers assigned on earlier lines, so moving a line
        // above the one that assigns its input passes a null provider into that factory.
        this.feedApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        // The search api provider is shared: it feeds the feed remote source here and the author
        // remote source further down.
        this.feedDataSourceProvider = feedApiProvider;
        this.feedLocalSourceProvider = feedApiProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedDataSourceProvider);
        this.feedPageListViewModelProvider = com.ixdenor.feedx.main.model.FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.authorApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorDataSourceProvider = authorApiProvider;
        this.authorRepositoryProvider = com.ixdenor.feedx.main.author.AuthorRepository_Factory.create(authorDataSourceProvider);
        this.authorPageListViewModelProvider = com.ixdenor.feedx.main.model.AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.categoryDataSourceProvider = feedApiProvider;
        this.categoryRepositoryProvider = com.ixdenor.feedx.main.author.FeedCategoryRepository_Factory.create(categoryDataSourceProvider);
        this.feedCategoryListViewModelProvider = com.ixdenor.feedx.main.model.FeedCategoryListViewModel_Factory.create(categoryRepositoryProvider);
        this.feedItemSourceProvider = feedApiProvider;
        this.feedItemLocalSourceProvider = feedApiProvider;
        this.feedItemRemoteSourceProvider = feedApiProvider;
        // The item repository takes the event, slide and stat sources, in that order, all built on
        // the feed api provider.
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider);
        this.feedItemViewModelProvider = com.ixdenor.feedx.main.model.FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = com.ixdenor.feedx.main.data.RefreshFetcher_Factory.create(authorApiProvider);
        this.followFetcherProvider = com.ixdenor.feedx.follow.FollowFetcher_Factory.create(authorApiProvider);
        this.followAwemeFetcherProvider = com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory.create(authorApiProvider);
        this.reportFetcherProvider = com.ixdenor.feedx.main.data.ReportFetcher_Factory.create(authorApiProvider);
        this.infoFetcherProvider = com.ixdenor.feedx.main.data.InfoFetcher_Factory.create(authorApiProvider);
        // The author item repository takes five fetchers, all built from the same author api
        // provider, in this positional order.
        this.authorItemRepositoryProvider = com.ixdenor.feedx.main.author.AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = com.ixdenor.feedx.main.model.AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        // Every comment fetcher and model below is built from this single comment api provider.
        this.commentApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcherProvider = com.ixdenor.feedx.comment.action.CommentListFetcher_Factory.create(commentApiProvider);
        this.commentReplyListModelProvider = com.ixdenor.feedx.comment.action.CommentReplyListModel_Factory.create(commentApiProvider);
        this.publishCommentFetcherProvider = com.ixdenor.feedx.comment.action.PublishCommentFetcher_Factory.create(commentApiProvider);
        this.deleteCommentFetcherProvider = com.ixdenor.feedx.comment.action.DeleteCommentFetcher_Factory.create(commentApiProvider);
        this.commentLikeSourceProvider = com.ixdenor.feedx.comment.action.LikeCommentFetcher_Factory.create(commentApiProvider);
        this.unlikeCommentModelProvider = com.ixdenor.feedx.comment.action.UnlikeCommentModel_Factory.create(commentApiProvider);
        this.stickCommentModelProvider = com.ixdenor.feedx.comment.action.StickCommentModel_Factory.create(commentApiProvider);
        this.unstickCommentModelProvider = com.ixdenor.feedx.comment.action.UnstickCommentModel_Factory.create(commentApiProvider);
        // The third argument is made inline and kept in no field. The arguments are matched by
        // position to the repository factory, so their order must not change.
        this.commentRepositoryProvider = com.ixdenor.feedx.comment.repository.CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, com.ixdenor.feedx.comment.action.CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, commentLikeSourceProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        this.commentViewModelProvider = com.ixdenor.feedx.comment.model.CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = com.ixdenor.feedx.comment.model.CommentItemViewModel_Factory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(MainTabViewPagerFragment arg0) {
        injectMainTabViewPagerFragment(arg0);
      }

      private MainTabViewPagerFragment injectFragmentMembers(MainTabViewPagerFragment instance) {
        // Every injection builds a new FeedViewModelFactory over a new provider map. The providers
        // behind it are the fields set in initialize, so they are shared by all injections through
        // this subcomponent.
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }

      public void injectMainTabViewPagerFragment(MainTabViewPagerFragment fragment) {
        injectFragmentMembers(fragment);
      }
    }

    /**
     * Builds the injector for AuthorItemHolder. Like the fragment builders, it requires a non-null
     * holder before build.
     */
    private final class AuthorItemHolderSubcomponentBuilder11 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
      private FeedApiModule apiModule;

      private AuthorItemHolder authorItemHolder;

      @Override
      public void seedInstance(AuthorItemHolder instance) {
        setHolder(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setHolder(AuthorItemHolder holder) {
        this.authorItemHolder = dagger.internal.Preconditions.checkNotNull(holder);
      }

      public AuthorItemHolderModule.AuthorItemHolderSubcomponent createSubcomponent() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if no holder was seeded before build.
        dagger.internal.Preconditions.checkBuilderRequirement(authorItemHolder, AuthorItemHolder.class);
        return new AuthorItemHolderSubcomponentImpl(apiModule, authorItemHolder);
      }
    }

    /**
     * Builds the injector for HomePageFragment, with the same rules as the main tab builder: the
     * fragment must be non-null and seeded before build.
     */
    private final class HomePageFragmentSubcomponentBuilder extends HomePageFragmentModule.HomePageFragmentSubcomponent.Builder {
      private FeedApiModule apiModule;

      private HomePageFragment fragment;

      @Override
      public void seedInstance(HomePageFragment instance) {
        setFragment(instance);
      }

      @Override
      public dagger.android.AndroidInjector build() {
        return createSubcomponent();
      }

      public void setFragment(HomePageFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }

      public HomePageFragmentModule.HomePageFragmentSubcomponent createSubcomponent() {
        if (apiModule == null) {
          this.apiModule = new FeedApiModule();
        }
        // Throws IllegalStateException if build runs before a fragment is seeded.
        dagger.internal.Preconditions.checkBuilderRequirement(fragment, HomePageFragment.class);
        return new HomePageFragmentSubcomponentImpl(apiModule, fragment);
      }
    }

    /**
     * Gives HomePageFragment its own copy of the feed, author, category, item and comment graph,
     * built from this builder's api module.
     */
    private final class HomePageFragmentSubcomponentImpl implements HomePageFragmentModule.HomePageFragmentSubcomponent {
      private javax.inject.Provider<FeedApiService> feedApiProvider;

      private javax.inject.Provider<FeedApiService> searchApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedRepository> feedRepositoryProvider;

      private javax.inject.Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private javax.inject.Provider<FeedApiService> authorApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> authorDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorRepository> authorRepositoryProvider;

      private javax.inject.Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> categoryDataSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedCategoryRepository> categoryRepositoryProvider;

      private javax.inject.Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemLocalSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.api.FeedApiService> feedItemRemoteSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.FeedItemRepository> feedItemRepositoryProvider;

      private javax.inject.Provider<FeedItemViewModel> feedItemViewModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.RefreshFetcher> refreshFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowFetcher> followFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.follow.FollowAwemeFetcher> followAwemeFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.ReportFetcher> reportFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.data.InfoFetcher> infoFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.main.author.AuthorItemRepository> authorItemRepositoryProvider;

      private javax.inject.Provider<AuthorItemViewModel> authorItemViewModelProvider;

      private javax.inject.Provider<CommentApiService> commentApiProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentListFetcher> commentListFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.CommentReplyListModel> commentReplyListModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.PublishCommentFetcher> publishCommentFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.DeleteCommentFetcher> deleteCommentFetcherProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.LikeCommentFetcher> commentLikeSourceProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnlikeCommentModel> unlikeCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.StickCommentModel> stickCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.action.UnstickCommentModel> unstickCommentModelProvider;

      private javax.inject.Provider<com.ixdenor.feedx.comment.repository.CommentRepository> commentRepositoryProvider;

      private javax.inject.Provider<CommentViewModel> commentViewModelProvider;

      private javax.inject.Provider<CommentItemViewModel> commentItemViewModelProvider;

      private HomePageFragmentSubcomponentImpl(FeedApiModule apiModule,
          HomePageFragment fragmentParam) {

        initialize(apiModule, fragmentParam);
      }

      private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModelProviders(
          ) {
        // The key set must stay in step with the map in MainTabViewPagerFragmentSubcomponentImpl,
        // for the same reason as the graph below.
        return dagger.internal.MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(10).put(FeedPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedPageListViewModelProvider).put(AuthorPageListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorPageListViewModelProvider).put(FeedCategoryListViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedCategoryListViewModelProvider).put(FeedItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) feedItemViewModelProvider).put(AuthorItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) authorItemViewModelProvider).put(CommentViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentViewModelProvider).put(CommentItemViewModel.class, (javax.inject.Provider<ViewModel>) (javax.inject.Provider) commentItemViewModelProvider).put(FeedEventViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.main.model.FeedEventViewModel_Factory.create()).put(FeedSlideViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.main.model.FeedSlideViewModel_Factory.create()).put(SearchViewModel.class, (javax.inject.Provider) com.ixdenor.feedx.search.SearchViewModel_Factory.create()).build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(viewModelProviders());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedApiModule apiModule,
          final HomePageFragment fragmentParam) {
        // This graph is the same as the one in MainTabViewPagerFragmentSubcomponentImpl, line for
        // line. A dependency added or changed here should be changed there too, or the two
        // fragments will get different view models.
        this.feedApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.searchApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.feedDataSourceProvider = feedApiProvider;
        this.feedLocalSourceProvider = feedApiProvider;
        this.feedRepositoryProvider = FeedRepository_Factory.create(feedDataSourceProvider);
        this.feedPageListViewModelProvider = com.ixdenor.feedx.main.model.FeedPageListViewModel_Factory.create(feedRepositoryProvider);
        this.authorApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideFeedApiServiceFactory.create(apiModule);
        this.authorDataSourceProvider = authorApiProvider;
        this.authorRepositoryProvider = com.ixdenor.feedx.main.author.AuthorRepository_Factory.create(authorDataSourceProvider);
        this.authorPageListViewModelProvider = com.ixdenor.feedx.main.model.AuthorPageListViewModel_Factory.create(authorRepositoryProvider);
        this.categoryDataSourceProvider = feedApiProvider;
        this.categoryRepositoryProvider = com.ixdenor.feedx.main.author.FeedCategoryRepository_Factory.create(categoryDataSourceProvider);
        this.feedCategoryListViewModelProvider = com.ixdenor.feedx.main.model.FeedCategoryListViewModel_Factory.create(categoryRepositoryProvider);
        this.feedItemSourceProvider = feedApiProvider;
        this.feedItemLocalSourceProvider = feedApiProvider;
        this.feedItemRemoteSourceProvider = feedApiProvider;
        this.feedItemRepositoryProvider = FeedItemRepository_Factory.create(feedItemSourceProvider);
        this.feedItemViewModelProvider = com.ixdenor.feedx.main.model.FeedItemViewModel_Factory.create(feedItemRepositoryProvider);
        this.refreshFetcherProvider = com.ixdenor.feedx.main.data.RefreshFetcher_Factory.create(authorApiProvider);
        this.followFetcherProvider = com.ixdenor.feedx.follow.FollowFetcher_Factory.create(authorApiProvider);
        this.followAwemeFetcherProvider = com.ixdenor.feedx.follow.FollowAwemeFetcher_Factory.create(authorApiProvider);
        this.reportFetcherProvider = com.ixdenor.feedx.main.data.ReportFetcher_Factory.create(authorApiProvider);
        this.infoFetcherProvider = com.ixdenor.feedx.main.data.InfoFetcher_Factory.create(authorApiProvider);
        this.authorItemRepositoryProvider = com.ixdenor.feedx.main.author.AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);
        this.authorItemViewModelProvider = com.ixdenor.feedx.main.model.AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);
        this.commentApiProvider = com.ixdenor.feedx.api.FeedApiModule_ProvideCommentApiServiceFactory.create(apiModule);
        this.commentListFetcherProvider = com.ixdenor.feedx.comment.action.CommentListFetcher_Factory.create(commentApiProvider);
        this.commentReplyListModelProvider = com.ixdenor.feedx.comment.action.CommentReplyListModel_Factory.create(commentApiProvider);
        this.publishCommentFetcherProvider = com.ixdenor.feedx.comment.action.PublishCommentFetcher_Factory.create(commentApiProvider);
        this.deleteCommentFetcherProvider = com.ixdenor.feedx.comment.action.DeleteCommentFetcher_Factory.create(commentApiProvider);
        this.commentLikeSourceProvider = com.ixdenor.feedx.comment.action.LikeCommentFetcher_Factory.create(commentApiProvider);
        this.unlikeCommentModelProvider = com.ixdenor.feedx.comment.action.UnlikeCommentModel_Factory.create(commentApiProvider);
        this.stickCommentModelProvider = com.ixdenor.feedx.comment.action.StickCommentModel_Factory.create(commentApiProvider);
        this.unstickCommentModelProvider = com.ixdenor.feedx.comment.action.UnstickCommentModel_Factory.create(commentApiProvider);
        this.commentRepositoryProvider = com.ixdenor.feedx.comment.repository.CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, com.ixdenor.feedx.comment.action.CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, commentLikeSourceProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);
        this.commentViewModelProvider = com.ixdenor.feedx.comment.model.CommentViewModel_Factory.create(commentRepositoryProvider);
        this.commentItemViewModelProvider = com.ixdenor.feedx.comment.model.CommentItemViewModel_Factory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(HomePageFragment arg0) {
        injectHomePageFragment(arg0);
      }

      private HomePageFragment injectFragmentMembers(HomePageFragment instance) {
        // A new factory and a new map are made per injection. The providers behind them stay the
        // ones set in initialize.
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }

      public void injectHomePageFragment(HomePageFragment fragment) {
        injectFragmentMembers(fragment);
      }
    }

    private final class FeedAvatarActivitySubcomponentImpl11 implements FeedAvatarActivityModule.FeedAvatarActivitySubcomponent {
      @Override
      public void inject(FeedAvatarActivity arg0) {
        injectFeedAvatarActivity(arg0);
      }

      private FeedAvatarActivitySubcomponentImpl11(FeedAvatarActivity activity) {
      }

      public void injectFeedAvatarActivity(FeedAvatarActivity feedAvatarActivity) {
      }
    }

    /**
     * Builder for the per-holder subcomponent. seedInstance must be called with a non-null holder
     * before build().
     */
    private final class AuthorItemHolderSubcomponentBuilder12 extends AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder {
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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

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
            .put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create())
            .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create())
            .put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create())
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

        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        // searchApiService is passed into both the feed source and, below, the author source. Both
        // must be assigned before either of these lines runs.
        this.feedRemoteSource = feedApiService;

        this.feedLocalSource = feedApiService;

        // The remote source comes first and the local source second. The arguments are positional,
        // so swapping them would only compile if the two parameter types allowed it.
        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);

        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);

        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        this.authorRemoteSource = authorApiService;

        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);

        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);

        this.feedCategoryRemoteSource = feedApiService;

        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);

        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);

        this.feedEventRemoteSource = feedApiService;

        this.feedSlideRemoteSource = feedApiService;

        this.feedItemRemoteSource = feedApiService;

        // The three item sources are passed positionally in the order event, slide, item. All
        // three must already be assigned above.
        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource);

        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);

        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiService);

        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiService);

        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiService);

        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiService);

        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiService);

        // The five fetchers are passed in a fixed order: refresh, follow, follow-aweme, report,
        // info. Every one of them depends on authorApiService, which is why that service is
        // created first.
        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);

        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);

        // The comment API provider is created only after the feed and author chains, but it
        // depends solely on the module. It could move up without affecting the lines above, though
        // it must stay ahead of every comment fetcher.
        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModuleParam);

        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiService);

        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiService);

        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiService);

        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiService);

        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiService);

        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiService);

        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiService);

        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiService);

        // The comment store provider comes straight from its factory and is not kept in a field,
        // so nothing else in this subcomponent refers to the same provider instance. The nine
        // arguments are positional, and the store sits third.
        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);

        // CommentViewModel and CommentItemViewModel both draw from this one repository provider.
        // Since it is not cached, each view model created gets its own repository object.
        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);

        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
      }

      @Override
      public void inject(AuthorPageListFragment fragment) {
        injectAuthorPageListFragment(fragment);
      }

      /**
       * The only member set on the fragment is its ViewModel factory, and injection is delegated
       * to BaseContentFragment_MembersInjector. The return value is not used by inject().
       */
      private AuthorPageListFragment injectAuthorPageListFragment(AuthorPageListFragment instance) {
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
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

      private Provider<FeedApiService> searchApiService;

      private Provider<FeedApiService> feedRemoteSource;

      private Provider<FeedApiService> feedLocalSource;

      private Provider<FeedRepository> feedRepository;

      private Provider<FeedPageListViewModel> feedPageListViewModelProvider;

      private Provider<FeedApiService> authorApiService;

      private Provider<FeedApiService> authorRemoteSource;

      private Provider<AuthorRepository> authorRepository;

      private Provider<AuthorPageListViewModel> authorPageListViewModelProvider;

      private Provider<FeedApiService> feedCategoryRemoteSource;

      private Provider<FeedCategoryRepository> feedCategoryRepository;

      private Provider<FeedCategoryListViewModel> feedCategoryListViewModelProvider;

      private Provider<FeedApiService> feedEventRemoteSource;

      private Provider<FeedApiService> feedSlideRemoteSource;

      private Provider<FeedApiService> feedItemRemoteSource;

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
            .put(FeedEventViewModel.class, (Provider) FeedEventViewModel_Factory.create())
            .put(FeedSlideViewModel.class, (Provider) FeedSlideViewModel_Factory.create())
            .put(SearchViewModel.class, (Provider) SearchViewModel_Factory.create())
            .build();
      }

      private FeedViewModelFactory createViewModelFactory() {
        return new FeedViewModelFactory(createViewModelMap());
      }

      private void initialize(final FeedApiModule apiModuleParam,
          final FeedPageListFragment feedPageListFragmentParam) {
        this.feedApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        this.searchApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        this.feedRemoteSource = feedApiService;

        this.feedLocalSource = feedApiService;

        this.feedRepository = FeedRepository_Factory.create(feedRemoteSource);

        this.feedPageListViewModelProvider = FeedPageListViewModel_Factory.create(feedRepository);

        this.authorApiService = FeedApiModule_ProvideFeedApiServiceFactory.create(apiModuleParam);

        this.authorRemoteSource = authorApiService;

        this.authorRepository = AuthorRepository_Factory.create(authorRemoteSource);

        this.authorPageListViewModelProvider = AuthorPageListViewModel_Factory.create(authorRepository);

        this.feedCategoryRemoteSource = feedApiService;

        this.feedCategoryRepository = FeedCategoryRepository_Factory.create(feedCategoryRemoteSource);

        this.feedCategoryListViewModelProvider = FeedCategoryListViewModel_Factory.create(feedCategoryRepository);

        this.feedEventRemoteSource = feedApiService;

        this.feedSlideRemoteSource = feedApiService;

        this.feedItemRemoteSource = feedApiService;

        this.feedItemRepository = FeedItemRepository_Factory.create(feedEventRemoteSource);

        this.feedItemViewModelProvider = FeedItemViewModel_Factory.create(feedItemRepository);

        this.refreshFetcherProvider = RefreshFetcher_Factory.create(authorApiService);

        this.followFetcherProvider = FollowFetcher_Factory.create(authorApiService);

        this.followAwemeFetcherProvider = FollowAwemeFetcher_Factory.create(authorApiService);

        this.reportFetcherProvider = ReportFetcher_Factory.create(authorApiService);

        this.infoFetcherProvider = InfoFetcher_Factory.create(authorApiService);

        this.authorItemRepositoryProvider = AuthorItemRepository_Factory.create(refreshFetcherProvider, followFetcherProvider, followAwemeFetcherProvider, reportFetcherProvider, infoFetcherProvider);

        this.authorItemViewModelProvider = AuthorItemViewModel_Factory.create(authorItemRepositoryProvider);

        this.commentApiService = FeedApiModule_ProvideCommentApiServiceFactory.create(apiModuleParam);

        this.commentListFetcherProvider = CommentListFetcher_Factory.create(commentApiService);

        this.commentReplyListModelProvider = CommentReplyListModel_Factory.create(commentApiService);

        this.publishCommentFetcherProvider = PublishCommentFetcher_Factory.create(commentApiService);

        this.deleteCommentFetcherProvider = DeleteCommentFetcher_Factory.create(commentApiService);

        this.likeCommentFetcherProvider = LikeCommentFetcher_Factory.create(commentApiService);

        this.unlikeCommentModelProvider = UnlikeCommentModel_Factory.create(commentApiService);

        this.stickCommentModelProvider = StickCommentModel_Factory.create(commentApiService);

        this.unstickCommentModelProvider = UnstickCommentModel_Factory.create(commentApiService);

        this.commentRepositoryProvider = CommentRepository_Factory.create(commentListFetcherProvider, commentReplyListModelProvider, CommentCache_Factory.create(), publishCommentFetcherProvider, deleteCommentFetcherProvider, likeCommentFetcherProvider, unlikeCommentModelProvider, stickCommentModelProvider, unstickCommentModelProvider);

        this.commentViewModelProvider = CommentViewModel_Factory.create(commentRepositoryProvider);

        this.commentItemViewModelProvider = CommentItemViewModel_Factory.create(commentRepositoryProvider);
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
        BaseContentFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
        return instance;
      }
    }
  }
}
