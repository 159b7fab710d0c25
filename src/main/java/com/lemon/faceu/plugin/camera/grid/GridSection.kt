package com.lemon.faceu.plugin.camera.grid

/**
 * One cell of a multi-grid shot. A full-frame cell takes the whole picture, so no mask is drawn
 * around it.
 */
class GridSection(val index: Int, private val fullFrame: Boolean) {
    fun isFullFrame(): Boolean = fullFrame
}
