package com.lemon.faceu.common.legal

import androidx.annotation.Keep

import com.lemon.faceu.common.ttsettings.module.SettingsEntity

/**
 * The privacy declaration text from the settings key legal_config; when set, it replaces the
 * bundled title and content of the privacy dialog.
 */
@SettingsEntity(key = "legal_config")
@Keep
class LegalConfig {
    var title: String = ""
    var content: String = ""
}
