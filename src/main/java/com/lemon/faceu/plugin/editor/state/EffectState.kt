package com.lemon.faceu.plugin.editor.state

/**
 * The album editor's adjust values by edit id: each id keeps its level; levels start at the
 * default (0, the middle of a two-way bar).
 */
class EffectState {
    private val values = HashMap<Int, Int>()

    fun setValue(id: Int, level: Int) {
        values[id] = level
    }

    fun getValue(id: Int): Int = values[id] ?: getDefaultValue(id)

    fun getDefaultValue(id: Int): Int = 0

    fun isTwoWay(id: Int): Boolean = true

    /** An id whose level differs from its default counts as used. */
    fun isEffectUsed(): Boolean = values.any { (id, level) -> level != getDefaultValue(id) }

    fun reset() {
        values.clear()
    }
}
