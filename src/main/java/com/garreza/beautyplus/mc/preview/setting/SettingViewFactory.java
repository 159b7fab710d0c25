/*
 * Builds a SettingController for Dagger. The factory holds eleven providers, and each get()
 * creates a fresh controller with the no-arg constructor, then fills its fields through the static
 * setters of SettingViewMembersInjector. Each provider is read once per get(), in the same order
 * the members injector uses. Whether the collaborators are shared or new is left to those
 * providers.
 */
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

public final class SettingViewFactory implements Factory<SettingController> {

  private final Provider<ICameraBgController> backgroundProvider;

  private final Provider<IShutterController> shutterProvider;

  private final Provider<ICameraTypeController> cameraTypeProvider;

  private final Provider<PanelController> panelProvider;

  private final Provider<ICameraApiController> cameraApiProvider;

  private final Provider<IH5BtnController> h5Provider;

  private final Provider<IPermissionController> permissionProvider;

  private final Provider<ICommonMcController> commonMcProvider;

  private final Provider<IUserGuideController> userGuideProvider;

  private final Provider<IDeepLinkController> deepLinkProvider;

  /**
   * Feeds injectExposure, which stores the value in exposureController.
   */
  private final Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider;

  /**
   * What pairs each provider with its inject method is its position, so keep the argument order in
   * step with SettingViewMembersInjector.
   */
  public SettingViewFactory(
      Provider<ICameraBgController> backgroundProvider,
      Provider<IShutterController> shutterProvider,
      Provider<ICameraTypeController> cameraTypeProvider,
      Provider<PanelController> panelProvider,
      Provider<ICameraApiController> cameraApiProvider,
      Provider<IH5BtnController> h5Provider,
      Provider<IPermissionController> permissionProvider,
      Provider<ICommonMcController> commonMcProvider,
      Provider<IUserGuideController> userGuideProvider,
      Provider<IDeepLinkController> deepLinkProvider,
      Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider) {
    // The providers are only stored here; nothing is resolved until get() runs.
    this.backgroundProvider = backgroundProvider;
    this.shutterProvider = shutterProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.panelProvider = panelProvider;
    this.cameraApiProvider = cameraApiProvider;
    this.h5Provider = h5Provider;
    this.permissionProvider = permissionProvider;
    this.commonMcProvider = commonMcProvider;
    this.userGuideProvider = userGuideProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.shootProvider = shootProvider;
  }

  @Override
  public SettingController get() {
    // The constructor runs first and the fields are set after it, so the controller holds no
    // collaborators until all eleven calls below have finished.
    SettingController instance = new SettingController();
    SettingViewMembersInjector.injectBackground(instance, backgroundProvider.get());
    SettingViewMembersInjector.injectShutter(instance, shutterProvider.get());
    SettingViewMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
    // panelProvider goes to injectFilter, which sets filterPanelController.
    SettingViewMembersInjector.injectFilter(instance, panelProvider.get());
    SettingViewMembersInjector.injectCameraApi(instance, cameraApiProvider.get());
    SettingViewMembersInjector.injectH5(instance, h5Provider.get());
    SettingViewMembersInjector.injectPermission(instance, permissionProvider.get());
    SettingViewMembersInjector.injectCommonMc(instance, commonMcProvider.get());
    SettingViewMembersInjector.injectUserGuide(instance, userGuideProvider.get());
    SettingViewMembersInjector.injectDeepLink(instance, deepLinkProvider.get());
    SettingViewMembersInjector.injectExposure(instance, shootProvider.get());
    return instance;
  }

  /**
   * Static entry point used in place of the constructor; it adds no checks of its own.
   */
  public static SettingViewFactory create(
      Provider<ICameraBgController> backgroundProvider,
      Provider<IShutterController> shutterProvider,
      Provider<ICameraTypeController> cameraTypeProvider,
      Provider<PanelController> panelProvider,
      Provider<ICameraApiController> cameraApiProvider,
      Provider<IH5BtnController> h5Provider,
      Provider<IPermissionController> permissionProvider,
      Provider<ICommonMcController> commonMcProvider,
      Provider<IUserGuideController> userGuideProvider,
      Provider<IDeepLinkController> deepLinkProvider,
      Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider) {
    // Passes the providers on unchanged, in constructor order.
    return new SettingViewFactory(backgroundProvider, shutterProvider, cameraTypeProvider, panelProvider, cameraApiProvider, h5Provider, permissionProvider, commonMcProvider, userGuideProvider, deepLinkProvider, shootProvider);
  }

  /**
   * Returns a bare controller whose eleven injected fields are still at their defaults; the caller
   * must inject it, for example through SettingViewMembersInjector.injectMembers.
   */
  public static SettingController newInstance() {
    return new SettingController();
  }
}
