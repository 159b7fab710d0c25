/*
 * Keeps an in-memory list of style ids, read once from a comma-joined preference string. Every
 * public read or change calls init first, and each change writes the whole list back.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style.category

import android.content.Context
import com.lemon.faceu.common.core.FuCore

/**
 * The styles used lately (the style panel's "usual" tab), newest first, kept in preferences.
 * Their switch entries get stable ids below zero, apart from the effects' resource ids.
 */
object StyleCategoryHolder {
    private const val PREFS = "style_category"
    private const val KEY_USUAL = "usual_ids"
    private const val MAX_USUAL = 10
    private const val USUAL_GROUP_ID = -8L

    private val usualIds = mutableListOf<Long>()
    private var loaded = false

    private fun prefs() = FuCore.getCore().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun init() {
        if (loaded) return
        loaded = true
        usualIds.clear()
        // An empty or unparsable entry gives null and is skipped, so an empty preference yields an
        // empty list.
        prefs().getString(KEY_USUAL, "")!!.split(',').mapNotNullTo(usualIds) { it.toLongOrNull() }
    }

    @JvmStatic
    fun getList(): List<Long> {
        init()
        return usualIds.toList()
    }

    @JvmStatic
    fun getUsualGroupId(): Long = USUAL_GROUP_ID

    /**
     * 0 becomes -1 and 5 becomes -6.
     */
    fun getStableId(id: Long): Long = -id - 1

    fun selectStyle(styleId: Long) {
        init()
        usualIds.remove(styleId)
        usualIds.add(0, styleId)
        // The picked id moves to the front, and past ten entries the oldest at the end are
        // dropped.
        while (usualIds.size > MAX_USUAL) usualIds.removeAt(usualIds.size - 1)
        save()
    }

    @JvmStatic
    fun removeUsualId(id: Long) {
        init()
        if (usualIds.remove(id)) save()
    }

    private fun save() {
        prefs().edit().putString(KEY_USUAL, usualIds.joinToString(",")).apply()
    }
}
