package com.lemon.faceu.common.legal

import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * Whether the user accepted the privacy policy and terms, and which policy version: a newer
 * version in the settings ([LegalConfig]) than the accepted one is a policy update.
 */
object LegalStore {
    private const val KEY_ACCEPTED = "legal_accepted"
    private const val KEY_ACCEPTED_VERSION = "legal_accepted_version"

    @JvmStatic
    fun isAccepted(): Boolean = PreferenceStore.getInstance().getInt(KEY_ACCEPTED, 0) == 1

    @JvmStatic
    fun hasPolicyUpdate(): Boolean {
        val version = TtSettingsManager.getInstance().getSettings(LegalConfig::class.java)?.version ?: 0
        return version > PreferenceStore.getInstance().getInt(KEY_ACCEPTED_VERSION, 0)
    }

    @JvmStatic
    fun accept() {
        val version = TtSettingsManager.getInstance().getSettings(LegalConfig::class.java)?.version ?: 0
        PreferenceStore.getInstance().setInt(KEY_ACCEPTED, 1)
        PreferenceStore.getInstance().setInt(KEY_ACCEPTED_VERSION, version)
        PreferenceStore.getInstance().flush()
    }
}
