package com.ixdenor.libcutsame.utils

import android.content.Context
import com.ixdenor.libcutsame.prefs.PreferenceStore

/** Whether the preview still shows its "tap to edit" guide over the slots; kept across launches. */
class EditGuideSettings(context: Context) {
    private val store = PreferenceStore(context, "cut_same_edit_guide")

    fun shouldShowGuide(): Boolean = store.getBoolean(KEY_SHOW_GUIDE, true)

    fun setShowGuide(show: Boolean) {
        store.putBoolean(KEY_SHOW_GUIDE, show)
    }

    private companion object {
        const val KEY_SHOW_GUIDE = "show_click_to_edit_guide"
    }
}
