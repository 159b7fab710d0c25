/*
 * Injects eleven collaborators into a SettingController that already exists. On the instance path,
 * injectMembers calls injectFields, which reads each stored provider once and passes the result to
 * one static setter per field. SettingViewFactory calls the same static setters directly after it
 * builds the controller. The setters assign SettingController's fields directly, so those fields
 * must stay visible to this package and keep the types used here.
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

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingViewMembersInjector implements MembersInjector<SettingController> {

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

  private final Provider<com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl> shootProvider;

  /**
   * Stores the providers without calling them; they are read only when injectFields runs.
   */
  public SettingViewMembersInjector(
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

  /**
   * Returns the injector typed as Dagger's MembersInjector interface, so callers see only
   * injectMembers.
   */
  public static MembersInjector<SettingController> create(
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
    return new SettingViewMembersInjector(backgroundProvider, shutterProvider, cameraTypeProvider, panelProvider, cameraApiProvider, h5Provider, permissionProvider, commonMcProvider, userGuideProvider, deepLinkProvider, shootProvider);
  }

  /**
   * Overwrites all eleven fields on each call, so injecting twice replaces the earlier
   * collaborators with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(SettingController instance) {
    injectFields(instance);
  }

  /**
   * Each provider's get() runs once per call, in this order: background, shutter, camera type,
   * panel, camera API, H5, permission, common, user guide, deep link, shoot.
   */
  public void injectFields(SettingController instance) {
    injectBackground(instance, backgroundProvider.get());
    injectShutter(instance, shutterProvider.get());
    injectCameraType(instance, cameraTypeProvider.get());
    // One of two pairings whose names differ: panelProvider goes to injectFilter, and
    // shootProvider goes to injectExposure below.
    injectFilter(instance, panelProvider.get());
    injectCameraApi(instance, cameraApiProvider.get());
    injectH5(instance, h5Provider.get());
    injectPermission(instance, permissionProvider.get());
    injectCommonMc(instance, commonMcProvider.get());
    injectUserGuide(instance, userGuideProvider.get());
    injectDeepLink(instance, deepLinkProvider.get());
    injectExposure(instance, shootProvider.get());
  }

  public static void injectBackground(SettingController instance,
      ICameraBgController cameraBgController) {
    // No null check: whatever is passed, null included, replaces the field.
    instance.cameraBgController = cameraBgController;
  }

  public static void injectShutter(SettingController instance, IShutterController shutterController) {
    instance.shutterController = shutterController;
  }

  public static void injectCameraType(SettingController instance,
      ICameraTypeController cameraTypeController) {
    instance.cameraTypeController = cameraTypeController;
  }

  public static void injectFilter(SettingController instance,
      PanelController filterPanelController) {
    // The PanelController lands in filterPanelController; the method name follows the field, not
    // the type.
    instance.filterPanelController = filterPanelController;
  }

  public static void injectCameraApi(SettingController instance,
      ICameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  /**
   * Can be called on its own to swap a single collaborator, since each setter changes only its own
   * field.
   */
  public static void injectH5(SettingController instance, IH5BtnController h5BtnController) {
    instance.h5BtnController = h5BtnController;
  }

  public static void injectPermission(SettingController instance,
      IPermissionController permissionController) {
    instance.permissionController = permissionController;
  }

  public static void injectCommonMc(SettingController instance,
      ICommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  public static void injectUserGuide(SettingController instance,
      IUserGuideController userGuideController) {
    instance.userGuideController = userGuideController;
  }

  public static void injectDeepLink(SettingController instance,
      IDeepLinkController deepLinkController) {
    instance.deepLinkController = deepLinkController;
  }

  /**
   * A com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl is stored in the field exposureController, matched by type, not by name.
   */
  public static void injectExposure(SettingController instance,
      com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl exposureController) {
    // Like every setter here, it writes the field directly, so exposureController must accept a
    // BeautyIntensityControl.
    instance.exposureController = exposureController;
  }
}
