package com.lemon.faceu.common.legal

import android.content.Context
import com.lemon.faceu.common.core.FuCore

/**
 * Which version of the privacy declaration the user accepted, kept on the device. The policy has
 * an update when an earlier version was accepted but not the current one.
 */
object LegalStore {
    const val POLICY_VERSION = 1
    private const val PREFS = "fu_legal"
    private const val KEY_ACCEPTED_VERSION = "accepted_version"

    private fun acceptedVersion(): Int =
        FuCore.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(KEY_ACCEPTED_VERSION, 0)

    @JvmStatic
    fun isAccepted(): Boolean = acceptedVersion() >= POLICY_VERSION

    @JvmStatic
    fun hasPolicyUpdate(): Boolean = acceptedVersion() in 1 until POLICY_VERSION

    @JvmStatic
    fun accept() {
        FuCore.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt(KEY_ACCEPTED_VERSION, POLICY_VERSION).apply()
    }
}
