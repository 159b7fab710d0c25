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
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the fourteen field dependencies of a CameraApiController that already exists. The camera
 * plugin is not listed because it arrives through the constructor, not a field.
 */
public final class CameraApiControllerMembersInjector implements MembersInjector<CameraApiController> {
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

  /**
   * Holds providers, not values. Values are fetched on each injection, so a provider that returns
   * new objects gives each injected controller its own copy.
   */
  public CameraApiControllerMembersInjector(Provider<PanelController> panel, Provider<IShutterController> shutter,
      Provider<ICommonMcController> filter, Provider<ISettingController> setting,
      Provider<ICameraBgController> background, Provider<IBridgeController> beauty,
      Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5,
      Provider<IPermissionController> sticker, Provider<ICameraTypeController> cameraType,
      Provider<IUserGuideController> hint, Provider<IDeepLinkController> focus,
      Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> kit) {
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

  /**
   * Same as the constructor, and no provider is called here.
   */
  public static MembersInjector<CameraApiController> create(Provider<PanelController> panel,
      Provider<IShutterController> shutter, Provider<ICommonMcController> filter,
      Provider<ISettingController> setting, Provider<ICameraBgController> background,
      Provider<IBridgeController> beauty, Provider<IBusinessFilterController> business,
      Provider<IH5BtnController> h5, Provider<IPermissionController> sticker,
      Provider<ICameraTypeController> cameraType, Provider<IUserGuideController> hint,
      Provider<IDeepLinkController> focus, Provider<BeautyIntensityControl> beautyIntensityControl,
      Provider<IReportController> kit) {
    return new CameraApiControllerMembersInjector(panel, shutter, filter, setting, background, beauty, business, h5, sticker, cameraType,
    hint, focus, beautyIntensityControl, kit);
  }

  @Override
  public void injectMembers(CameraApiController instance) {
    // Delegates to injectFields, and calling injectFields directly has the same effect.
    injectFields(instance);
  }

  /**
   * Overwrites all fourteen fields on every call, so injecting the same controller twice replaces
   * the earlier values. The order matches CameraApiControllerFactory.create. If a provider throws midway, the
   * fields assigned before it keep their new values and the rest keep their old ones.
   */
  public void injectFields(CameraApiController instance) {
    injectPanel(instance, panel.get());
    injectShutter(instance, shutter.get());
    injectFilter(instance, filter.get());
    injectSetting(instance, setting.get());
    injectBackground(instance, background.get());
    injectBeauty(instance, beauty.get());
    injectBusiness(instance, business.get());
    injectH5(instance, h5.get());
    injectSticker(instance, sticker.get());
    injectCameraType(instance, cameraType.get());
    injectHint(instance, hint.get());
    injectFocus(instance, focus.get());
    injectPreviewControl(instance, beautyIntensityControl.get());
    injectKit(instance, kit.get());
  }

  /**
   * Each setter assigns the field directly with no null check, so a null argument is stored as is.
   * These setters are static so CameraApiControllerFactory can call them without an injector instance. They
   * rely on the controller fields being writable from this package.
   */
  public static void injectPanel(CameraApiController instance, PanelController panel) {
    instance.panel = panel;
  }

  public static void injectShutter(CameraApiController instance, IShutterController shutter) {
    instance.shutter = shutter;
  }

  public static void injectFilter(CameraApiController instance, ICommonMcController filter) {
    instance.filter = filter;
  }

  public static void injectSetting(CameraApiController instance, ISettingController setting) {
    instance.setting = setting;
  }

  public static void injectBackground(CameraApiController instance, ICameraBgController background) {
    instance.background = background;
  }

  public static void injectBeauty(CameraApiController instance, IBridgeController beauty) {
    instance.beauty = beauty;
  }

  public static void injectBusiness(CameraApiController instance, IBusinessFilterController business) {
    instance.business = business;
  }

  public static void injectH5(CameraApiController instance, IH5BtnController h5) {
    instance.h5 = h5;
  }

  public static void injectSticker(CameraApiController instance, IPermissionController sticker) {
    instance.sticker = sticker;
  }

  public static void injectCameraType(CameraApiController instance, ICameraTypeController cameraType) {
    instance.cameraType = cameraType;
  }

  public static void injectHint(CameraApiController instance, IUserGuideController hint) {
    instance.hint = hint;
  }

  public static void injectFocus(CameraApiController instance, IDeepLinkController focus) {
    instance.focus = focus;
  }

  public static void injectPreviewControl(CameraApiController instance,
      BeautyIntensityControl beautyIntensityControl) {
    instance.beautyIntensityControl = beautyIntensityControl;
  }

  public static void injectKit(CameraApiController instance, IReportController kit) {
    instance.kit = kit;
  }
}
