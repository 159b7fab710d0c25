/*
 * Assigns the six controller dependencies of a DeepLinkController, taking each from its provider
 * at injection time. injectMembers and injectFields run the same sequence: they fetch every
 * provider once and write through the static setters, which other code can also call to set a
 * single field directly. The injector keeps no state besides its providers, so one instance can
 * inject many handlers.
 */
package com.garreza.beautyplus.mc.preview.deeplink;

import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.operation.OperationController;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills DeepLinkController's controller fields by direct assignment. Those fields must stay reachable
 * from this package for the static setters to compile.
 */
public final class DeepLinkControllerMembersInjector implements MembersInjector<DeepLinkController> {
    private final Provider<ICameraTypeController> cameraTypeProvider;
    private final Provider<ICommonMcController> commonMcProvider;
    private final Provider<IAutoTestController> autoTestProvider;
    private final Provider<OperationController> operationProvider;
    private final Provider<PanelController> panelProvider;
    private final Provider<IShutterController> shutterProvider;

    @Override
    public void injectMembers(DeepLinkController deepLinkController) {
        // Delegates to injectFields; this is the entry point that the MembersInjector contract
        // exposes.
        injectFields(deepLinkController);
    }

    /**
     * Parameter order matches DeepLinkControllerFactory's constructor, which forwards its
     * providers to this one positionally.
     */
    public DeepLinkControllerMembersInjector(Provider<ICommonMcController> commonMcProvider, Provider<PanelController> panelProvider, Provider<ICameraTypeController> cameraTypeProvider, Provider<IShutterController> shutterProvider, Provider<IAutoTestController> autoTestProvider, Provider<OperationController> operationProvider) {
        this.commonMcProvider = commonMcProvider;
        this.panelProvider = panelProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.shutterProvider = shutterProvider;
        this.autoTestProvider = autoTestProvider;
        this.operationProvider = operationProvider;
    }

    /**
     * Returns the interface type, so callers depend only on MembersInjector and not on this class.
     */
    public static MembersInjector<DeepLinkController> create(Provider<ICommonMcController> commonMcProvider, Provider<PanelController> panelProvider, Provider<ICameraTypeController> cameraTypeProvider, Provider<IShutterController> shutterProvider, Provider<IAutoTestController> autoTestProvider, Provider<OperationController> operationProvider) {
        return new DeepLinkControllerMembersInjector(commonMcProvider, panelProvider, cameraTypeProvider, shutterProvider, autoTestProvider, operationProvider);
    }

    /**
     * Fields are set in a fixed order, and each provider's get runs exactly once per call. If a
     * provider throws, the fields set before it keep their new values and the rest keep their old
     * ones.
     */
    public void injectFields(DeepLinkController deepLinkController) {
        setCommonMcController(deepLinkController, this.commonMcProvider.get());
        // The panel controller is stored in the field named filterPanelController, not in a field
        // matching the provider's name.
        setFilterPanelController(deepLinkController, this.panelProvider.get());
        setCameraTypeController(deepLinkController, this.cameraTypeProvider.get());
        setShutterController(deepLinkController, this.shutterProvider.get());
        setAutoTestController(deepLinkController, this.autoTestProvider.get());
        setOperationController(deepLinkController, this.operationProvider.get());
    }

    public static void setCommonMcController(DeepLinkController deepLinkController, ICommonMcController commonMcController) {
        // Plain field write with no null check, so a null from a provider is stored as is.
        deepLinkController.commonMcController = commonMcController;
    }

    public static void setFilterPanelController(DeepLinkController deepLinkController, PanelController panelController) {
        deepLinkController.filterPanelController = panelController;
    }

    public static void setCameraTypeController(DeepLinkController deepLinkController, ICameraTypeController cameraTypeController) {
        deepLinkController.cameraTypeController = cameraTypeController;
    }

    /**
     * IShutterController is stored in the field named shutterController. The field name and the injected
     * type differ on purpose of this mapping only.
     */
    public static void setShutterController(DeepLinkController deepLinkController, IShutterController shutterController) {
        deepLinkController.shutterController = shutterController;
    }

    public static void setAutoTestController(DeepLinkController deepLinkController, IAutoTestController autoTestController) {
        deepLinkController.autoTestController = autoTestController;
    }

    public static void setOperationController(DeepLinkController deepLinkController, OperationController operationController) {
        // Like the other setters, a later call overwrites any previous value.
        deepLinkController.operationController = operationController;
    }
}
