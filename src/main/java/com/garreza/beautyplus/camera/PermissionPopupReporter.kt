/*
 * Turns the camera page's permission prompts into two report events on the TOUTIAO channel. Each
 * public function fixes the permission name and hands off. The four prompt functions go to
 * enter(), which sends show_system_permission_popup. The four answer functions go to result(),
 * which sends click_system_permission_popup. @JvmStatic lets Java call them as static methods.
 */
package com.garreza.beautyplus.camera

import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * Reports the system permission prompts of the camera page: when one is asked for and what the
 * user answered (granted, and whether Android will no longer show it).
 */
object PermissionPopupReporter {

    /**
     * The "Normal" variants fix enter_from to "normal"; only the storage prompt takes it from the
     * caller.
     */
    @JvmStatic
    fun reportCameraNormal() = enter("camera", "normal")

    @JvmStatic
    fun reportStorageEnter(enterFrom: String) = enter("storage", enterFrom)

    @JvmStatic
    fun reportPhoneStateNormal() = enter("phone_state", "normal")

    @JvmStatic
    fun reportMicNormal() = enter("mic", "normal")

    @JvmStatic
    fun reportCamera(granted: Boolean, showedClosed: Boolean, enterFrom: String) =
        result("camera", granted, showedClosed, enterFrom)

    @JvmStatic
    fun reportStorage(granted: Boolean, showedClosed: Boolean, enterFrom: String) =
        result("storage", granted, showedClosed, enterFrom)

    @JvmStatic
    fun reportPhoneState(granted: Boolean, showedClosed: Boolean, enterFrom: String) =
        result("phone_state", granted, showedClosed, enterFrom)

    @JvmStatic
    fun reportMic(granted: Boolean, showedClosed: Boolean, enterFrom: String) =
        result("mic", granted, showedClosed, enterFrom)

    private fun enter(permission: String, enterFrom: String) {
        ReportManager.report("show_system_permission_popup",
            mapOf("permission" to permission, "enter_from" to enterFrom), ReportChannel.TOUTIAO)
    }

    /**
     * Example: reportMic(false, true, "normal") sends permission=mic, enter_from=normal,
     * action=deny, never_ask=1.
     */
    private fun result(permission: String, granted: Boolean, showedClosed: Boolean, enterFrom: String) {
        ReportManager.report("click_system_permission_popup", mapOf("permission" to permission,
            "enter_from" to enterFrom, "action" to if (granted) "allow" else "deny",
            "never_ask" to if (showedClosed) "1" else "0"), ReportChannel.TOUTIAO)
    }
}
