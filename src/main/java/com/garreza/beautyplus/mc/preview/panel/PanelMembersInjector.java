/*
 * Fills the dependency fields of an existing PanelComponent for Dagger members injection. An
 * instance holds ten providers, and injectMembers routes through injectFields, which pulls one
 * value from each provider and hands it to a matching static setter. The static setters write
 * straight into PanelComponent's fields, which the language allows because both classes share a
 * package. PanelFactory reuses the same setters after building a new panel, so both paths wire a
 * panel the same way. Unlike PanelFactory, this class never creates the panel; the caller supplies
 * it.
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

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelMembersInjector implements MembersInjector<PanelComponent> {
  /**
   * These providers are held for the injector's lifetime and queried again on every injection, so
   * injecting two panels asks each provider twice.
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
   * Stores the providers unchecked. The argument order matches PanelFactory, so the same ten
   * providers can be passed to both in the same sequence.
   */
  public PanelMembersInjector(Provider<ICameraApiController> cameraApiProvider,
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
   * Dagger calls this with an already constructed panel; all the work happens in injectFields.
   */
  @Override
  public void injectMembers(PanelComponent instance) {
    injectFields(instance);
  }

  /**
   * Returns a new injector on each call, typed as the MembersInjector interface rather than as
   * this class.
   */
  public static MembersInjector<PanelComponent> create(Provider<ICameraApiController> cameraApiProvider,
      Provider<IShutterController> shutterProvider, Provider<ICameraTypeController> cameraTypeProvider,
      Provider<IBusinessFilterController> businessProvider, Provider<ISettingController> settingProvider,
      Provider<IH5BtnController> h5Provider, Provider<ICommonMcController> commonMcProvider,
      Provider<IUserGuideController> userGuideProvider, Provider<IDeepLinkController> deepLinkProvider,
      Provider<OperationController> operationProvider) {
    return new PanelMembersInjector(cameraApiProvider, shutterProvider, cameraTypeProvider, businessProvider, settingProvider, h5Provider, commonMcProvider, userGuideProvider, deepLinkProvider, operationProvider);
  }

  /**
   * Overwrites all ten fields on every call, so injecting the same panel twice replaces the
   * earlier controllers with fresh provider results. A null instance fails at the first setter.
   */
  public void injectFields(PanelComponent instance) {
    setPreviewControl(instance, cameraApiProvider.get());
    setShutterView(instance, shutterProvider.get());
    setCameraTypeControl(instance, cameraTypeProvider.get());
    setBusiness(instance, businessProvider.get());
    setSettingView(instance, settingProvider.get());
    setH5BtnController(instance, h5Provider.get());
    setCommonMcController(instance, commonMcProvider.get());
    setBottomBar(instance, userGuideProvider.get());
    setDeepLinkRouter(instance, deepLinkProvider.get());
    setOperationController(instance, operationProvider.get());
  }

  /**
   * The setters are static and take the target as an argument, which lets PanelFactory call them
   * without holding an injector. No argument is checked: a null controller is stored as is, and a
   * null instance throws.
   */
  public static void setPreviewControl(PanelComponent instance, ICameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  public static void setShutterView(PanelComponent instance, IShutterController shutterController) {
    instance.shutterController = shutterController;
  }

  public static void setCameraTypeControl(PanelComponent instance,
      ICameraTypeController cameraTypeController) {
    instance.cameraTypeController = cameraTypeController;
  }

  public static void setBusiness(PanelComponent instance, IBusinessFilterController businessFilterController) {
    instance.businessFilterController = businessFilterController;
  }

  public static void setSettingView(PanelComponent instance, ISettingController settingController) {
    instance.settingController = settingController;
  }

  public static void setH5BtnController(PanelComponent instance, IH5BtnController h5BtnController) {
    instance.h5BtnController = h5BtnController;
  }

  public static void setCommonMcController(PanelComponent instance,
      ICommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  /**
   * The setter name does not match its target field. It takes a IUserGuideController and stores it in the
   * userGuideController field.
   */
  public static void setBottomBar(PanelComponent instance, IUserGuideController userGuideController) {
    instance.userGuideController = userGuideController;
  }

  /**
   * Despite the routing name, this stores the value in the deepLinkController field.
   */
  public static void setDeepLinkRouter(PanelComponent instance, IDeepLinkController deepLinkController) {
    instance.deepLinkController = deepLinkController;
  }

  /**
   * Last in the injection order that both injectFields and PanelFactory.createInjected follow.
   */
  public static void setOperationController(PanelComponent instance,
      OperationController operationController) {
    instance.operationController = operationController;
  }
}
