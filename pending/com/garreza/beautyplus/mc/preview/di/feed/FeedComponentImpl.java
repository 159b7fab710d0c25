package com.garreza.beautyplus.mc.preview.di.feed;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.data.FuInjectors;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestView;
import com.garreza.beautyplus.mc.preview.background.BackgroundApi;
import com.garreza.beautyplus.mc.preview.bridge.BridgeCallback;
import com.garreza.beautyplus.mc.preview.business.BusinessApi;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeControl;
import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.control.PreviewControl;
import com.garreza.beautyplus.mc.preview.control.PreviewFactory;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkRouter;
import com.garreza.beautyplus.mc.preview.di.module.AppModule;
import com.garreza.beautyplus.mc.preview.di.module.ModuleInjectorFactory;
import com.garreza.beautyplus.mc.preview.di.module.PreviewModule;
import com.garreza.beautyplus.mc.preview.guide.GuideModule;
import com.garreza.beautyplus.mc.preview.webgame.PostureGameHost;
import com.garreza.beautyplus.mc.preview.injection.AutoSaveController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.ReportApi;
import com.garreza.beautyplus.mc.preview.setting.PreviewSettingView;
import com.garreza.beautyplus.mc.preview.shoot.ShootControl;
import com.garreza.beautyplus.mc.preview.shutter.ShutterView;
import com.garreza.beautyplus.mc.preview.injection2.StickerController;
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
import com.ixdenor.libcutsame.di.CutSameExportModule;
import com.ixdenor.libcutsame.di.CutSamePreviewModule;
import com.ixdenor.libcutsame.di.CutSameReplaceMediaModule;

import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Root feed component. It keeps the AppModule, injects FuApplication with its activity, fragment
 * and view holder injectors, and hands out builders for camera-scoped subcomponents.
 */
public final class FeedComponentImpl implements FeedComponent {
  private final AppModule appModule;

  private FeedComponentImpl(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
  }

  public static FeedComponent.FeedComponentBuilder builder() {
    return new FeedComponentBuilderImpl();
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
   * Subcomponent tied to one BasicCameraPlugin. It holds providers for preview controllers and
   * builders for each feed, search and cut-same screen, and exposes injectors that dispatch to
   * those builders by class.
   */
  private final class FeedSubcomponentImpl implements FeedSubcomponent {
    private final BasicCameraPlugin cameraDependency;

    private javax.inject.Provider<PostureGameHost> h5Provider;

    private javax.inject.Provider<DeepLinkRouter> deepLinkRouterProvider;

    private javax.inject.Provider<AutoSaveController> autoSaveControllerProvider;

    private javax.inject.Provider<ShootControl> shootControlProvider;

    private javax.inject.Provider<ReportApi> reportApiProvider;

    private javax.inject.Provider<AutoTestView> autoTestPresenterProvider;

    private javax.inject.Provider<OperationController> operationProvider;

    private javax.inject.Provider<BasicCameraPlugin> cameraDependencyProvider;

    private javax.inject.Provider<StickerController> stickerControllerProvider;

    private javax.inject.Provider<FeedPageListFragmentModule.FeedPageListFragmentSubcomponent.Builder> feedPageListFragmentBuilder;

    private javax.inject.Provider<AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent.Builder> authorPageListFragmentBuilder;

    private javax.inject.Provider<MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent.Builder> mainTabViewPagerFragmentBuilder;

    private javax.inject.Provider<HomePageFragmentModule.HomePageFragmentSubcomponent.Builder> homePageFragmentBuilder;

    private javax.inject.Provider<FeedItemHolderModule.FeedItemHolderSubcomponent.Builder> feedItemHolderBuilder;

    private javax.inject.Provider<AuthorItemHolderModule.AuthorItemHolderSubcomponent.Builder> authorItemHolderBuilder;

    private javax.inject.Provider<FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent.Builder> followTabViewPagerFragmentBuilder;

    private javax.inject.Provider<FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent.Builder> feedPreviewFragmentBuilder;

    private javax.inject.Provider<FeedCommentFragmentModule.FeedCommentFragmentSubcomponent.Builder> feedCommentFragmentBuilder;

    private javax.inject.Provider<CommentItemHolderModule.CommentItemHolderSubcomponent.Builder> commentItemHolderBuilder;

    private javax.inject.Provider<SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent.Builder> singleFeedPreviewActivityBuilder;

    private javax.inject.Provider<MultiFeedPreviewActivityModule.MultiFeedPreviewActivitySubcomponent.Builder> multiFeedPreviewActivityBuilder;

    private javax.inject.Provider<FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent.Builder> feedRecommendFragmentBuilder;

    private javax.inject.Provider<FeedAvatarActivityModule.FeedAvatarActivitySubcomponent.Builder> feedAvatarActivityBuilder;

    private javax.inject.Provider<FeedUserEditActivityModule.FeedUserEditActivitySubcomponent.Builder> feedUserEditActivityBuilder;

    private javax.inject.Provider<FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent.Builder> feedUserEditDescriptionActivityBuilder;

    private javax.inject.Provider<FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent.Builder> feedUserEditUniqueIdActivityBuilder;

    private javax.inject.Provider<FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent.Builder> feedAvatarCropActivityBuilder;

    private javax.inject.Provider<PanelController> panelControllerProvider;

    private javax.inject.Provider<BusinessApi> businessProvider;

    private javax.inject.Provider<ShutterView> shutterProvider;

    private javax.inject.Provider<BackgroundApi> backgroundProvider;

    private javax.inject.Provider<GuideModule> guideModuleProvider;

    private javax.inject.Provider<PreviewSettingView> settingProvider;

    private javax.inject.Provider<PreviewControl> previewControlProvider;

    private javax.inject.Provider<CameraTypeControl> cameraTypeProvider;

    private javax.inject.Provider<CommonMcController> commonMcControllerProvider;

    private javax.inject.Provider<BridgeCallback> bridgeCallbackProvider;

    private javax.inject.Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder> searchFragmentBuilder;

    private javax.inject.Provider<SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent.Builder> searchTabViewPagerFragmentBuilder;

    private javax.inject.Provider<CutSamePreviewModule.CutSamePreviewInjector.Builder> cutSamePreviewBuilder;

    private javax.inject.Provider<CutSameReplaceMediaModule.CutSameReplaceMediaInjector.Builder> cutSameReplaceMediaBuilder;

    private javax.inject.Provider<CutSameExportModule.CutSameExportInjector.Builder> cutSameExportBuilder;

    /**
     * The camera plugin is stored before bindProviders runs, so cameraDependency is already set
     * while the providers are wired.
     */
    private FeedSubcomponentImpl(PreviewModule previewModuleParam,
        BasicCameraPlugin cameraPluginParam) {
      this.cameraDependency = cameraPluginParam;

      bindProviders(previewModuleParam, cameraPluginParam);
    }

    /**
     * Each call creates a new controller from the camera plugin and then injects it. Nothing is
     * cached, so two callers get two separate instances.
     */
    private CameraApiController providePresenter() {
      return injectCameraApiController(PreviewFactory.create(cameraDependency));
    }

    /**
     * The size hint 23 equals the number of entries below, so adding a screen means adding its put
     * and raising the hint together. The raw Provider casts are needed because a Provider of a
     * specific subcomponent Builder is not a Provider of AndroidInjector.Factory under Java
     * generics. Keys are the concrete screen and holder classes; FeedUserEditUniqueIDActivity is
     * paired with the feedUserEditUniqueIdActivityBuilder field. The map is rebuilt on every call.
     */
    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> injectorMap() {
      return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(23).put(FeedPageListFragment.class, (javax.inject.Provider) feedPageListFragmentBuilder).put(AuthorPageListFragment.class, (javax.inject.Provider) authorPageListFragmentBuilder).put(MainTabViewPagerFragment.class, (javax.inject.Provider) mainTabViewPagerFragmentBuilder).put(HomePageFragment.class, (javax.inject.Provider) homePageFragmentBuilder).put(FeedItemHolder.class, (javax.inject.Provider) feedItemHolderBuilder).put(AuthorItemHolder.class, (javax.inject.Provider) authorItemHolderBuilder).put(FollowTabViewPagerFragment.class, (javax.inject.Provider) followTabViewPagerFragmentBuilder).put(FeedPreviewFragment.class, (javax.inject.Provider) feedPreviewFragmentBuilder).put(FeedCommentFragment.class, (javax.inject.Provider) feedCommentFragmentBuilder).put(CommentItemHolder.class, (javax.inject.Provider) commentItemHolderBuilder).put(SingleFeedPreviewActivity.class, (javax.inject.Provider) singleFeedPreviewActivityBuilder).put(MultiFeedPreviewActivity.class, (javax.inject.Provider) multiFeedPreviewActivityBuilder).put(FeedRecommendFragment.class, (javax.inject.Provider) feedRecommendFragmentBuilder).put(FeedAvatarActivity.class, (javax.inject.Provider) feedAvatarActivityBuilder).put(FeedUserEditActivity.class, (javax.inject.Provider) feedUserEditActivityBuilder).put(FeedUserEditDescriptionActivity.class, (javax.inject.Provider) feedUserEditDescriptionActivityBuilder).put(FeedUserEditUniqueIDActivity.class, (javax.inject.Provider) feedUserEditUniqueIdActivityBuilder).put(FeedAvatarCropActivity.class, (javax.inject.Provider) feedAvatarCropActivityBuilder).put(SearchFragment.class, (javax.inject.Provider) searchFragmentBuilder).put(SearchTabViewPagerFragment.class, (javax.inject.Provider) searchTabViewPagerFragmentBuilder).put(CutSamePreviewActivity.class, (javax.inject.Provider) cutSamePreviewBuilder).put(CutSameReplaceMediaActivity.class, (javax.inject.Provider) cutSameReplaceMediaBuilder).put(CutSameExportActivity.class, (javax.inject.Provider) cutSameExportBuilder).build();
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

    private final class CutSameReplaceMediaInjectorImpl implements CutSameReplaceMediaModule.CutSameReplaceMediaInjector {
      private CutSameReplaceMediaInjectorImpl(CutSameReplaceMediaActivity activityParam) {
      }

      // The activity has no members to inject.
      @Override
      public void inject(CutSameReplaceMediaActivity activity) {
      }
    }
  }
}
