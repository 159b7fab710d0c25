package com.garreza.beautyplus.mc.preview.setting;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a fully injected SettingController. Each get() call makes a new instance and asks every
 * provider again; nothing is cached here.
 */
public final class SettingViewFactory implements Factory<SettingController> {

  private final Provider<ICameraBgController> backgroundProvider;

  private final Provider<IShutterController> shutterProvider;

  private final Provider<ICameraTypeController> cameraTypeProvider;

  private final Provider<PanelController> panelProvider;

  private final Provider<ICameraApiController> cacheProvider;

  private final Provider<IH5BtnController> h5Provider;

  private final Provider<IPermissionController> sceneProvider;

  private final Provider<ICommonMcController> modeProvider;

  private final Provider<IUserGuideController> filterProvider;

  private final Provider<IDeepLinkController> stickerProvider;

  private final Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider;

  /**
   * Provider names do not follow their types (cacheProvider gives a ICameraApiController, filterProvider
   * a IUserGuideController). What pairs each one with its inject method is its position, so keep the
   * argument order in step with SettingViewMembersInjector.
   */
  public SettingViewFactory(
      Provider<ICameraBgController> backgroundProvider,
      Provider<IShutterController> shutterProvider,
      Provider<ICameraTypeController> cameraTypeProvider,
      Provider<PanelController> panelProvider,
      Provider<ICameraApiController> cacheProvider,
      Provider<IH5BtnController> h5Provider,
      Provider<IPermissionController> sceneProvider,
      Provider<ICommonMcController> modeProvider,
      Provider<IUserGuideController> filterProvider,
      Provider<IDeepLinkController> stickerProvider,
      Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider) {
    this.backgroundProvider = backgroundProvider;
    this.shutterProvider = shutterProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.panelProvider = panelProvider;
    this.cacheProvider = cacheProvider;
    this.h5Provider = h5Provider;
    this.sceneProvider = sceneProvider;
    this.modeProvider = modeProvider;
    this.filterProvider = filterProvider;
    this.stickerProvider = stickerProvider;
    this.shootProvider = shootProvider;
  }

  @Override
  public SettingController get() {
    // Fields are filled through the injector's static methods, so this factory and
    // SettingViewMembersInjector set the same fields in the same order.
    SettingController instance = new SettingController();
    SettingViewMembersInjector.injectBackground(instance, backgroundProvider.get());
    SettingViewMembersInjector.injectShutter(instance, shutterProvider.get());
    SettingViewMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
    SettingViewMembersInjector.injectFilter(instance, panelProvider.get());
    SettingViewMembersInjector.injectCameraApi(instance, cacheProvider.get());
    SettingViewMembersInjector.injectH5(instance, h5Provider.get());
    SettingViewMembersInjector.injectPermission(instance, sceneProvider.get());
    SettingViewMembersInjector.injectCommonMc(instance, modeProvider.get());
    SettingViewMembersInjector.injectUserGuide(instance, filterProvider.get());
    SettingViewMembersInjector.injectDeepLink(instance, stickerProvider.get());
    SettingViewMembersInjector.injectExposure(instance, shootProvider.get());
    return instance;
  }

  public static SettingViewFactory create(
      Provider<ICameraBgController> backgroundProvider,
      Provider<IShutterController> shutterProvider,
      Provider<ICameraTypeController> cameraTypeProvider,
      Provider<PanelController> panelProvider,
      Provider<ICameraApiController> cacheProvider,
      Provider<IH5BtnController> h5Provider,
      Provider<IPermissionController> sceneProvider,
      Provider<ICommonMcController> modeProvider,
      Provider<IUserGuideController> filterProvider,
      Provider<IDeepLinkController> stickerProvider,
      Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider) {
    return new SettingViewFactory(backgroundProvider, shutterProvider, cameraTypeProvider, panelProvider, cacheProvider, h5Provider, sceneProvider, modeProvider, filterProvider, stickerProvider, shootProvider);
  }

  /**
   * Returns a controller with none of its fields injected; the caller must inject them before use.
   */
  public static SettingController newInstance() {
    return new SettingController();
  }
}
