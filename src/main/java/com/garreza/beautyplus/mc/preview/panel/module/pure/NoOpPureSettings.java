/*
 * A do-nothing settings store: mode is never on, setMode is ignored, and the default and VIP group
 * calls only flip an in-memory flag that isVipGroupOn returns.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

public class NoOpPureSettings implements PureSettingsStore {
    private boolean vipUnlocked;

    @Override
    public void setMode(int mode) {
    }

    @Override
    public boolean isModeOn() {
        return false;
    }

    @Override
    public void useDefaultGroup() {
        vipUnlocked = false;
    }

    @Override
    public void useVipGroup() {
        vipUnlocked = true;
    }

    @Override
    public boolean isVipGroupOn() {
        return vipUnlocked;
    }
}
