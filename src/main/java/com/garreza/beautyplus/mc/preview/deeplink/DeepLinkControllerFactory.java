/*
 * Builds DeepLinkController instances for the dependency graph. get and newInjectedInstance
 * construct a bare handler, then pass it to a freshly built DeepLinkControllerMembersInjector that
 * pulls one value from each of the six providers. The factory holds only the providers, so each
 * call yields a separate handler. newInstance is the path for callers that run injection
 * themselves.
 */
package com.garreza.beautyplus.mc.preview.deeplink;

import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.operation.OperationController;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for DeepLinkController that always returns a handler whose six controller fields are
 * already filled from the providers.
 */
public final class DeepLinkControllerFactory implements Factory<DeepLinkController> {
    private final Provider<ICameraTypeController> cameraTypeProvider;
    private final Provider<ICommonMcController> commonMcProvider;
    private final Provider<IAutoTestController> autoTestProvider;
    private final Provider<OperationController> operationProvider;
    private final Provider<PanelController> panelProvider;
    private final Provider<IShutterController> shutterProvider;

    @Override
    public DeepLinkController get() {
        // Nothing is cached here; every call constructs and injects a new handler.
        return newInjectedInstance();
    }

    /**
     * Parameters arrive in a different order from the field declarations. create and
     * newInjectedInstance pass them in this same order, so reordering one signature means updating
     * the others.
     */
    public DeepLinkControllerFactory(Provider<ICommonMcController> commonMcProvider, Provider<PanelController> panelProvider, Provider<ICameraTypeController> cameraTypeProvider, Provider<IShutterController> shutterProvider, Provider<IAutoTestController> autoTestProvider, Provider<OperationController> operationProvider) {
        this.commonMcProvider = commonMcProvider;
        this.panelProvider = panelProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.shutterProvider = shutterProvider;
        this.autoTestProvider = autoTestProvider;
        this.operationProvider = operationProvider;
    }

    public DeepLinkController newInjectedInstance() {
        DeepLinkController deepLinkController = new DeepLinkController();
        // A new injector is built per call from the same providers, so the provider values are
        // fetched again for each handler.
        new DeepLinkControllerMembersInjector(this.commonMcProvider, this.panelProvider, this.cameraTypeProvider, this.shutterProvider, this.autoTestProvider, this.operationProvider).injectMembers(deepLinkController);
        return deepLinkController;
    }

    public static DeepLinkControllerFactory create(Provider<ICommonMcController> commonMcProvider, Provider<PanelController> panelProvider, Provider<ICameraTypeController> cameraTypeProvider, Provider<IShutterController> shutterProvider, Provider<IAutoTestController> autoTestProvider, Provider<OperationController> operationProvider) {
        // Static entry point equivalent to calling the constructor with the same argument order.
        return new DeepLinkControllerFactory(commonMcProvider, panelProvider, cameraTypeProvider, shutterProvider, autoTestProvider, operationProvider);
    }

    /**
     * The returned handler has no fields injected, so it must go through DeepLinkControllerMembersInjector
     * before use.
     */
    public static DeepLinkController newInstance() {
        return new DeepLinkController();
    }
}
