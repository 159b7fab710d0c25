package com.lm.components.permission

import android.content.Context

/** Keeps whether the user ticked the permission guide's check box. */
object PermissionGuideStore {
    private const val PREFS = "permission_guide"
    private const val KEY_CHECKED = "guide_checked"

    fun updateState(context: Context, checked: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CHECKED, checked).apply()
    }
}
