package com.garreza.beautyplus.rejected

import com.lemon.faceu.common.storage.PreferenceStore

/**
 * The rejected-face ("rescue film") switches of the album editor: enabled by the remote setting,
 * open when the user has not turned it off.
 */
class RejectedFaceChecker private constructor() {
    companion object {
        private const val KEY_ENABLED = "sys.rejected.face.enabled"
        private const val KEY_OPEN = "sys.rejected.face.open"
        private val instance = RejectedFaceChecker()

        @JvmStatic
        fun getInstance(): RejectedFaceChecker = instance
    }

    fun isEnabled(): Boolean = PreferenceStore.getInstance().getInt(KEY_ENABLED, 0) == 1

    fun isOpen(): Boolean = isEnabled() && PreferenceStore.getInstance().getInt(KEY_OPEN, 1) == 1
}
