package com.garreza.beautyplus.mc.preview.injection;

import javax.inject.Provider;

import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;

import dagger.MembersInjector;

/**
 * Fills the five dependency fields of an existing AutoSavePhotoController. The factory also calls
 * its static setters, so field assignment lives in one place.
 */
public final class AutoSavePhotoControllerMembersInjector
        implements MembersInjector<AutoSavePhotoController>
{
    private final Provider<ICameraApiController> previewProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<PanelController> panelProvider;

    private final Provider<IReportController> effectProvider;

    private final Provider<ICommonMcController> dataProvider;

    @Override
    public void injectMembers(AutoSavePhotoController presenter) {
        injectFields(presenter);
    }

    public AutoSavePhotoControllerMembersInjector(Provider<ICameraApiController> paramProvider1,
                                           Provider<ISettingController> paramProvider2,
                                           Provider<PanelController> paramProvider3,
                                           Provider<IReportController> paramProvider4,
                                           Provider<ICommonMcController> paramProvider5)
    {
        this.previewProvider = paramProvider1;
        this.settingProvider = paramProvider2;
        this.panelProvider = paramProvider3;
        this.effectProvider = paramProvider4;
        this.dataProvider = paramProvider5;
    }

    public static MembersInjector<AutoSavePhotoController> create(Provider<ICameraApiController> paramProvider1,
                                                                  Provider<ISettingController> paramProvider2,
                                                                  Provider<PanelController> paramProvider3,
                                                                  Provider<IReportController> paramProvider4,
                                                                  Provider<ICommonMcController> paramProvider5)
    {
        return new AutoSavePhotoControllerMembersInjector(paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5);
    }

    /**
     * Each call queries every provider again, so calling it twice may replace the dependencies
     * with different instances.
     */
    public void injectFields(AutoSavePhotoController presenter)
    {
        injectControl(presenter, this.previewProvider.get());
        injectSettingView(presenter, this.settingProvider.get());
        injectPanelController(presenter, this.panelProvider.get());
        injectReportApi(presenter, this.effectProvider.get());
        injectCommonMcController(presenter, this.dataProvider.get());
    }

    /**
     * The setter names do not match the fields. Control goes to cameraApiController,
     * PanelController to filterPanelController, and IReportController to reportController.
     */
    public static void injectControl(AutoSavePhotoController presenter, ICameraApiController cameraApiController)
    {
        presenter.cameraApiController = cameraApiController;
    }

    public static void injectSettingView(AutoSavePhotoController presenter, ISettingController settingController)
    {
        presenter.settingController = settingController;
    }

    public static void injectPanelController(AutoSavePhotoController presenter, PanelController filterPanelController)
    {
        presenter.filterPanelController = filterPanelController;
    }

    public static void injectReportApi(AutoSavePhotoController presenter, IReportController reportController)
    {
        presenter.reportController = reportController;
    }

    public static void injectCommonMcController(AutoSavePhotoController presenter, ICommonMcController commonMcController)
    {
        presenter.commonMcController = commonMcController;
    }
}
