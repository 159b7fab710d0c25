package com.garreza.beautyplus.mc.preview.shutter;

import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.operation.OperationController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the dependency fields of an existing ShutterController. It is used through
 * injectMembers, and ShutterControllerFactory uses its static setters one field at a time.
 */
public final class ShutterControllerMembersInjector implements MembersInjector {
  private final Provider<ICameraApiController> previewController;

  private final Provider<ICameraTypeController> cameraTypeController;

  private final Provider<IReportController> faceController;

  private final Provider<IBridgeController> filterController;

  private final Provider<ICommonMcController> effectController;

  private final Provider<ISettingController> settingController;

  private final Provider<PanelController> panelController;

  private final Provider<IBusinessFilterController> businessController;

  private final Provider<ICameraBgController> backgroundController;

  private final Provider<OperationController> operationController;

  /**
   * The cast means any object that is not a ShutterController fails with ClassCastException. A
   * null instance fails with NullPointerException inside injectFields.
   */
  @Override
  public void injectMembers(Object instance) {
    injectFields((ShutterController) instance);
  }

  /**
   * Providers are held, not resolved. Each injection calls get() again, so scoping is left to the
   * providers.
   */
  public ShutterControllerMembersInjector(
      Provider<ICameraApiController> previewController,
      Provider<ICameraTypeController> cameraTypeController,
      Provider<IReportController> faceController,
      Provider<IBridgeController> filterController,
      Provider<ICommonMcController> effectController,
      Provider<ISettingController> settingController,
      Provider<PanelController> panelController,
      Provider<IBusinessFilterController> businessController,
      Provider<ICameraBgController> backgroundController,
      Provider<OperationController> operationController) {
    this.previewController = previewController;
    this.cameraTypeController = cameraTypeController;
    this.faceController = faceController;
    this.filterController = filterController;
    this.effectController = effectController;
    this.settingController = settingController;
    this.panelController = panelController;
    this.businessController = businessController;
    this.backgroundController = backgroundController;
    this.operationController = operationController;
  }

  /**
   * The result is typed as MembersInjector<ShutterController>, although the class itself
   * implements the raw interface.
   */
  public static MembersInjector<ShutterController> create(
      Provider<ICameraApiController> previewController,
      Provider<ICameraTypeController> cameraTypeController,
      Provider<IReportController> faceController,
      Provider<IBridgeController> filterController,
      Provider<ICommonMcController> effectController,
      Provider<ISettingController> settingController,
      Provider<PanelController> panelController,
      Provider<IBusinessFilterController> businessController,
      Provider<ICameraBgController> backgroundController,
      Provider<OperationController> operationController) {
    return new ShutterControllerMembersInjector(
        previewController,
        cameraTypeController,
        faceController,
        filterController,
        effectController,
        settingController,
        panelController,
        businessController,
        backgroundController,
        operationController);
  }

  /**
   * Assigns the module's fields directly, so they must stay visible within this package. Making
   * one private or renaming it breaks this method and the matching setter. Every injection
   * overwrites any value already held, including ones set earlier through the setters.
   */
  public void injectFields(ShutterController instance) {
    instance.previewController = previewController.get();
    instance.cameraTypeController = cameraTypeController.get();
    instance.faceController = faceController.get();
    instance.filterController = filterController.get();
    instance.effectController = effectController.get();
    instance.settingController = settingController.get();
    instance.panelController = panelController.get();
    instance.businessController = businessController.get();
    instance.backgroundController = backgroundController.get();
    instance.operationController = operationController.get();
  }

  /**
   * The static setters let ShutterControllerFactory set a single field without holding an injector
   * instance. They store whatever they are given, including null, without checks.
   */
  public static void setPreviewController(
      ShutterController instance, ICameraApiController previewController) {
      instance.previewController = previewController;
  }

  public static void setCameraTypeController(
          ShutterController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    public static void setFaceController(
          ShutterController instance, IReportController faceController) {
        instance.faceController = faceController;
    }

    public static void setFilterController(
          ShutterController instance, IBridgeController filterController) {
        instance.filterController = filterController;
    }

    public static void setEffectController(
          ShutterController instance, ICommonMcController effectController) {
        instance.effectController = effectController;
    }

    public static void setSettingController(
          ShutterController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    public static void setPanelController(
          ShutterController instance, PanelController panelController) {
        instance.panelController = panelController;
    }

    public static void setBusinessController(
          ShutterController instance, IBusinessFilterController businessController) {
        instance.businessController = businessController;
    }

    public static void setBackgroundController(
          ShutterController instance, ICameraBgController backgroundController) {
        instance.backgroundController = backgroundController;
    }

    public static void setOperationController(
          ShutterController instance, OperationController operationController) {
        instance.operationController = operationController;
    }
}
