package com.garreza.beautyplus.mc.preview.guide;

import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;

/**
 * Dagger members injector of UserGuideController: sets its filter panel controller.
 */
public final class UserGuideControllerMembersInjector {
    private UserGuideControllerMembersInjector() {
    }

    public static void injectMember(UserGuideController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }
}
