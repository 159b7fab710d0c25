/*
 * Static helpers that each write one of CameraBgController's three lateinit controller fields, and
 * a private constructor keeps the class from being instantiated. All three must run before
 * bindView or applyRatio, which read those fields.
 */
package com.garreza.beautyplus.mc.preview.background;

import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;

/**
 * Dagger members injector of CameraBgController: sets its camera API, setting panel and business
 * filter controllers.
 */
public final class CameraBgControllerMembersInjector {
    private CameraBgControllerMembersInjector() {
    }

    /**
     * Method names differ from the fields they set: injectPreviewControl sets cameraApiController,
     * injectPreviewSettingView sets settingController and injectBusinessApi sets
     * businessFilterController.
     */
    public static void injectPreviewControl(CameraBgController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void injectPreviewSettingView(CameraBgController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    public static void injectBusinessApi(CameraBgController instance, IBusinessFilterController businessFilterController) {
        instance.businessFilterController = businessFilterController;
    }
}
