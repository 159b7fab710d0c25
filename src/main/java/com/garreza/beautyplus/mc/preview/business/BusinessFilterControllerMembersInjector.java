package com.garreza.beautyplus.mc.preview.business;

import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;

/**
 * Dagger members injector of BusinessFilterController: sets its filter panel controller.
 */
public final class BusinessFilterControllerMembersInjector {
    private BusinessFilterControllerMembersInjector() {
    }

    public static void injectMember(BusinessFilterController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }
}
