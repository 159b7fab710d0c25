/*
 * Builds one square swatch per valid colour string and tags each swatch with its string, so
 * setColor can mark the matching one. A tap marks its swatch and then passes the parsed colour to
 * the listener.
 */
package com.lemon.brush.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The palette: one swatch a colour ("#RRGGBB"); a tap picks it.
 */
class BrushColorBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface ColorPickListener {
        fun onColorPicked(color: Int)
    }

    private var listener: ColorPickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setColorPicker(listener: ColorPickListener) {
        this.listener = listener
    }

    fun setColors(colors: List<String>) {
        removeAllViews()
        // This is 32 dp in pixels: at density 2 a swatch is 64 px wide, with a 16 px gap after it.
        val side = (32 * resources.displayMetrics.density).toInt()
        for (hex in colors) {
            // An unparsable string is skipped, so the bar can hold fewer swatches than the list
            // has entries.
            val color = try { Color.parseColor(hex) } catch (e: IllegalArgumentException) { continue }
            val swatch = View(context)
            swatch.setBackgroundColor(color)
            swatch.tag = hex
            swatch.setOnClickListener {
                setColor(hex)
                listener?.onColorPicked(color)
            }
            addView(swatch, LayoutParams(side, side).apply { marginEnd = side / 4 })
        }
    }

    /** Marks the swatch of this colour. */
    fun setColor(hex: String) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = hex.equals(getChildAt(i).tag as String, ignoreCase = true)
        }
    }
}
