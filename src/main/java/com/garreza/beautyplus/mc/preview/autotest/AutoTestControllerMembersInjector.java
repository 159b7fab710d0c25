package com.garreza.beautyplus.mc.preview.autotest;

import com.garreza.beautyplus.mc.preview.controller.CommonMcController;

/**
 * Dagger members injector of AutoTestController: sets its common controller.
 */
public final class AutoTestControllerMembersInjector {
    private AutoTestControllerMembersInjector() {
    }

    public static void injectCommonMcController(AutoTestController instance, CommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }
}
