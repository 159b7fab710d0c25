/*
 * Decides from a remote settings JSON whether the device's CPU type qualifies.
 */
package com.garreza.beautyplus.decorate.hdface

import com.lemon.faceu.common.ttsettings.TtSettingsManager

object HdFaceConfig {
    const val TYPE_NONE = -1
    const val TYPE_ZERO = 0
    const val TYPE_ONE = 1

    /**
     * 判断cpu类型是否匹配要求
     * @return true 是 false 否
     */
    fun isCpuTypeMatched(): Boolean{
        // A missing setting gives false, and a missing cpu_type defaults to TYPE_NONE, so only an
        // explicit 1 passes.
        val setting = TtSettingsManager.getInstance().getSettingJson("hd_face_config") ?: return false
        return setting.optInt("cpu_type", TYPE_NONE) == TYPE_ONE
    }
}
