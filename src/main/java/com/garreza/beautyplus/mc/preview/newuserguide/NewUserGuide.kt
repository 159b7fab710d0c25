/*
 * Keeps a persisted count of new-user guide showings and an enable flag in PreferenceStore. Each
 * isFinish call bumps the count; once it reaches maxTimes, FuCore is notified and the flag is
 * cleared.
 */
package com.garreza.beautyplus.mc.preview.newuserguide

import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.storage.PreferenceStore

class NewUserGuide {
    var maxTimes: Int = 0

    private val status: Int
        get() = PreferenceStore.getInstance().getInt(NewUserGuideKeys.TIMES_KEY, 0)

    val times: Int
        get() = status

    fun isFinish(): Boolean {
        // The count is saved before the check, so it grows even on the finishing call. With
        // maxTimes 3, stored 2 becomes 3 and finishes; maxTimes 0 finishes on the first call.
        val size = status + 1
        PreferenceStore.getInstance().setInt(NewUserGuideKeys.TIMES_KEY, size)
        if (size >= maxTimes) {
            finish()
            return true
        }
        return false
    }

    private fun finish() {
        FuCore.getInstance().onNewUserGuideFinished()
        PreferenceStore.getInstance().setInt(NewUserGuideKeys.ENABLE_KEY, 0)
    }

    fun enable() {
        PreferenceStore.getInstance().setInt(NewUserGuideKeys.ENABLE_KEY, 1)
    }

    val isEnable: Boolean
        get() = PreferenceStore.getInstance().getInt(NewUserGuideKeys.ENABLE_KEY, 0) != 0

    val isFirstBeautyPanelPending: Boolean
        get() {
            val status = PreferenceStore.getInstance().getString("sys_first_beauty_panel_open", "true")
            return "true" != status
        }
}
