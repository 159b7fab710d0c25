package com.lemon.faceu.plugin.camera.grid

/**
 * The multi-grid layouts the settings offer, by grid id: 1 a 2x2 regular grid, 2 a ring, 3 a
 * diagonal split; any other id a single full frame.
 */
object GridHelper {

    @JvmStatic
    fun getGridType(gridId: Int): GridConfig = when (gridId) {
        1 -> GridConfig(1, 2, 2, 0.75f, false)
        2 -> GridConfig(2, 1, 2, 1f, false)
        3 -> GridConfig(3, 2, 2, 1f, false)
        else -> GridConfig(1, 1, 1, 0.75f, false)
    }
}
