/*
 * Builds AutoSavePhotoController instances for Dagger from five providers held since construction.
 * Each newInstance call makes a fresh controller and calls get once on each provider, in the order
 * camera API, setting, panel, report and common controller. createEmpty returns a controller with
 * none of those fields set.
 */
package com.garreza.beautyplus.mc.preview.injection;

import javax.inject.Provider;

import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;

import dagger.internal.Factory;

/**
 * Dagger factory for AutoSavePhotoController. Every get() builds a new controller and fills its
 * five fields through the static setters of AutoSavePhotoControllerMembersInjector.
 */
public final class AutoSavePhotoControllerFactory
        implements Factory<AutoSavePhotoController>
{
    /**
     * Each provider is read once per newInstance call, so if a provider returns new objects, each
     * controller receives its own instance.
     */
    private final Provider<ICameraApiController> cameraApiProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<PanelController> panelProvider;

    private final Provider<IReportController> reportProvider;

    private final Provider<ICommonMcController> commonMcProvider;

    @Override
    public AutoSavePhotoController get() {
        return newInstance();
    }

    /**
     * Only stores the providers; none of them is called until newInstance runs.
     */
    public AutoSavePhotoControllerFactory(Provider<ICameraApiController> paramProvider1, Provider<ISettingController> paramProvider2, Provider<PanelController> paramProvider3, Provider<IReportController> paramProvider4, Provider<ICommonMcController> paramProvider5)
    {
        this.cameraApiProvider = paramProvider1;
        this.settingProvider = paramProvider2;
        this.panelProvider = paramProvider3;
        this.reportProvider = paramProvider4;
        this.commonMcProvider = paramProvider5;
    }

    public AutoSavePhotoController newInstance()
    {
        AutoSavePhotoController autoSavePhotoController = new AutoSavePhotoController();
        // If one of these provider calls throws, the partly filled controller is never returned.
        AutoSavePhotoControllerMembersInjector.injectControl(autoSavePhotoController, this.cameraApiProvider.get());
        AutoSavePhotoControllerMembersInjector.injectSettingView(autoSavePhotoController, this.settingProvider.get());
        AutoSavePhotoControllerMembersInjector.injectPanelController(autoSavePhotoController, this.panelProvider.get());
        AutoSavePhotoControllerMembersInjector.injectReportApi(autoSavePhotoController, this.reportProvider.get());
        AutoSavePhotoControllerMembersInjector.injectCommonMcController(autoSavePhotoController, this.commonMcProvider.get());
        return autoSavePhotoController;
    }

    /**
     * Static entry point that does the same as calling the constructor.
     */
    public static AutoSavePhotoControllerFactory create(Provider<ICameraApiController> paramProvider1,
                                                 Provider<ISettingController> paramProvider2,
                                                 Provider<PanelController> paramProvider3,
                                                 Provider<IReportController> paramProvider4,
                                                 Provider<ICommonMcController> paramProvider5)
    {
        return new AutoSavePhotoControllerFactory(paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
    }

    /**
     * Skips injection, so none of the five controller fields is set on the returned object.
     */
    public static AutoSavePhotoController createEmpty() {
        return new AutoSavePhotoController();
    }
}
