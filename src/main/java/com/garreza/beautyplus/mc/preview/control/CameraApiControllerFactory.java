/*
 * Builds CameraApiController instances from fifteen providers. The plugin provider feeds the
 * constructor, and the other fourteen fill fields afterwards through the static setters of
 * CameraApiControllerMembersInjector. get hands off to the instance create, which first constructs
 * the controller and then injects into it. The static create taking providers only wraps them in a
 * new factory without calling any of them, while the static create taking a plugin builds a bare
 * controller. Providers are held rather than resolved, so each build asks all of them again.
 */
package com.garreza.beautyplus.mc.preview.control;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * As a Dagger Factory this can be passed wherever a Provider<CameraApiController> is expected.
 * Nothing is cached here, so each call of get builds a separate controller.
 */
public final class CameraApiControllerFactory implements Factory<CameraApiController> {
  /**
   * This is the only provider whose value goes to the constructor. It is resolved before any field
   * provider, as the first step of create.
   */
  private final Provider<BasicCameraPlugin> camera;

  private final Provider<PanelController> panel;

  private final Provider<IShutterController> shutter;

  private final Provider<ICommonMcController> commonMc;

  private final Provider<ISettingController> setting;

  private final Provider<ICameraBgController> background;

  private final Provider<IBridgeController> bridge;

  private final Provider<IBusinessFilterController> business;

  private final Provider<IH5BtnController> h5;

  private final Provider<IPermissionController> permission;

  private final Provider<ICameraTypeController> cameraType;

  private final Provider<IUserGuideController> userGuide;

  private final Provider<IDeepLinkController> deepLink;

  private final Provider<BeautyIntensityControl> beautyIntensityControl;

  private final Provider<IReportController> report;

  /**
   * Adds nothing beyond create, so a caller that holds this object as a plain Provider takes the
   * same build path.
   */
  @Override
  public CameraApiController get() {
    return create();
  }

  /**
   * Stores the providers without calling or checking them. A null provider therefore shows up only
   * as a NullPointerException when create first calls get on it.
   */
  public CameraApiControllerFactory(Provider<BasicCameraPlugin> camera, Provider<PanelController> panel, Provider<IShutterController> shutter, Provider<ICommonMcController> commonMc, Provider<ISettingController> setting, Provider<ICameraBgController> background, Provider<IBridgeController> bridge, Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5, Provider<IPermissionController> permission, Provider<ICameraTypeController> cameraType, Provider<IUserGuideController> userGuide, Provider<IDeepLinkController> deepLink, Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> report) {
    this.camera = camera;
    this.panel = panel;
    this.shutter = shutter;
    this.commonMc = commonMc;
    this.setting = setting;
    this.background = background;
    this.bridge = bridge;
    this.business = business;
    this.h5 = h5;
    this.permission = permission;
    this.cameraType = cameraType;
    this.userGuide = userGuide;
    this.deepLink = deepLink;
    this.beautyIntensityControl = beautyIntensityControl;
    this.report = report;
  }

  public CameraApiController create() {
    // The constructor runs before any setter below, so code inside it cannot see the values
    // injected afterwards.
    CameraApiController instance = new CameraApiController(camera.get());
    // Fields are written through the same static setters that CameraApiControllerMembersInjector uses, so both
    // paths fill the same fields. Each provider is asked exactly once per create, in this order,
    // so provider side effects happen in this sequence. If one throws, the partly filled instance
    // is dropped and nothing is returned.
    CameraApiControllerMembersInjector.injectPanel(instance, panel.get());
    CameraApiControllerMembersInjector.injectShutter(instance, shutter.get());
    CameraApiControllerMembersInjector.injectFilter(instance, commonMc.get());
    CameraApiControllerMembersInjector.injectSetting(instance, setting.get());
    CameraApiControllerMembersInjector.injectBackground(instance, background.get());
    CameraApiControllerMembersInjector.injectBeauty(instance, bridge.get());
    CameraApiControllerMembersInjector.injectBusiness(instance, business.get());
    CameraApiControllerMembersInjector.injectH5(instance, h5.get());
    CameraApiControllerMembersInjector.injectSticker(instance, permission.get());
    CameraApiControllerMembersInjector.injectCameraType(instance, cameraType.get());
    CameraApiControllerMembersInjector.injectHint(instance, userGuide.get());
    CameraApiControllerMembersInjector.injectFocus(instance, deepLink.get());
    CameraApiControllerMembersInjector.injectPreviewControl(instance, beautyIntensityControl.get());
    CameraApiControllerMembersInjector.injectKit(instance, report.get());
    return instance;
  }

  /**
   * Shares its name with the no-argument instance create. Calling factory.create() builds a
   * controller, while this static overload with providers builds a factory and calls none of them
   * until get or create runs.
   */
  public static CameraApiControllerFactory create(Provider<BasicCameraPlugin> camera,
      Provider<PanelController> panel, Provider<IShutterController> shutter,
      Provider<ICommonMcController> commonMc, Provider<ISettingController> setting,
      Provider<ICameraBgController> background, Provider<IBridgeController> bridge,
      Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5,
      Provider<IPermissionController> permission, Provider<ICameraTypeController> cameraType,
      Provider<IUserGuideController> userGuide, Provider<IDeepLinkController> deepLink,
      Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> report) {
    return new CameraApiControllerFactory(camera, panel, shutter, commonMc, setting, background, bridge, business, h5, permission, cameraType,
        userGuide, deepLink, beautyIntensityControl, report);
  }

  /**
   * Runs the constructor alone, so every field-injected dependency stays null until something such
   * as CameraApiControllerMembersInjector fills it.
   */
  public static CameraApiController create(BasicCameraPlugin camera) {
    return new CameraApiController(camera);
  }
}
