/*
 * Injects five dependencies into an existing AutoSavePhotoController. The constructor only stores
 * the providers. injectMembers goes through injectFields, which takes one value from each provider
 * and hands it to the matching static setter, and each setter writes one controller field
 * directly. Nothing is cached, so whether two controllers share a dependency is decided by the
 * providers' bindings.
 */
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
    /**
     * The constructor stores the providers without calling get(), so no dependency is created
     * until injection runs.
     */
    private final Provider<ICameraApiController> cameraApiProvider;

    private final Provider<ISettingController> settingProvider;

    private final Provider<PanelController> panelProvider;

    private final Provider<IReportController> reportProvider;

    private final Provider<ICommonMcController> commonMcProvider;

    /**
     * Dagger's entry point. It adds nothing to injectFields, so both inject exactly the same five
     * fields.
     */
    @Override
    public void injectMembers(AutoSavePhotoController autoSavePhotoController) {
        injectFields(autoSavePhotoController);
    }

    /**
     * Parameters follow the field order camera API, setting, panel, report, common, which is the
     * same order create passes them in.
     */
    public AutoSavePhotoControllerMembersInjector(Provider<ICameraApiController> paramProvider1,
                                           Provider<ISettingController> paramProvider2,
                                           Provider<PanelController> paramProvider3,
                                           Provider<IReportController> paramProvider4,
                                           Provider<ICommonMcController> paramProvider5)
    {
        this.cameraApiProvider = paramProvider1;
        this.settingProvider = paramProvider2;
        this.panelProvider = paramProvider3;
        this.reportProvider = paramProvider4;
        this.commonMcProvider = paramProvider5;
    }

    /**
     * The return type is the MembersInjector interface, so callers of create see injectMembers but
     * not injectFields.
     */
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
    public void injectFields(AutoSavePhotoController autoSavePhotoController)
    {
        // Providers are queried top to bottom, so a provider with side effects in get() runs
        // camera API first and common controller last. If one get() throws, the fields set before
        // it keep their new values and the rest stay unchanged.
        injectControl(autoSavePhotoController, this.cameraApiProvider.get());
        injectSettingView(autoSavePhotoController, this.settingProvider.get());
        injectPanelController(autoSavePhotoController, this.panelProvider.get());
        injectReportApi(autoSavePhotoController, this.reportProvider.get());
        injectCommonMcController(autoSavePhotoController, this.commonMcProvider.get());
    }

    /**
     * The setter names do not match the fields. Control goes to cameraApiController,
     * PanelController to filterPanelController, and IReportController to reportController.
     */
    public static void injectControl(AutoSavePhotoController autoSavePhotoController, ICameraApiController cameraApiController)
    {
        autoSavePhotoController.cameraApiController = cameraApiController;
    }

    /**
     * No setter checks its argument: a null dependency is stored as is and replaces any value
     * already there.
     */
    public static void injectSettingView(AutoSavePhotoController autoSavePhotoController, ISettingController settingController)
    {
        autoSavePhotoController.settingController = settingController;
    }

    public static void injectPanelController(AutoSavePhotoController autoSavePhotoController, PanelController filterPanelController)
    {
        autoSavePhotoController.filterPanelController = filterPanelController;
    }

    public static void injectReportApi(AutoSavePhotoController autoSavePhotoController, IReportController reportController)
    {
        autoSavePhotoController.reportController = reportController;
    }

    public static void injectCommonMcController(AutoSavePhotoController autoSavePhotoController, ICommonMcController commonMcController)
    {
        autoSavePhotoController.commonMcController = commonMcController;
    }
}
