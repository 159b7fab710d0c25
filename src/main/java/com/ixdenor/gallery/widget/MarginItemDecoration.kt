/*
 * Adds spacing along the scroll axis between the items of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets finds the item's layout position and the last index, then
 * one of two helpers fills outRect. By default each item except the last gets a margin after it;
 * with midwayOnly false, each item gets a margin before it and the last also gets one after. Other
 * layout managers get the default offsets.
 */
package com.ixdenor.gallery.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView子项目ItemDecoration
 *
 */
class MarginItemDecoration(private val margin: Int, private val midwayOnly: Boolean = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        when (layoutManager) {
            is LinearLayoutManager -> {
                // Last index taken from the state, so with 5 items tailPosition is 4.
                val tailPosition = state.itemCount - 1
                // This is the item's own position; it is -1 (RecyclerView.NO_POSITION) when the
                // view has no layout position.
                val headPosition = parent.getChildLayoutPosition(view)
                if (midwayOnly) {
                    setTrailingOffset(outRect, headPosition, tailPosition, layoutManager.orientation)
                } else {
                    setMidwayOffsets(outRect, headPosition, tailPosition, layoutManager.orientation)
                }
            }
            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    /**
     * Puts the margin on the right edge (horizontal) or the bottom edge (vertical). With 5 items,
     * positions 0 to 3 get it, while position 4 or -1 gets 0, so no space follows the last item.
     */
    private fun setTrailingOffset(outRect: Rect, headPosition: Int, tailPosition: Int, orientation: Int) {
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                outRect.set(0, 0, when {
                    headPosition < 0 || tailPosition <= headPosition -> 0
                    else                                             -> margin
                }, 0)
            }
            else                           -> {
                outRect.set(0, 0, 0, when {
                    headPosition < 0 || tailPosition <= headPosition -> 0
                    else                                             -> margin
                })
            }
        }
    }

    /**
     * The leading edge gets the margin for any position up to the last, -1 included. The trailing
     * edge gets it only on the last item, so margins appear at both ends as well as between items.
     */
    private fun setMidwayOffsets(outRect: Rect, headPosition: Int, tailPosition: Int, orientation: Int) {
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                outRect.set(when {
                    headPosition <= tailPosition -> margin
                    else                         -> 0
                }, 0, when {
                    headPosition == tailPosition -> margin
                    else                         -> 0
                }, 0)
            }
            else                           -> {
                outRect.set(0, when {
                    headPosition <= tailPosition -> margin
                    else                         -> 0
                }, 0, when {
                    headPosition == tailPosition -> margin
                    else                         -> 0
                })
            }
        }
    }

}
