/*
 * Settings entity whose show value is read from the JSON key show and defaults to 1.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
@SettingsEntity(key = "ulike_pose_game_enable")
class PostureGameEntity {

    fun enable(): Boolean {
        return false
    }

    @JSONField(name = "show")
    var show: Int = 1
}
