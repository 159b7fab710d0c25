package com.lemon.faceu.common.beauty

import com.lemon.faceu.common.storage.EffectLevelStore

/**
 * The clarify (sharpen) level, item 90036, as the beauty panel shows and sets it. It is stored
 * where the camera reads it (EffectDefaults.getClarifyValue: item 90036 of type 3); load reads it
 * again, reset sets it back to 0, the level the panel then shows.
 */
class ClarifyLevelManager private constructor() {

    private var level = EffectDefaults.getClarifyValue()

    fun load() {
        level = EffectDefaults.getClarifyValue()
    }

    fun getLevel(): Int = level

    fun getDefaultValue(): Int = DEFAULT_LEVEL

    fun setLevel(level: Int) {
        this.level = level
        EffectLevelStore.getInstance().setLevel(ITEM_ID, SMOOTH_TYPE, level, false)
    }

    fun reset() {
        setLevel(DEFAULT_LEVEL)
    }

    companion object {
        private const val ITEM_ID = "90036"
        private const val SMOOTH_TYPE = 3
        private const val DEFAULT_LEVEL = 0

        @JvmField
        val instance = ClarifyLevelManager()
    }
}
