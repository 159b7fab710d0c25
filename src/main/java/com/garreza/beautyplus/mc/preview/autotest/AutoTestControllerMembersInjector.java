/*
 * Assigns the common controller to an AutoTestController's field; the class offers only this
 * static helper, and its private constructor keeps it from being instantiated.
 */
package com.garreza.beautyplus.mc.preview.autotest;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;

/**
 * Dagger members injector of AutoTestController: sets its common controller.
 */
public final class AutoTestControllerMembersInjector {
    private AutoTestControllerMembersInjector() {
    }

    public static void injectCommonMcController(AutoTestController instance, ICommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }
}
