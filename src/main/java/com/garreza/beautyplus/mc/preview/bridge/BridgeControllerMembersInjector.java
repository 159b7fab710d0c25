/*
 * Static helpers that each assign one controller field of a BridgeController, one method per
 * dependency and eight in all. Each call writes only its own field and overwrites any earlier
 * value, so the calls can run in any order and a repeated call keeps its last argument. The
 * private constructor keeps the class from being instantiated.
 */
package com.garreza.beautyplus.mc.preview.bridge;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.injection.IAutoSavePhotoController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController;

/**
 * Dagger members injector of BridgeController: sets the controllers the capture-to-edit bridge uses.
 */
public final class BridgeControllerMembersInjector {
    private BridgeControllerMembersInjector() {
    }

    public static void injectCommonMcController(BridgeController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    /**
     * Method names do not match their fields here: injectShutterView sets shutterController, and
     * injectPreviewSettingView sets settingController.
     */
    public static void injectShutterView(BridgeController instance, IShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void injectPreviewSettingView(BridgeController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }

    public static void injectAutoSaveController(BridgeController instance, IAutoSavePhotoController autoSavePhotoController) {
        instance.autoSavePhotoController = autoSavePhotoController;
    }

    public static void injectCameraTypeControl(BridgeController instance, ICameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    /**
     * Takes the concrete PanelController rather than an interface and stores it in
     * filterPanelController.
     */
    public static void injectPanelController(BridgeController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    /**
     * injectBackgroundApi fills cameraBgController, the same background contract that
     * CameraBgController implements.
     */
    public static void injectBackgroundApi(BridgeController instance, ICameraBgController cameraBgController) {
        instance.cameraBgController = cameraBgController;
    }

    public static void injectH5BtnController(BridgeController instance, IH5BtnController h5BtnController) {
        instance.h5BtnController = h5BtnController;
    }
}
