/*
 * Builds a CameraTypeController for Dagger's Factory interface. get delegates to
 * provideCameraType, which creates a bare instance through newInstance. It then fills the five
 * collaborators by calling the static setters of CameraTypeMembersInjector, pulling a fresh value
 * from each Provider. The providers are fixed at construction, either directly or through create.
 * Every call to get asks each provider again, so whether collaborators are shared between
 * controllers depends on how those providers are bound.
 */
package com.garreza.beautyplus.mc.preview.cameratype;

import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraTypeFactory implements Factory<CameraTypeController> {
    private final Provider<PanelController> panelProvider;

    private final Provider<IShutterController> shutterProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<ICommonMcController> commonMcProvider;

    private final Provider<CameraApiController> cameraApiProvider;

    public CameraTypeFactory(Provider<PanelController> panelProvider, Provider<IShutterController> shutterProvider, Provider<ISettingController> settingProvider, Provider<ICommonMcController> commonMcProvider, Provider<CameraApiController> cameraApiProvider) {
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
        this.commonMcProvider = commonMcProvider;
        this.cameraApiProvider = cameraApiProvider;
    }

    @Override
    public CameraTypeController get() {
        return provideCameraType();
    }

    /**
     * Collaborators are assigned only after the constructor has run, so the controller's
     * constructor cannot use any of them. The setter order matches injectFields in
     * CameraTypeMembersInjector.
     */
    public CameraTypeController provideCameraType() {
        CameraTypeController instance = newInstance();
        CameraTypeMembersInjector.setPanel(instance, panelProvider.get());
        CameraTypeMembersInjector.setShutter(instance, shutterProvider.get());
        CameraTypeMembersInjector.setSetting(instance, settingProvider.get());
        // The ICommonMcController goes through setEffect, which stores it in commonMcController.
        CameraTypeMembersInjector.setEffect(instance, commonMcProvider.get());
        CameraTypeMembersInjector.setCameraApi(instance, cameraApiProvider.get());
        return instance;
    }

    /**
     * Captures the five providers once; the returned factory reuses them for every get.
     */
    public static CameraTypeFactory create(Provider<PanelController> panelProvider, Provider<IShutterController> shutterProvider, Provider<ISettingController> settingProvider, Provider<ICommonMcController> commonMcProvider, Provider<CameraApiController> cameraApiProvider) {
        return new CameraTypeFactory(panelProvider, shutterProvider, settingProvider, commonMcProvider, cameraApiProvider);
    }

    /**
     * Returns a controller with every collaborator field still unset; provideCameraType fills them
     * afterwards.
     */
    public static CameraTypeController newInstance() {
        return new CameraTypeController();
    }
}
