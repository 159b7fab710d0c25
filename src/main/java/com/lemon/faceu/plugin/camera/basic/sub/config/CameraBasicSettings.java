/*
 * Stores the makeup switch under one fixed key as an int preference, 1 when enabled and 0 when
 * disabled, replacing any earlier value.
 */
package com.lemon.faceu.plugin.camera.basic.sub.config;

import com.lemon.faceu.common.storage.PreferenceStore;

/**
 * Basic camera switches kept in PreferenceStore.
 */
public final class CameraBasicSettings {
    private static final String KEY_MAKEUP_ENABLED = "sys.camera.makeup.enabled";

    private CameraBasicSettings() {
    }

    public static void setMakeupEnabled(boolean enabled) {
        PreferenceStore.getInstance().setInt(KEY_MAKEUP_ENABLED, enabled ? 1 : 0);
    }
}
