/*
 * Builds PanelComponent instances for Dagger. The constructor or the static create stores ten
 * providers. Each get() makes a fresh PanelComponent through newPanel, then fills its dependency
 * fields by calling the static setters of PanelMembersInjector with one value from each provider.
 * The factory keeps no other state, so every get() repeats the whole construction and queries all
 * ten providers again. Whether those providers return shared or new controllers is up to them, not
 * to this class.
 */
package com.garreza.beautyplus.mc.preview.panel;

import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.operation.OperationController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PanelFactory implements Factory<PanelComponent> {
  /**
   * Each provider field is final and set once in the constructor. Its value is fetched only when
   * createInjected runs, not when the factory is built.
   */
  private final Provider<ICameraApiController> cameraApiProvider;

  private final Provider<IShutterController> shutterProvider;

  private final Provider<ICameraTypeController> cameraTypeProvider;

  private final Provider<IBusinessFilterController> businessProvider;

  private final Provider<ISettingController> settingProvider;

  private final Provider<IH5BtnController> h5Provider;

  private final Provider<ICommonMcController> commonMcProvider;

  private final Provider<IUserGuideController> userGuideProvider;

  private final Provider<IDeepLinkController> deepLinkProvider;

  private final Provider<OperationController> operationProvider;

  /**
   * Stores the providers exactly as passed, with no null checks, so a null provider only fails
   * later with a NullPointerException inside createInjected.
   */
  public PanelFactory(Provider<ICameraApiController> cameraApiProvider,
      Provider<IShutterController> shutterProvider, Provider<ICameraTypeController> cameraTypeProvider,
      Provider<IBusinessFilterController> businessProvider, Provider<ISettingController> settingProvider,
      Provider<IH5BtnController> h5Provider, Provider<ICommonMcController> commonMcProvider,
      Provider<IUserGuideController> userGuideProvider, Provider<IDeepLinkController> deepLinkProvider,
      Provider<OperationController> operationProvider) {
    this.cameraApiProvider = cameraApiProvider;
    this.shutterProvider = shutterProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.businessProvider = businessProvider;
    this.settingProvider = settingProvider;
    this.h5Provider = h5Provider;
    this.commonMcProvider = commonMcProvider;
    this.userGuideProvider = userGuideProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.operationProvider = operationProvider;
  }

  /**
   * Dagger's Factory entry point; it does nothing beyond delegating to createInjected.
   */
  @Override
  public PanelComponent get() {
    return createInjected();
  }

  /**
   * Constructs the panel first, then injects the fields one by one. The providers are called in
   * the order below, so a provider with side effects sees this sequence. Several setter names
   * differ from the field they fill: setPreviewControl writes cameraApiController and
   * setShutterView writes shutterController.
   */
  public PanelComponent createInjected() {
    PanelComponent instance = newPanel();
    PanelMembersInjector.setPreviewControl(instance, cameraApiProvider.get());
    PanelMembersInjector.setShutterView(instance, shutterProvider.get());
    PanelMembersInjector.setCameraTypeControl(instance, cameraTypeProvider.get());
    PanelMembersInjector.setBusiness(instance, businessProvider.get());
    PanelMembersInjector.setSettingView(instance, settingProvider.get());
    PanelMembersInjector.setH5BtnController(instance, h5Provider.get());
    PanelMembersInjector.setCommonMcController(instance, commonMcProvider.get());
    // The IUserGuideController supplied by userGuideProvider ends up in the userGuideController field.
    PanelMembersInjector.setBottomBar(instance, userGuideProvider.get());
    PanelMembersInjector.setDeepLinkRouter(instance, deepLinkProvider.get());
    PanelMembersInjector.setOperationController(instance, operationProvider.get());
    return instance;
  }

  /**
   * Static counterpart to the constructor that returns a new factory on each call. It keeps the
   * argument order that createInjected relies on.
   */
  public static PanelFactory create(Provider<ICameraApiController> cameraApiProvider,
      Provider<IShutterController> shutterProvider, Provider<ICameraTypeController> cameraTypeProvider,
      Provider<IBusinessFilterController> businessProvider, Provider<ISettingController> settingProvider,
      Provider<IH5BtnController> h5Provider, Provider<ICommonMcController> commonMcProvider,
      Provider<IUserGuideController> userGuideProvider, Provider<IDeepLinkController> deepLinkProvider,
      Provider<OperationController> operationProvider) {
    return new PanelFactory(cameraApiProvider, shutterProvider, cameraTypeProvider, businessProvider, settingProvider, h5Provider, commonMcProvider, userGuideProvider, deepLinkProvider, operationProvider);
  }

  /**
   * Sets none of the dependency fields; createInjected assigns them afterwards through the
   * PanelMembersInjector setters.
   */
  public static PanelComponent newPanel() {
    return new PanelComponent();
  }
}
