package com.lemon.faceu.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.garreza.beautyplus.albumimport.ParamDefaults
import com.lemon.faceu.common.core.FuCore

/**
 * The stored level (0–100) of each effect item, keyed by the item's id and effect type. A level
 * that was never stored reads as the default for its type (ParamDefaults).
 */
class EffectLevelStore private constructor() {

    private val prefs: SharedPreferences by lazy {
        FuCore.getCore().context.getSharedPreferences("effect_level", Context.MODE_PRIVATE)
    }

    operator fun get(key: String, type: Int): Int = prefs.getInt(levelKey(key, type), getDefaultValue(key, type))

    fun getDefaultValue(key: String, type: Int): Int = ParamDefaults().getDefaultLevel(key, type)

    fun setLevel(key: String, type: Int, level: Int, commit: Boolean) {
        val editor = prefs.edit().putInt(levelKey(key, type), level)
        if (commit) editor.commit() else editor.apply()
    }

    private fun levelKey(key: String, type: Int) = "${type}_$key"

    companion object {
        private val INSTANCE = EffectLevelStore()

        @JvmStatic
        fun getInstance(): EffectLevelStore = INSTANCE
    }
}
