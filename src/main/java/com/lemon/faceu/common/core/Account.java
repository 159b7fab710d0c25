package com.lemon.faceu.common.core;

import com.lemon.faceu.common.storage.PreferenceStore;

/**
 * The signed-in user as far as this app keeps one: the uid set on sign-in (0 when signed out), the
 * phone (empty), the user's settings and config stores and the avatar key, kept on the device.
 */
public class Account {
    private final PreferenceStore userSettings = new PreferenceStore("fu_user_settings");
    private final PreferenceStore userConfig = new PreferenceStore("fu_user_config");

    public long getUid() {
        return userConfig.getLong("account_uid", 0L);
    }

    public void setUid(long uid) {
        userConfig.setLong("account_uid", uid);
    }

    public String getPhone() {
        return userConfig.getString("account_phone", "");
    }

    public void setAvatarKey(String avatarKey) {
        userConfig.setString("account_avatar_key", avatarKey);
    }

    public PreferenceStore getUserSettings() {
        return userSettings;
    }

    public PreferenceStore getUserConfig() {
        return userConfig;
    }
}
