package com.garreza.beautyplus.basisplatform.appsetting

/**
 * Keeps one settings question per type on screen: registering a new dialog dismisses the one
 * still open for that type.
 */
object AppSettingManager {
    private val dialogs = HashMap<AppSettingDialog.AppSettingType, AppSettingDialog>()

    fun register(dialog: AppSettingDialog, type: AppSettingDialog.AppSettingType) {
        val previous = dialogs.put(type, dialog)
        if (previous != null && previous !== dialog && previous.isShowing) {
            previous.dismiss()
        }
    }

    fun unregister(dialog: AppSettingDialog) {
        dialogs.entries.removeAll { it.value === dialog }
    }
}
