package com.garreza.beautyplus.mc.preview.panel.module.beauty

import com.lemon.faceu.common.storage.PreferenceStore

/**
 * Which beauty panel tabs are on: the body tab and the filter panel, kept in the app's
 * preferences (both on unless set off) and read again by load().
 */
object BeautyConfig {
    private const val KEY_BODY_ENABLED = "beauty_body_enabled"
    private const val KEY_FILTER_PANEL_ENABLED = "beauty_filter_panel_enabled"

    @JvmStatic
    var isBodyEnabled: Boolean = true
        private set

    private var filterPanelEnabled = true

    init {
        load()
    }

    fun load() {
        val store = PreferenceStore.getInstance()
        isBodyEnabled = store.getInt(KEY_BODY_ENABLED, 1) == 1
        filterPanelEnabled = store.getInt(KEY_FILTER_PANEL_ENABLED, 1) == 1
    }

    fun isFilterPanelEnabled(): Boolean = filterPanelEnabled

    /** The body tab's state as the looks report sends it. */
    fun getBodyParams(): String = if (isBodyEnabled) "body_on" else "body_off"
}
