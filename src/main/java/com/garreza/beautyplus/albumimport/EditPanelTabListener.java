package com.garreza.beautyplus.albumimport;

/**
 * Told which tab of the album editor's panel was tapped (through TabClickDispatcher), one callback
 * per tab; each switches the panel to that tab's list and bars.
 */
public interface EditPanelTabListener {
    void onStyleTabSelected();

    void onFilterTabSelected();

    void onEditTabSelected();

    void onBeautyTabSelected();

    void onBodyTabSelected();

    void onMakeupTabSelected();

    void onCutTabSelected();
}
