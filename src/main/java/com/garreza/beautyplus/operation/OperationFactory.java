/*
 * Builds OperationController instances for dagger. Each get() constructs a new controller, pulls
 * one value from each of the five providers, and hands them to the static setters in
 * OperationMembersInjector. Nothing is cached here, so every call returns a separate controller.
 * newInstance gives a controller with none of those fields set.
 */
package com.garreza.beautyplus.operation;

import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationFactory implements Factory<OperationController> {
    private final Provider<PanelController> panelProvider;

    /**
     * Feeds the deepLinkRouter field, and styleProvider below feeds the userGuideController field.
     */
    private final Provider<IDeepLinkController> effectProvider;

    private final Provider<ISettingController> settingProvider;

    /**
     * Supplies the controller's userGuideController field, not anything style related.
     */
    private final Provider<IUserGuideController> styleProvider;

    private final Provider<IShutterController> shutterProvider;

    public OperationFactory(Provider<PanelController> panelProvider, Provider<IDeepLinkController> effectProvider, Provider<ISettingController> settingProvider, Provider<IUserGuideController> styleProvider, Provider<IShutterController> shutterProvider) {
        this.panelProvider = panelProvider;
        this.effectProvider = effectProvider;
        this.settingProvider = settingProvider;
        this.styleProvider = styleProvider;
        this.shutterProvider = shutterProvider;
    }

    @Override
    public OperationController get() {
        return provideInstance();
    }

    /**
     * Fields are set in the order panel, deep link, setting, guide, shutter. A provider that
     * throws leaves the fields after it unset, and the half-built controller is never returned.
     */
    public OperationController provideInstance() {
        OperationController instance = new OperationController();
        OperationMembersInjector.injectPanel(instance, panelProvider.get());
        OperationMembersInjector.injectEffect(instance, effectProvider.get());
        OperationMembersInjector.injectSetting(instance, settingProvider.get());
        OperationMembersInjector.injectGuide(instance, styleProvider.get());
        OperationMembersInjector.injectShutter(instance, shutterProvider.get());
        return instance;
    }

    /**
     * Static entry point used in place of the constructor; it keeps the same parameter order,
     * which matches the fields each provider fills.
     */
    public static OperationFactory create(Provider<PanelController> panelProvider, Provider<IDeepLinkController> effectProvider, Provider<ISettingController> settingProvider, Provider<IUserGuideController> styleProvider, Provider<IShutterController> shutterProvider) {
        return new OperationFactory(panelProvider, effectProvider, settingProvider, styleProvider, shutterProvider);
    }

    /**
     * Proxies {@link OperationController#OperationController()}.
     */
    public static OperationController newInstance() {
        // The returned controller has all five dependency fields unset until a members injector or
        // the static setters fill them.
        return new OperationController();
    }
}
