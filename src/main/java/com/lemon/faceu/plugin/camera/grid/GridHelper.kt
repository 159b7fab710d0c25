package com.lemon.faceu.plugin.camera.grid

/**
 * The multi-grid layouts the settings offer, by grid id: 1 a 2x2 regular grid, 2 a ring, 3 a
 * diagonal split; any other id a single full frame.
 */
object GridHelper {

    /** Whether the full-screen picture size fills the whole screen (no 9:16 bars). */
    @JvmField
    var isFullScreen: Boolean = false

    /** The picture sizes (GridStructHardCode's ratio types) the grid panel offers by default. */
    @JvmStatic
    fun getDefaultGrids(): List<Int> = listOf(0, 1, 2)

    /** All picture sizes, with the round and 9:16 ones when withExtra. */
    @JvmStatic
    fun getGrids(withExtra: Boolean): List<Int> = if (withExtra) listOf(0, 1, 2, 3, 4) else getDefaultGrids()

    @JvmStatic
    fun getGridType(gridId: Int): GridConfig = when (gridId) {
        1 -> GridConfig(1, 2, 2, 0.75f, false)
        2 -> GridConfig(2, 1, 2, 1f, false)
        3 -> GridConfig(3, 2, 2, 1f, false)
        else -> GridConfig(1, 1, 1, 0.75f, false)
    }
}
