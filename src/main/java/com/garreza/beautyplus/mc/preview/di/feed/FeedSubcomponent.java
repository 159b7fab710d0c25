/*
 * Declares the members-injection entry points for the preview page's controllers, with one
 * abstract injector per controller type plus one for FuApplication. A second set of shorter names
 * sits beside them. Most of these are default methods that forward to the matching abstract
 * injector, so an implementation only has to supply the long-named ones. Eight of the short names
 * are abstract instead and return a controller of the type they take. A FeedSubcomponentBuilder
 * yields an instance once it has been given the camera.
 */
package com.garreza.beautyplus.mc.preview.di.feed;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.mc.preview.autotest.AutoTestController;
import com.garreza.beautyplus.mc.preview.background.CameraBgController;
import com.garreza.beautyplus.mc.preview.bridge.BridgeController;
import com.garreza.beautyplus.mc.preview.business.BusinessFilterController;
import com.garreza.beautyplus.mc.preview.cameratype.CameraTypeController;
import com.garreza.beautyplus.mc.preview.control.CameraApiController;
import com.garreza.beautyplus.mc.preview.controller.CommonMcController;
import com.garreza.beautyplus.mc.preview.deeplink.DeepLinkController;
import com.garreza.beautyplus.mc.preview.guide.UserGuideController;
import com.garreza.beautyplus.mc.preview.injection.AutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.page.PreviewPageController;
import com.garreza.beautyplus.mc.preview.permission.PermissionController;
import com.garreza.beautyplus.mc.preview.panel.PanelComponent;
import com.garreza.beautyplus.mc.preview.report.ReportController;
import com.garreza.beautyplus.mc.preview.setting.SettingController;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController;
import com.garreza.beautyplus.mc.preview.shutter.ShutterController;
import com.garreza.beautyplus.mc.preview.webgame.H5BtnController;
import com.garreza.beautyplus.operation.OperationController;
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin;

/**
 * The camera-scoped subcomponent, built for one BasicCameraPlugin: injects the preview page's
 * controllers and, through injectApplication, gives FuApplication the feed and cut-same injectors.
 */
public interface FeedSubcomponent {
    /**
     * The default inject(PreviewPageController) below forwards here, so implementing this one
     * method serves both names.
     */
    void injectPreviewPageController(PreviewPageController previewPageController);

    /**
     * This is separate from injectCameraApi below, which is its own abstract method with a
     * CameraApiController return value. Neither forwards to the other, so an implementation has to
     * supply both.
     */
    void injectCameraApiController(CameraApiController cameraApiController);

    /**
     * Reached directly or through the default injectFilterPanel.
     */
    void injectPanelComponent(PanelComponent panelComponent);

    void injectAutoSavePhotoController(AutoSavePhotoController autoSavePhotoController);

    /**
     * Takes the same ShutterController type as injectShutter, which is a separate abstract method
     * with a return value.
     */
    void injectPreviewShutterModule(ShutterController shutterController);

    /**
     * Target of the default injectExposure, which passes its BeautyIntensityController straight
     * here.
     */
    void injectBeautyIntensityController(BeautyIntensityController beautyIntensityController);

    void injectBusinessController(BusinessFilterController businessController);

    /**
     * Target of the default injectUserGuide.
     */
    void injectGuideModuleImpl(UserGuideController userGuideController);

    void injectSettingController(SettingController settingController);

    /**
     * Target of the default injectCameraBg.
     */
    void injectBackgroundController(CameraBgController backgroundController);

    void injectCameraTypeController(CameraTypeController cameraTypeController);

    /**
     * Injects a CommonMcController; the default injectCommonMc forwards here.
     */
    void injectPreviewPresenter(CommonMcController commonMcController);

    void injectBridgeController(BridgeController bridgeController);

    void injectH5BtnController(H5BtnController h5BtnController);

    void injectDeepLinkHandler(DeepLinkController deepLinkController);

    void injectReportControllerImpl(ReportController reportController);

    void injectAutoTestController(AutoTestController autoTestController);

    /**
     * Target of the default injectOperation.
     */
    void injectOperationMembers(OperationController operationController);

    void injectApplication(FuApplication application);

    // The names PreviewPageController.wire calls, on the injectors above.
    default void inject(PreviewPageController previewPageController) {
        injectPreviewPageController(previewPageController);
    }

    /**
     * Like the other default aliases, this only forwards, so any change in behaviour belongs in
     * the abstract injector it calls.
     */
    default void injectFilterPanel(PanelComponent panelComponent) {
        injectPanelComponent(panelComponent);
    }

    default void injectBusinessFilter(BusinessFilterController businessController) {
        injectBusinessController(businessController);
    }

    default void injectCameraBg(CameraBgController backgroundController) {
        injectBackgroundController(backgroundController);
    }

    default void injectUserGuide(UserGuideController userGuideController) {
        injectGuideModuleImpl(userGuideController);
    }

    default void injectSetting(SettingController settingController) {
        injectSettingController(settingController);
    }

    /**
     * This one is abstract, unlike the forwarding aliases, so the implementation decides which
     * CameraApiController comes back to the caller.
     */
    CameraApiController injectCameraApi(CameraApiController cameraApiController);

    ShutterController injectShutter(ShutterController shutterController);

    CameraTypeController injectCameraType(CameraTypeController cameraTypeController);

    default void injectCommonMc(CommonMcController commonMcController) {
        injectPreviewPresenter(commonMcController);
    }

    /**
     * Abstract with a return value, like injectCameraApi; injectBridgeController above is a
     * separate method for the same type.
     */
    BridgeController injectBridge(BridgeController bridgeController);

    AutoSavePhotoController injectAutoSave(AutoSavePhotoController autoSavePhotoController);

    default void injectH5Btn(H5BtnController h5BtnController) {
        injectH5BtnController(h5BtnController);
    }

    // PermissionController has no @Inject members: nothing to set.
    default void injectPermission(PermissionController permissionController) {
    }

    /**
     * Takes and returns DeepLinkController, the concrete type that PreviewModule binds to
     * IDeepLinkController.
     */
    DeepLinkController injectDeepLink(DeepLinkController deepLinkController);

    /**
     * Same path as injectBeautyIntensityController, reached under this name.
     */
    default void injectExposure(BeautyIntensityController beautyIntensityController) {
        injectBeautyIntensityController(beautyIntensityController);
    }

    ReportController injectReport(ReportController reportController);

    AutoTestController injectAutoTest(AutoTestController autoTestController);

    default void injectOperation(OperationController operationController) {
        injectOperationMembers(operationController);
    }

    interface FeedSubcomponentBuilder {
        /**
         * Supplies the BasicCameraPlugin that PreviewModule.providePreviewControl needs as its
         * parameter, and returns the builder so the calls can chain before build().
         */
        FeedSubcomponentBuilder cameraDependency(BasicCameraPlugin camera);

        FeedSubcomponent build();
    }
}
