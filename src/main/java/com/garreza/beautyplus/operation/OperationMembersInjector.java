/*
 * Fills the five dependency fields of an OperationController that already exists. An instance
 * holds one provider per field; injectMembers delegates to inject, which takes one value from each
 * provider and passes it to a static setter. OperationFactory calls those same setters directly
 * when it builds a controller, so both paths assign fields identically. The setters write the
 * controller's fields directly, which needs package access, and they do no null check.
 */
package com.garreza.beautyplus.operation;

import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperationMembersInjector implements MembersInjector<OperationController> {
    private final Provider<PanelController> panelProvider;

    /**
     * Supplies the controller's deepLinkRouter field despite its name; styleProvider likewise
     * supplies userGuideController.
     */
    private final Provider<IDeepLinkController> effectProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<IUserGuideController> styleProvider;

    private final Provider<IShutterController> shutterProvider;

    public OperationMembersInjector(Provider<PanelController> panelProvider, Provider<IDeepLinkController> effectProvider, Provider<ISettingController> settingProvider, Provider<IUserGuideController> styleProvider, Provider<IShutterController> shutterProvider) {
        this.panelProvider = panelProvider;
        this.effectProvider = effectProvider;
        this.settingProvider = settingProvider;
        this.styleProvider = styleProvider;
        this.shutterProvider = shutterProvider;
    }

    public static MembersInjector<OperationController> create(Provider<PanelController> panelProvider, Provider<IDeepLinkController> effectProvider, Provider<ISettingController> settingProvider, Provider<IUserGuideController> styleProvider, Provider<IShutterController> shutterProvider) {
        return new OperationMembersInjector(panelProvider, effectProvider, settingProvider, styleProvider, shutterProvider);
    }

    @Override
    public void injectMembers(OperationController instance) {
        inject(instance);
    }

    /**
     * Order is panel, deep link, setting, guide, shutter. Every call overwrites all five fields,
     * so injecting twice replaces earlier values with fresh ones from the providers.
     */
    public void inject(OperationController instance) {
        injectPanel(instance, panelProvider.get());
        injectEffect(instance, effectProvider.get());
        injectSetting(instance, settingProvider.get());
        injectGuide(instance, styleProvider.get());
        injectShutter(instance, shutterProvider.get());
    }

    /**
     * Plain assignment that replaces any value the field held; the shared setters are what keep
     * factory-built and member-injected controllers consistent.
     */
    public static void injectPanel(OperationController instance, PanelController panelController) {
        instance.panelController = panelController;
    }

    public static void injectEffect(OperationController instance, IDeepLinkController deepLinkRouter) {
        instance.deepLinkRouter = deepLinkRouter;
    }

    public static void injectSetting(OperationController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    public static void injectGuide(OperationController instance, IUserGuideController userGuideController) {
        instance.userGuideController = userGuideController;
    }

    public static void injectShutter(OperationController instance, IShutterController shutterController) {
        instance.shutterController = shutterController;
    }
}
