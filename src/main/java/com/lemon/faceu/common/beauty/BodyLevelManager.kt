package com.lemon.faceu.common.beauty

import com.lemon.faceu.common.storage.EffectLevelStore

/**
 * The body tab's levels (slim, legs, waist… items 90026–90034), by item id, kept under the body
 * effect type (21) in the level store. setLevel follows the slider, saveLevel stores when the
 * slider is let go, reset puts every stored body level back to the default.
 */
class BodyLevelManager private constructor() {

    private val levels = HashMap<Long, Int>()
    private val adjustedIds = LinkedHashSet<Long>()

    fun getDefaultValue(id: Long): Int = DEFAULT_LEVEL

    fun getLevel(id: Long): Int = levels[id] ?: EffectLevelStore.getInstance()["$id", BODY_TYPE]

    /** The body sliders run one way, from the default up. */
    fun isTwoWayMode(id: Long): Boolean = false

    fun setLevel(id: Long, level: Int) {
        levels[id] = level
        adjustedIds.add(id)
    }

    fun saveLevel(id: Long, level: Int) {
        setLevel(id, level)
        EffectLevelStore.getInstance().setLevel("$id", BODY_TYPE, level, true)
    }

    /** The ids set since start, which reset has put back to the default. */
    fun getAdjustedIds(): List<Long> = ArrayList(adjustedIds)

    fun reset() {
        adjustedIds.addAll(FIRST_BODY_ID..LAST_BODY_ID)
        for (id in adjustedIds) {
            levels[id] = DEFAULT_LEVEL
            EffectLevelStore.getInstance().setLevel("$id", BODY_TYPE, DEFAULT_LEVEL, true)
        }
    }

    companion object {
        private const val BODY_TYPE = 21
        private const val DEFAULT_LEVEL = 0
        private const val FIRST_BODY_ID = 90026L
        private const val LAST_BODY_ID = 90034L

        @JvmField
        val instance = BodyLevelManager()
    }
}
