/*
 * Static setters, each assigning one of ReportController's three controller fields on a given
 * instance.
 */
package com.garreza.beautyplus.mc.preview.report;

import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;

/**
 * Dagger members injector of ReportController: sets the camera API, setting panel and camera type controllers.
 */
public final class ReportControllerMembersInjector {
    /**
     * Private, so the class serves only through its static methods.
     */
    private ReportControllerMembersInjector() {
    }

    /**
     * These fields are lateinit, and ReportController's report methods read all three, so each
     * must be set before buildReport or reportTake runs.
     */
    public static void injectPreviewSettingView(ReportController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    public static void injectPreviewControl(ReportController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void injectCameraTypeControl(ReportController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }
}
