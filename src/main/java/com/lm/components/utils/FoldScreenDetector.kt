/*
 * Combines the registered FoldScreenDevice checkers, starting with one DefaultFoldScreenChecker,
 * and answers each query with a logical OR across them. The fold-screen answer is computed once
 * and cached, while posture queries are re-evaluated on every call, and only when the device
 * counts as a fold screen.
 */
package com.lm.components.utils

object FoldScreenDetector : FoldScreenDevice {
    private val devices = mutableSetOf<FoldScreenDevice>()
    /**
     * -1 means not yet computed, 0 means no fold screen, 1 means fold screen.
     */
    private var cachedFoldState = -1

    init {
        devices.add(DefaultFoldScreenChecker())
    }

    override fun isFoldScreen(): Boolean {
        if (cachedFoldState < 0) {
            cachedFoldState = if (devices.map { it.isFoldScreen() }.reduce { acc, result -> acc || result }) 1 else 0
        }
        return cachedFoldState > 0
    }

    override fun isFoldScreenInA(): Boolean {
        return isFoldScreen() && devices.map { it.isFoldScreenInA() }.reduce { acc, result -> acc || result }
    }

    override fun isFoldScreenInB(): Boolean {
        return isFoldScreen() && devices.map { it.isFoldScreenInB() }.reduce { acc, result -> acc || result }
    }

    override fun isFoldScreenInC(): Boolean {
        return isFoldScreen() && devices.map { it.isFoldScreenInC() }.reduce { acc, result -> acc || result }
    }

    fun isScreenExpand() = isFoldScreenInC()
}
