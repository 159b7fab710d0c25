package com.garreza.beautyplus.mc.preview.business;

import com.garreza.beautyplus.mc.preview.panel.controller.PanelController;

/**
 * Dagger members injector of BusinessController: sets its filter panel controller.
 */
public final class BusinessMembersInjector {
    private BusinessMembersInjector() {
    }

    public static void injectMember(BusinessController instance, PanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }
}
