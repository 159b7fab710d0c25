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
 * Builds a CameraApiController from fifteen providers. The camera plugin goes through the
 * constructor, and the other fourteen are assigned to fields afterwards. No instance is held here,
 * so whether callers share one controller depends on any scope placed around this factory.
 */
public final class CameraApiControllerFactory implements Factory<CameraApiController> {
  private final Provider<BasicCameraPlugin> camera;

  private final Provider<PanelController> panel;

  private final Provider<IShutterController> shutter;

  private final Provider<ICommonMcController> filter;

  private final Provider<ISettingController> setting;

  private final Provider<ICameraBgController> background;

  private final Provider<IBridgeController> beauty;

  private final Provider<IBusinessFilterController> business;

  private final Provider<IH5BtnController> h5;

  private final Provider<IPermissionController> sticker;

  private final Provider<ICameraTypeController> cameraType;

  private final Provider<IUserGuideController> hint;

  private final Provider<IDeepLinkController> focus;

  private final Provider<BeautyIntensityControl> beautyIntensityControl;

  private final Provider<IReportController> kit;

  @Override
  public CameraApiController get() {
    // Every call builds a new controller, and nothing is cached between calls.
    return create();
  }

  public CameraApiControllerFactory(Provider<BasicCameraPlugin> camera, Provider<PanelController> panel, Provider<IShutterController> shutter, Provider<ICommonMcController> filter, Provider<ISettingController> setting, Provider<ICameraBgController> background, Provider<IBridgeController> beauty, Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5, Provider<IPermissionController> sticker, Provider<ICameraTypeController> cameraType, Provider<IUserGuideController> hint, Provider<IDeepLinkController> focus, Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> kit) {
    this.camera = camera;
    this.panel = panel;
    this.shutter = shutter;
    this.filter = filter;
    this.setting = setting;
    this.background = background;
    this.beauty = beauty;
    this.business = business;
    this.h5 = h5;
    this.sticker = sticker;
    this.cameraType = cameraType;
    this.hint = hint;
    this.focus = focus;
    this.beautyIntensityControl = beautyIntensityControl;
    this.kit = kit;
  }

  public CameraApiController create() {
    // The camera plugin must be resolved first because the object cannot exist without it. The
    // field setters below need an existing instance to write into.
    CameraApiController instance = new CameraApiController(camera.get());
    // Fields are written through the same static setters that CameraApiControllerMembersInjector uses, so both
    // paths fill the same fields. Each provider is asked exactly once per create, in this order,
    // so provider side effects happen in this sequence. If one throws, the partly filled instance
    // is dropped and nothing is returned.
    CameraApiControllerMembersInjector.injectPanel(instance, panel.get());
    CameraApiControllerMembersInjector.injectShutter(instance, shutter.get());
    CameraApiControllerMembersInjector.injectFilter(instance, filter.get());
    CameraApiControllerMembersInjector.injectSetting(instance, setting.get());
    CameraApiControllerMembersInjector.injectBackground(instance, background.get());
    CameraApiControllerMembersInjector.injectBeauty(instance, beauty.get());
    CameraApiControllerMembersInjector.injectBusiness(instance, business.get());
    CameraApiControllerMembersInjector.injectH5(instance, h5.get());
    CameraApiControllerMembersInjector.injectSticker(instance, sticker.get());
    CameraApiControllerMembersInjector.injectCameraType(instance, cameraType.get());
    CameraApiControllerMembersInjector.injectHint(instance, hint.get());
    CameraApiControllerMembersInjector.injectFocus(instance, focus.get());
    CameraApiControllerMembersInjector.injectPreviewControl(instance, beautyIntensityControl.get());
    CameraApiControllerMembersInjector.injectKit(instance, kit.get());
    return instance;
  }

  /**
   * Only stores the providers. None of them is asked for a value until get or create runs.
   */
  public static CameraApiControllerFactory create(Provider<BasicCameraPlugin> camera,
      Provider<PanelController> panel, Provider<IShutterController> shutter,
      Provider<ICommonMcController> filter, Provider<ISettingController> setting,
      Provider<ICameraBgController> background, Provider<IBridgeController> beauty,
      Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5,
      Provider<IPermissionController> sticker, Provider<ICameraTypeController> cameraType,
      Provider<IUserGuideController> hint, Provider<IDeepLinkController> focus,
      Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> kit) {
    return new CameraApiControllerFactory(camera, panel, shutter, filter, setting, background, beauty, business, h5, sticker, cameraType,
        hint, focus, beautyIntensityControl, kit);
  }

  /**
   * Runs the constructor alone, so every field-injected dependency stays null until something such
   * as CameraApiControllerMembersInjector fills it.
   */
  public static CameraApiController create(BasicCameraPlugin camera) {
    return new CameraApiController(camera);
  }
}
