package com.lemon.brush.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A switch between what the level bar sets (pen size or opacity): a dot and a title.
 */
class BrushSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val point = View(context)
    private val title = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val side = (6 * resources.displayMetrics.density).toInt()
        addView(point, LayoutParams(side, side).apply { marginEnd = side })
        addView(title)
    }

    fun setPointBackground(resId: Int) {
        point.setBackgroundResource(resId)
    }

    /** @param showPoint whether the dot shows, i.e. whether there is a choice to make */
    fun setTitle(resId: Int, showPoint: Boolean) {
        title.setText(resId)
        point.visibility = if (showPoint) View.VISIBLE else View.INVISIBLE
    }

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
        title.alpha = if (selected) 1f else 0.5f
    }
}
