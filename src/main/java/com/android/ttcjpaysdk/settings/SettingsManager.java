package com.android.ttcjpaysdk.settings;

import org.json.JSONObject;

/**
 * The SDK settings the pay server hands out: their version and whether withdraw and the bank-card
 * list open as H5 pages instead of the native screens.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private volatile boolean settingsLoaded;
    private String lastModified = "";
    private boolean withdrawH5Enabled;
    private boolean bankCardListH5Enabled;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    void update(JSONObject settings) {
        lastModified = settings.optString("last_modified");
        withdrawH5Enabled = settings.optBoolean("withdraw_h5");
        bankCardListH5Enabled = settings.optBoolean("bankcard_list_h5");
        settingsLoaded = true;
    }

    public boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    public String getLastModified() {
        return lastModified;
    }

    public boolean isWithdrawH5Enabled() {
        return withdrawH5Enabled;
    }

    public boolean isBankCardListH5Enabled() {
        return bankCardListH5Enabled;
    }
}
