/*
 * Sets PreviewPageController's dependency fields through static overloads that all share the name
 * injectMember. Java picks the overload from the compile-time type of the second argument, so the
 * caller's declared type decides which field is written: a UserGuideController passed as such
 * selects the IUserGuideController overload. A null literal, or a value whose static type
 * implements two of these parameter types, matches several overloads and does not compile.
 */
package com.garreza.beautyplus.mc.preview.page;

import com.garreza.beautyplus.mc.preview.autotest.IAutoTestController;
import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController;
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController;
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.report.IReportController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;
import com.garreza.beautyplus.operation.OperationController;

/**
 * Dagger members injector of PreviewPageController: one injectMember per bound controller type, each setting the field of that type.
 */
public final class PreviewPageMembersInjector {
    /**
     * Private and empty, so the class only serves as a holder for the static setters.
     */
    private PreviewPageMembersInjector() {
    }

    /**
     * PanelController is also the type that UserGuideController and AutoSavePhotoController
     * receive for their filterPanelController fields.
     */
    public static void injectMember(PreviewPageController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    public static void injectMember(PreviewPageController instance, IBusinessFilterController businessFilterController) {
        instance.businessFilterController = businessFilterController;
    }

    public static void injectMember(PreviewPageController instance, IShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void injectMember(PreviewPageController instance, ICameraBgController cameraBgController) {
        instance.cameraBgController = cameraBgController;
    }

    public static void injectMember(PreviewPageController instance, IUserGuideController userGuideController) {
        instance.userGuideController = userGuideController;
    }

    public static void injectMember(PreviewPageController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    /**
     * ICameraApiController is also injected into AutoSavePhotoController through injectControl.
     * The page and that controller hold the same object only if the binding supplies the same
     * instance to both.
     */
    public static void injectMember(PreviewPageController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void injectMember(PreviewPageController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    public static void injectMember(PreviewPageController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    public static void injectMember(PreviewPageController instance, IBridgeController bridgeController) {
        instance.bridgeController = bridgeController;
    }

    /**
     * The field takes the IAutoSavePhotoController interface, whose contract asks for init before
     * onCameraResult. This setter only stores the value and calls neither.
     */
    public static void injectMember(PreviewPageController instance, IAutoSavePhotoController autoSavePhotoController) {
        instance.autoSavePhotoController = autoSavePhotoController;
    }

    public static void injectMember(PreviewPageController instance, IH5BtnController h5BtnController) {
        instance.h5BtnController = h5BtnController;
    }

    public static void injectMember(PreviewPageController instance, IPermissionController permissionController) {
        instance.permissionController = permissionController;
    }

    public static void injectMember(PreviewPageController instance, IDeepLinkController deepLinkController) {
        instance.deepLinkController = deepLinkController;
    }

    /**
     * The parameter type is BeautyIntensityControl while the field is exposureController, so a
     * caller must pass that type for this overload to be chosen.
     */
    public static void injectMember(PreviewPageController instance, com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl exposureController) {
        instance.exposureController = exposureController;
    }

    public static void injectMember(PreviewPageController instance, IReportController reportController) {
        instance.reportController = reportController;
    }

    public static void injectMember(PreviewPageController instance, IAutoTestController autoTestController) {
        instance.autoTestController = autoTestController;
    }

    /**
     * As with every overload here, there is no null check and a second call replaces the stored
     * reference.
     */
    public static void injectMember(PreviewPageController instance, OperationController operationController) {
        instance.operationController = operationController;
    }
}
