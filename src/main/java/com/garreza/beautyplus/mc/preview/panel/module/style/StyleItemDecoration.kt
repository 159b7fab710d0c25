/*
 * Indents RecyclerView items and draws a vertical marker beside the highlighted ones, leaving
 * subclasses to decide which position or tag counts as highlighted. getItemOffsets gives
 * highlighted items a wider left gap, and onDrawOver draws the marker inside that gap, placed
 * against each item's icon view. The fullScreen flag chooses the dot and line colors, and the
 * gallery flag chooses how far down the line is shifted.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garreza.beautyplus.R
import com.lemon.faceu.common.utils.CommonScreenUtils

abstract class StyleItemDecoration(private var fullScreen: Boolean, private var gallery: Boolean) :
    RecyclerView.ItemDecoration() {

    /**
     * This is the left inset for highlighted items, and the marker is drawn half this distance
     * left of the item, which puts it in the middle of the gap.
     */
    private val selectedOffset = CommonScreenUtils.dpToPx(12F)
    private val normalOffset = CommonScreenUtils.dpToPx(5F)
    private val paddingTop = CommonScreenUtils.dpToPx(4F)

    private val shortLineOffset = CommonScreenUtils.dpToPx(6.5F)
    private val longLineOffset = CommonScreenUtils.dpToPx(18F)

    private val radius = CommonScreenUtils.dpToPx(3F)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun shouldDrawDot(): Boolean = false
    fun shouldDrawLine(): Boolean = true
    fun isFullScreen() = fullScreen
    fun isGallery() = gallery

    fun setFullScreen(value: Boolean) {
        fullScreen = value
    }

    fun setGallery(value: Boolean) {
        gallery = value
    }

    private fun getDotColor(): Int {
        return if (fullScreen) {
            Color.parseColor("#80ffffff")
        } else {
            Color.parseColor("#FF8AB4")
        }
    }

    private fun getLineColor(): Int {
        return if (fullScreen) {
            Color.parseColor("#33FFFFFF")
        } else {
            Color.parseColor("#334A4A4A")
        }
    }

    /**
     * The paints start from the constructor's fullScreen value. setFullScreen changes only the
     * flag, so the line keeps its old color until applyFullScreen recolors both paints.
     */
    init {
        dotPaint.color = getDotColor()
        linePaint.color = getLineColor()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (isHighlighted(position, view.tag)) {
            outRect.left = selectedOffset
        } else {
            outRect.left = normalOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (isHighlighted(position, view.tag)) {
                if (shouldDrawDot()) {
                    val x = view.left - selectedOffset / 2
                    val y = (view.top + view.bottom) / 2 + paddingTop
                    dotPaint.color = getDotColor()
                    c?.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), dotPaint)
                }

                if (shouldDrawLine()) {
                    // Every item view must contain a view with this id, or the non-null assertion
                    // throws. The line spans the icon's height, shifted down by 18dp in gallery
                    // mode or 6.5dp otherwise; if 18dp is 54px, an icon spanning 20..80 gives a
                    // line from 74 to 134.
                    val iconView = view.findViewById<View>(R.id.iv_filter_item_icon)!!
                    val x = view.left - selectedOffset / 2
                    val startY = iconView.top + if (gallery) longLineOffset else shortLineOffset
                    val endY = iconView.bottom + if (gallery) longLineOffset else shortLineOffset
                    c?.drawLine(
                        x.toFloat(), startY.toFloat(),
                        x.toFloat(), endY.toFloat(),
                        linePaint
                    )
                }
            }
        }
    }

    fun applyFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        dotPaint.color = getDotColor()
        linePaint.color = getLineColor()
    }

    abstract fun isHighlighted(position: Int, tag: Any?): Boolean

}
