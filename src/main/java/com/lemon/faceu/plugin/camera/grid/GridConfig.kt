package com.lemon.faceu.plugin.camera.grid

/**
 * One multi-grid layout: its type (1 regular, 2 ring, 3 diagonal), rows and columns, the cell
 * aspect ratio (width / height) and its cells, numbered row by row.
 */
class GridConfig(private val gridType: Int, private val rowCount: Int, private val columnCount: Int,
                 private val ratio: Float, private val circleGrid: Boolean) {

    private val sections: List<GridSection> = List(rowCount * columnCount) { GridSection(it, rowCount * columnCount == 1) }

    fun getGridType(): Int = gridType
    fun getRowCount(): Int = rowCount
    fun getColumnCount(): Int = columnCount
    fun getRatio(): Float = ratio
    fun getSections(): List<GridSection> = sections
    fun isCircleGrid(): Boolean = circleGrid
}
