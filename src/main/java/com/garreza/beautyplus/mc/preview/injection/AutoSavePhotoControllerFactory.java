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
    private final Provider<ICameraApiController> previewProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<PanelController> panelProvider;

    private final Provider<IReportController> effectProvider;

    private final Provider<ICommonMcController> dataProvider;

    @Override
    public AutoSavePhotoController get() {
        return newInstance();
    }

    /**
     * Argument order is fixed: preview control, setting view, panel controller, report API, common
     * controller. create() passes them in the same order.
     */
    public AutoSavePhotoControllerFactory(Provider<ICameraApiController> paramProvider1, Provider<ISettingController> paramProvider2, Provider<PanelController> paramProvider3, Provider<IReportController> paramProvider4, Provider<ICommonMcController> paramProvider5)
    {
        this.previewProvider = paramProvider1;
        this.settingProvider = paramProvider2;
        this.panelProvider = paramProvider3;
        this.effectProvider = paramProvider4;
        this.dataProvider = paramProvider5;
    }

    /**
     * Each provider is queried once per controller. Whether that returns a shared or a fresh
     * dependency depends on its binding.
     */
    public AutoSavePhotoController newInstance()
    {
        AutoSavePhotoController presenter = new AutoSavePhotoController();
        AutoSavePhotoControllerMembersInjector.injectControl(presenter, this.previewProvider.get());
        AutoSavePhotoControllerMembersInjector.injectSettingView(presenter, this.settingProvider.get());
        AutoSavePhotoControllerMembersInjector.injectPanelController(presenter, this.panelProvider.get());
        AutoSavePhotoControllerMembersInjector.injectReportApi(presenter, this.effectProvider.get());
        AutoSavePhotoControllerMembersInjector.injectCommonMcController(presenter, this.dataProvider.get());
        return presenter;
    }

    public static AutoSavePhotoControllerFactory create(Provider<ICameraApiController> paramProvider1,
                                                 Provider<ISettingController> paramProvider2,
                                                 Provider<PanelController> paramProvider3,
                                                 Provider<IReportController> paramProvider4,
                                                 Provider<ICommonMcController> paramProvider5)
    {
        return new AutoSavePhotoControllerFactory(paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
    }

    /**
     * Returns a controller with none of the five fields set.
     */
    public static AutoSavePhotoController createEmpty() {
        return new AutoSavePhotoController();
    }
}
