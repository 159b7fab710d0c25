/*
 * Combines device-specific fold detectors into single answers by OR-ing each detector's result.
 * Whether the device folds is computed once and cached. The three state checks require that cached
 * result first, then ask every detector again on each call, so they follow the live screen state.
 */
package com.ss.android.ugc.lv.util

object FoldScreenUtils : FoldScreen {
    /**
     * Holds one detector from construction on, and reduce below needs a non-empty collection or it
     * throws.
     */
    private val devices = mutableSetOf<FoldScreen>().apply {
        add(HuaWeiMateXFoldScreen())
    }

    /**
     * Tri-state cache: -1 means not yet computed, 1 foldable, 0 not foldable.
     */
    private var cachedFoldScreen = -1

    override fun isFoldScreen(): Boolean {
        if (cachedFoldScreen < 0) {
            // The OR keeps going through every detector, so each one's check runs on this first
            // call.
            cachedFoldScreen = if (devices.map {
                    it.isFoldScreen()
                }.reduce { acc, b ->
                    acc or b
                }) {
                1
            } else {
                0
            }
        }
        return cachedFoldScreen > 0
    }

    override fun isFoldScreenInA(): Boolean {
        // The && short-circuits, so non-foldable devices never reach the detectors' state checks.
        return isFoldScreen() && devices.map {
            it.isFoldScreenInA()
        }.reduce { acc, b ->
            acc or b
        }
    }

    override fun isFoldScreenInB(): Boolean {
        return isFoldScreen() && devices.map {
            it.isFoldScreenInB()
        }.reduce { acc, b ->
            acc or b
        }
    }

    override fun isFoldScreenInC(): Boolean {
        return isFoldScreen() && devices.map {
            it.isFoldScreenInC()
        }.reduce { acc, b ->
            acc or b
        }
    }

    /**
     * Expanded means state C.
     */
    fun isScreenExpand() = isFoldScreenInC()

}
