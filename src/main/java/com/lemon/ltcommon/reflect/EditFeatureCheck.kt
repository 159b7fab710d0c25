package com.lemon.ltcommon.reflect

import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * Editing features the server has switched off: the names listed under "disabled_features" in
 * the "edit_feature_config" setting (e.g. "save_picture", "save_video", "other").
 */
object EditFeatureCheck {
    @JvmStatic
    fun isDisabled(feature: String): Boolean {
        val list = TtSettingsManager.getInstance().getSettingJson("edit_feature_config")
            ?.optJSONArray("disabled_features") ?: return false
        for (i in 0 until list.length()) {
            if (list.optString(i) == feature) return true
        }
        return false
    }
}
