/*
 * Six static setters each write one lateinit field of H5BtnController, and together they cover
 * every injected field it declares. The class holds no providers and is never instantiated. All
 * six must run before adjustForCameraRatio or the game listener's callbacks, because reading a
 * lateinit field that is still unset throws UninitializedPropertyAccessException.
 */
package com.garreza.beautyplus.mc.preview.webgame;

import com.garreza.beautyplus.mc.preview.background.ICameraBgController;
import com.garreza.beautyplus.mc.preview.control.ICameraApiController;
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;
import com.garreza.beautyplus.mc.preview.setting.ISettingController;
import com.garreza.beautyplus.mc.preview.shutter.IShutterController;

/**
 * Dagger members injector of H5BtnController: sets the controllers the pose game entry uses.
 */
public final class H5BtnControllerMembersInjector {
    /**
     * The private constructor leaves the static setters as the only way in.
     */
    private H5BtnControllerMembersInjector() {
    }

    /**
     * Values are stored as given. A null passed from Java makes the field read as uninitialized,
     * so the failure shows only at its first use.
     */
    public static void injectBackgroundApi(H5BtnController instance, ICameraBgController cameraBgController) {
        instance.cameraBgController = cameraBgController;
    }

    public static void injectCommonMcController(H5BtnController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    public static void injectPreviewControl(H5BtnController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void injectPanelController(H5BtnController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    public static void injectShutterView(H5BtnController instance, IShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void injectPreviewSettingView(H5BtnController instance, ISettingController settingController) {
        instance.settingController = settingController;
    }
}
