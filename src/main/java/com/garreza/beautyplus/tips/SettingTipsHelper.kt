package com.garreza.beautyplus.tips

import com.lemon.faceu.common.constants.SysSettingKeys
import com.lemon.faceu.common.storage.PreferenceStore

/**
 * The camera-setting entry tip: once the user has opened the settings, the tip is done for good.
 */
object SettingTipsHelper {

    @JvmStatic
    fun onSettingClicked() {
        PreferenceStore.getInstance().setInt(SysSettingKeys.CameraSettingTipsKey, 1)
        PreferenceStore.getInstance().flush()
    }
}
