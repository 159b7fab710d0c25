package com.garreza.beautyplus.mc.preview.control;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;
import com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityController;

/**
 * Dagger members injector of the beauty-intensity overlay's BeautyIntensityController: sets the camera
 * API controller and the common controller, by type.
 */
public final class BeautyIntensityControllerMembersInjector {
    private BeautyIntensityControllerMembersInjector() {
    }

    public static void injectMember(BeautyIntensityController instance, ICameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void injectMember(BeautyIntensityController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }
}
