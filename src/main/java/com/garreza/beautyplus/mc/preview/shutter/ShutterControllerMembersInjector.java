/*
 * Injects ten dependencies into a ShutterController that already exists. An instance made by
 * create or the constructor keeps one provider per field. injectMembers or injectFields pulls one
 * value from each provider and writes it straight into the controller's fields, which therefore
 * must be reachable from this package. The static setters write one field each from a value the
 * caller already has, which is how ShutterControllerFactory wires a new controller. Running
 * injection again overwrites every field with a fresh get from each provider.
 */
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
  /**
   * Providers are kept as given and queried only during injection, so each provider's scope
   * decides whether repeated injections share one object.
   */
  private final Provider<ICameraApiController> cameraApiController;

  private final Provider<ICameraTypeController> cameraTypeController;

  private final Provider<IReportController> reportController;

  private final Provider<IBridgeController> bridgeController;

  private final Provider<ICommonMcController> commonMcController;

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
   * Stores the ten providers unchecked. A null one surfaces only later, as NullPointerException in
   * injectFields, after the fields before it were already written.
   */
  public ShutterControllerMembersInjector(
      Provider<ICameraApiController> cameraApiController,
      Provider<ICameraTypeController> cameraTypeController,
      Provider<IReportController> reportController,
      Provider<IBridgeController> bridgeController,
      Provider<ICommonMcController> commonMcController,
      Provider<ISettingController> settingController,
      Provider<PanelController> panelController,
      Provider<IBusinessFilterController> businessController,
      Provider<ICameraBgController> backgroundController,
      Provider<OperationController> operationController) {
    this.cameraApiController = cameraApiController;
    this.cameraTypeController = cameraTypeController;
    this.reportController = reportController;
    this.bridgeController = bridgeController;
    this.commonMcController = commonMcController;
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
      Provider<ICameraApiController> cameraApiController,
      Provider<ICameraTypeController> cameraTypeController,
      Provider<IReportController> reportController,
      Provider<IBridgeController> bridgeController,
      Provider<ICommonMcController> commonMcController,
      Provider<ISettingController> settingController,
      Provider<PanelController> panelController,
      Provider<IBusinessFilterController> businessController,
      Provider<ICameraBgController> backgroundController,
      Provider<OperationController> operationController) {
    return new ShutterControllerMembersInjector(
        cameraApiController,
        cameraTypeController,
        reportController,
        bridgeController,
        commonMcController,
        settingController,
        panelController,
        businessController,
        backgroundController,
        operationController);
  }

  /**
   * Assigns in declaration order, with one get per provider. Unlike the static setters, it reads
   * from the stored providers, so the caller supplies no values. If a get throws, the fields
   * already assigned keep their new values and the rest keep their old ones, so a failed injection
   * can leave the controller partly wired. A provider that returns null stores null without
   * complaint.
   */
  public void injectFields(ShutterController instance) {
    instance.cameraApiController = cameraApiController.get();
    instance.cameraTypeController = cameraTypeController.get();
    instance.reportController = reportController.get();
    instance.bridgeController = bridgeController.get();
    instance.commonMcController = commonMcController.get();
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
      ShutterController instance, ICameraApiController cameraApiController) {
      // The setter name refers to a preview controller, but the field it fills is
      // cameraApiController, which ShutterControllerFactory passes first.
      instance.cameraApiController = cameraApiController;
  }

  /**
   * Each setter overwrites its field even when the controller already holds a value, so calling
   * one after injectFields replaces the injected dependency.
   */
  public static void setCameraTypeController(
          ShutterController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    /**
     * Writes reportController, not a field named after faces. ShutterControllerFactory passes
     * reportController.get() here.
     */
    public static void setFaceController(
          ShutterController instance, IReportController reportController) {
        instance.reportController = reportController;
    }

    /**
     * Writes bridgeController, which the factory feeds from its bridgeController provider.
     */
    public static void setFilterController(
          ShutterController instance, IBridgeController bridgeController) {
        instance.bridgeController = bridgeController;
    }

    /**
     * Writes commonMcController, which the factory feeds from its commonMcController provider.
     */
    public static void setEffectController(
          ShutterController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    public static void setSettingController(
          ShutterController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    /**
     * Takes the concrete PanelController class rather than an interface, as does the matching
     * provider.
     */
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
