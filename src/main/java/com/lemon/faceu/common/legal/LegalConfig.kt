package com.lemon.faceu.common.legal

import androidx.annotation.Keep
import com.lemon.faceu.common.ttsettings.module.SettingsEntity

/** The texts of the privacy and terms dialog, and the policy version they belong to. */
@SettingsEntity(key = "legal_declare_config")
@Keep
class LegalConfig {
    var title: String = ""
    var content: String = ""
    var version: Int = 0
}
