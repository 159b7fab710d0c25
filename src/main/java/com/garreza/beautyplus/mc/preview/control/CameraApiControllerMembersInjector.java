/*
 * Fills the fourteen field-injected dependencies of a CameraApiController that has already been
 * constructed. An injector holds one provider per field, and injectMembers calls each provider
 * once in a fixed order, writing the result through a static setter. CameraApiControllerFactory
 * calls the same setters directly when it builds a controller itself. The constructor argument
 * plays no part here, so the controller must exist before injection. Several setter names differ
 * from the field they write, so the assignment inside each setter, not the method name, shows what
 * changes.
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
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds no plugin provider, since only fields are handled here. The providers are its only state,
 * so one injector can serve many controllers, and each injection asks every provider again.
 */
public final class CameraApiControllerMembersInjector implements MembersInjector<CameraApiController> {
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
   * Providers are stored unchecked. A null one fails only when injectFields reaches it, after the
   * fields before it have already been written.
   */
  public CameraApiControllerMembersInjector(Provider<PanelController> panel, Provider<IShutterController> shutter,
      Provider<ICommonMcController> commonMc, Provider<ISettingController> setting,
      Provider<ICameraBgController> background, Provider<IBridgeController> bridge,
      Provider<IBusinessFilterController> business, Provider<IH5BtnController> h5,
      Provider<IPermissionController> permission, Provider<ICameraTypeController> cameraType,
      Provider<IUserGuideController> userGuide, Provider<IDeepLinkController> deepLink,
      Provider<BeautyIntensityControl> beautyIntensityControl, Provider<IReportController> report) {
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

  /**
   * Returns the interface type, so a caller sees injectMembers but not injectFields unless it
   * casts or uses the constructor.
   */
  public static MembersInjector<CameraApiController> create(Provider<PanelController> panel,
      Provider<IShutterController> shutter, Provider<ICommonMcController> commonMc,
      Provider<ISettingController> setting, Provider<ICameraBgController> background,
      Provider<IBridgeController> bridge, Provider<IBusinessFilterController> business,
      Provider<IH5BtnController> h5, Provider<IPermissionController> permission,
      Provider<ICameraTypeController> cameraType, Provider<IUserGuideController> userGuide,
      Provider<IDeepLinkController> deepLink, Provider<BeautyIntensityControl> beautyIntensityControl,
      Provider<IReportController> report) {
    return new CameraApiControllerMembersInjector(panel, shutter, commonMc, setting, background, bridge, business, h5, permission, cameraType,
    userGuide, deepLink, beautyIntensityControl, report);
  }

  @Override
  public void injectMembers(CameraApiController instance) {
    // injectMembers only delegates, so it and injectFields leave a controller in the same state.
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
    injectFilter(instance, commonMc.get());
    // For example, if setting.get() throws on a controller injected before, panel, shutter and
    // commonMc already hold the new values, while setting through report still hold the old ones.
    injectSetting(instance, setting.get());
    injectBackground(instance, background.get());
    injectBeauty(instance, bridge.get());
    injectBusiness(instance, business.get());
    injectH5(instance, h5.get());
    injectSticker(instance, permission.get());
    injectCameraType(instance, cameraType.get());
    injectHint(instance, userGuide.get());
    injectFocus(instance, deepLink.get());
    injectPreviewControl(instance, beautyIntensityControl.get());
    // This is the last step: once it returns, all fourteen fields hold values from this call.
    injectKit(instance, report.get());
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

  /**
   * Despite the name injectFilter, this writes commonMc. Both callers pass commonMc.get() here, so
   * a rename on either side must keep that pairing.
   */
  public static void injectFilter(CameraApiController instance, ICommonMcController commonMc) {
    instance.commonMc = commonMc;
  }

  public static void injectSetting(CameraApiController instance, ISettingController setting) {
    instance.setting = setting;
  }

  public static void injectBackground(CameraApiController instance, ICameraBgController background) {
    instance.background = background;
  }

  /**
   * Writes bridge, not a beauty field. The beautyIntensityControl field is set by
   * injectPreviewControl instead.
   */
  public static void injectBeauty(CameraApiController instance, IBridgeController bridge) {
    instance.bridge = bridge;
  }

  public static void injectBusiness(CameraApiController instance, IBusinessFilterController business) {
    instance.business = business;
  }

  public static void injectH5(CameraApiController instance, IH5BtnController h5) {
    instance.h5 = h5;
  }

  /**
   * injectSticker stores the permission controller. It receives the value from the permission
   * provider in both the factory and injectFields.
   */
  public static void injectSticker(CameraApiController instance, IPermissionController permission) {
    instance.permission = permission;
  }

  public static void injectCameraType(CameraApiController instance, ICameraTypeController cameraType) {
    instance.cameraType = cameraType;
  }

  /**
   * injectHint writes the userGuide field.
   */
  public static void injectHint(CameraApiController instance, IUserGuideController userGuide) {
    instance.userGuide = userGuide;
  }

  /**
   * injectFocus writes the deepLink field.
   */
  public static void injectFocus(CameraApiController instance, IDeepLinkController deepLink) {
    instance.deepLink = deepLink;
  }

  /**
   * injectPreviewControl writes beautyIntensityControl, the thirteenth field in both calling
   * orders.
   */
  public static void injectPreviewControl(CameraApiController instance,
      BeautyIntensityControl beautyIntensityControl) {
    instance.beautyIntensityControl = beautyIntensityControl;
  }

  /**
   * injectKit writes report, the last of the fourteen fields in both calling orders.
   */
  public static void injectKit(CameraApiController instance, IReportController report) {
    instance.report = report;
  }
}
