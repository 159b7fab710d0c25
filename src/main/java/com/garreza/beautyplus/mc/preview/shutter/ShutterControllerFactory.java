/*
 * Creates ShutterController objects for a Dagger-style graph. The ten providers given to the
 * constructor or to create are kept. Each get or createShutterView call asks every provider for
 * one instance and stores it through the static setters of ShutterControllerMembersInjector.
 * newShutterView skips injection and returns a controller whose dependency fields are not set
 * here. The factory holds no other state, so it can be reused for any number of controllers.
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

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds ShutterController instances and fills all ten dependency fields from the providers
 * given at construction.
 */
public final class ShutterControllerFactory implements Factory {
  /**
   * One provider per dependency field. None is checked for null, so a null provider only fails
   * with NullPointerException when createShutterView calls get on it.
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
   * This implements the raw Factory, so callers receive Object and must cast it to
   * ShutterController.
   */
  @Override
  public Object get() {
    return createShutterView();
  }

  /**
   * Arguments must come in the same order as the fields. The ten provider types are all distinct,
   * so swapping two of them is a compile error rather than a silent miswiring.
   */
  public ShutterControllerFactory(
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
   * Every call builds a new module and calls get() once on each provider. Whether two modules
   * share a dependency therefore depends on that provider's scope. The setter order matches
   * ShutterControllerMembersInjector.injectFields.
   */
  public ShutterController createShutterView() {
    ShutterController instance = new ShutterController();
    // Setter names differ from the fields they fill: setPreviewController stores
    // cameraApiController, setFaceController stores reportController, setFilterController stores
    // bridgeController and setEffectController stores commonMcController. If a provider throws,
    // the half-filled instance is dropped and the exception reaches the caller.
    ShutterControllerMembersInjector.setPreviewController(instance, cameraApiController.get());
    ShutterControllerMembersInjector.setCameraTypeController(instance, cameraTypeController.get());
    ShutterControllerMembersInjector.setFaceController(instance, reportController.get());
    ShutterControllerMembersInjector.setFilterController(instance, bridgeController.get());
    ShutterControllerMembersInjector.setEffectController(instance, commonMcController.get());
    ShutterControllerMembersInjector.setSettingController(instance, settingController.get());
    ShutterControllerMembersInjector.setPanelController(instance, panelController.get());
    ShutterControllerMembersInjector.setBusinessController(instance, businessController.get());
    ShutterControllerMembersInjector.setBackgroundController(instance, backgroundController.get());
    ShutterControllerMembersInjector.setOperationController(instance, operationController.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor. It adds no caching, so two calls with the
   * same providers give two independent factories.
   */
  public static ShutterControllerFactory create(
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
    return new ShutterControllerFactory(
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
   * Nothing here sets the dependency fields. A caller must inject them, for example with
   * ShutterControllerMembersInjector.injectFields, before the controller relies on them.
   */
  public static ShutterController newShutterView() {
    return new ShutterController();
  }
}
