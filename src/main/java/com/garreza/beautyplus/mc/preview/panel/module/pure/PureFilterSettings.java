/*
 * Process-wide settings for the filter panel. The chosen filter group id is persisted in
 * PreferenceStore under "user_filter_group_id", and the mode and VIP-unlocked flags live only in
 * memory. isVipGroupOn needs both the VIP group id and an applied style effect from StyleManager.
 * PurePresenter clears the unlocked flag whenever a filter is applied, and reads it when the panel
 * opens.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import com.garreza.beautyplus.o.StyleManager;
import com.lemon.faceu.common.storage.PreferenceStore;

public class PureFilterSettings implements PureSettingsStore {
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    private static final int DEFAULT_GROUP_ID = 3;
    private static final int NO_GROUP_ID = -1;

    private int mode = MODE_OFF;
    private boolean vipUnlocked = false;
    /**
     * Read once, when the singleton is first created; if nothing has been stored yet, it starts as
     * DEFAULT_GROUP_ID (3).
     */
    private int groupId = PreferenceStore.getInstance().getInt("user_filter_group_id", DEFAULT_GROUP_ID);

    /**
     * The holder idiom builds the instance lazily, on the first getInstance call, and the JVM's
     * class initialisation makes that creation happen only once.
     */
    private static final class InstanceHolder {
        private static final PureFilterSettings INSTANCE = new PureFilterSettings();
    }

    private PureFilterSettings() {

    }

    public static PureFilterSettings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isModeOn() {
        return mode == MODE_ON;
    }

    private int getGroupId() {
        return groupId;
    }

    @Override
    public void useDefaultGroup() {
        // Each group switch writes the new id straight back to preferences, so the choice outlives
        // the process.
        groupId = DEFAULT_GROUP_ID;
        saveGroupId();
    }

    @Override
    public void useVipGroup() {
        groupId = 10;
        saveGroupId();
    }

    private void saveGroupId() {
        PreferenceStore.getInstance().setInt("user_filter_group_id", groupId);
    }

    @Deprecated
    @Override
    public boolean isVipGroupOn() {
        // True only when the stored group is 10 and StyleManager reports an applied effect; either
        // one alone gives false.
        boolean vipGroup = getGroupId() == 10;
        boolean effectApplied = StyleManager.getInstance().isEffectApplied();
        return vipGroup && effectApplied;
    }

    public void setVipUnlocked(boolean vipUnlocked) {
        this.vipUnlocked = vipUnlocked;
    }

    public boolean isVipUnlocked() {
        return vipUnlocked;
    }
}
