/*
 * Static setters that each write one collaborator straight into a field of CommonMcController.
 * Each setter sets that one field and does nothing else, so the calls can run in any order. A
 * field stays unset until its own setter runs. The fields are assigned directly, so they must stay
 * visible to this package for these setters to compile.
 */
package com.garreza.beautyplus.mc.preview.controller;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.operation.OperationController;

/**
 * Dagger members injector of CommonMcController (the ICommonMcController implementation): sets the controllers it coordinates.
 */
public final class CommonMcControllerMembersInjector {
    /**
     * The class has no instances; its members are used only statically.
     */
    private CommonMcControllerMembersInjector() {
    }

    /**
     * The setter names do not match the fields they fill: this one writes settingController.
     * Renaming a field on CommonMcController means editing the matching setter here.
     */
    public static void injectPreviewSettingView(CommonMcController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    /**
     * The type here is the concrete PanelController rather than an interface, and it lands in
     * filterPanelController.
     */
    public static void injectPanelController(CommonMcController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    /**
     * The value lands in shutterController, despite the View in the method name.
     */
    public static void injectShutterView(CommonMcController instance, IShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void injectH5BtnController(CommonMcController instance, IH5BtnController h5BtnController) {
        instance.h5BtnController = h5BtnController;
    }

    /**
     * The value lands in businessFilterController.
     */
    public static void injectBusinessApi(CommonMcController instance, IBusinessFilterController businessFilterController) {
        instance.businessFilterController = businessFilterController;
    }

    /**
     * The value lands in cameraTypeController.
     */
    public static void injectCameraTypeControl(CommonMcController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    /**
     * The value lands in cameraApiController, although the method name says preview control.
     */
    public static void injectPreviewControl(CommonMcController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    /**
     * The value lands in cameraBgController.
     */
    public static void injectBackgroundApi(CommonMcController instance, ICameraBgController cameraBgController) {
        instance.cameraBgController = cameraBgController;
    }

    /**
     * The value lands in userGuideController.
     */
    public static void injectGuideModule(CommonMcController instance, IUserGuideController userGuideController) {
        instance.userGuideController = userGuideController;
    }

    /**
     * The value lands in reportController.
     */
    public static void injectReportApi(CommonMcController instance, IReportController reportController) {
        instance.reportController = reportController;
    }

    /**
     * The value is assigned as given, with no null check, so a null argument clears the field.
     */
    public static void injectOperationController(CommonMcController instance, OperationController operationController) {
        instance.operationController = operationController;
    }
}
