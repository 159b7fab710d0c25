/*
 * Fills the collaborator fields of an already built CameraTypeController, implementing Dagger's
 * MembersInjector. injectMembers forwards to injectFields, which pulls one value from each of the
 * five providers and hands it to a static setter. Each setter writes straight into a field of the
 * controller, so those fields must be visible within this package. CameraTypeFactory calls the
 * same static setters, so the fields end up populated the same way whether the controller is built
 * by the factory or injected after construction.
 */
package com.garreza.beautyplus.mc.preview.cameratype;

import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraTypeMembersInjector implements MembersInjector<CameraTypeController> {
    private final Provider<PanelController> panelProvider;

    private final Provider<IShutterController> shutterProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<ICommonMcController> commonMcProvider;

    private final Provider<CameraApiController> cameraApiProvider;

    public CameraTypeMembersInjector(Provider<PanelController> panelProvider, Provider<IShutterController> shutterProvider, Provider<ISettingController> settingProvider, Provider<ICommonMcController> commonMcProvider, Provider<CameraApiController> cameraApiProvider) {
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
        this.commonMcProvider = commonMcProvider;
        this.cameraApiProvider = cameraApiProvider;
    }

    /**
     * Returns the interface type, so callers only see injectMembers; the providers passed here are
     * kept for every later injection.
     */
    public static MembersInjector<CameraTypeController> create(Provider<PanelController> panelProvider, Provider<IShutterController> shutterProvider, Provider<ISettingController> settingProvider, Provider<ICommonMcController> commonMcProvider, Provider<CameraApiController> cameraApiProvider) {
        return new CameraTypeMembersInjector(panelProvider, shutterProvider, settingProvider, commonMcProvider, cameraApiProvider);
    }

    @Override
    public void injectMembers(CameraTypeController instance) {
        injectFields(instance);
    }

    /**
     * Calls get on every provider on each invocation, so injecting the same controller twice
     * replaces all five fields with whatever the providers return at that time.
     */
    public void injectFields(CameraTypeController instance) {
        setPanel(instance, panelProvider.get());
        setShutter(instance, shutterProvider.get());
        setSetting(instance, settingProvider.get());
        setEffect(instance, commonMcProvider.get());
        setCameraApi(instance, cameraApiProvider.get());

    }

    /**
     * Stores the PanelController in filterPanelController and touches no other field.
     */
    public static void setPanel(CameraTypeController cameraTypeController, PanelController panelController) {
        cameraTypeController.filterPanelController = panelController;
    }

    /**
     * The IShutterController is stored in the field named shutterController.
     */
    public static void setShutter(CameraTypeController cameraTypeController, IShutterController shutterController) {
        cameraTypeController.shutterController = shutterController;
    }

    /**
     * The ISettingController is stored in settingController.
     */
    public static void setSetting(CameraTypeController cameraTypeController, ISettingController settingController) {
        cameraTypeController.settingController = settingController;
    }

    public static void setEffect(CameraTypeController cameraTypeController, ICommonMcController commonMcController) {
        cameraTypeController.commonMcController = commonMcController;
    }

    /**
     * Stores the CameraApiController in cameraApiController; like the other setters, it overwrites
     * any previous value without checking it.
     */
    public static void setCameraApi(CameraTypeController cameraTypeController, CameraApiController cameraApiController) {
        cameraTypeController.cameraApiController = cameraApiController;
    }
}
