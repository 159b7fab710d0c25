/*
 * Settings contract for the pure filter panel: an on/off mode, plus a default or VIP group choice
 * with a query for the VIP state.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

public interface PureSettingsStore {
    void setMode(int mode);
    boolean isModeOn();

    void useDefaultGroup();
    void useVipGroup();
    boolean isVipGroupOn();
}
