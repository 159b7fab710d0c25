/*
 * Adapts SeekBar's callbacks to SliderChangeListener. Only user-driven changes reach onChange, and
 * only when onPreChange returns true. Touch start and end pass the current progress to onBegin and
 * onFreeze. Setting currPosition from code moves the bar without calling onChange.
 */
package com.ixdenor.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** A 0–100 slider of the video preview. */
class SliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SeekBar(context, attrs) {

    private var drawProgressText = true

    var currPosition: Int
        get() = progress
        set(value) {
            progress = value
        }

    init {
        max = 100
    }

    fun setDrawProgressText(draw: Boolean) {
        drawProgressText = draw
    }

    fun setOnSliderChangeListener(listener: SliderChangeListener) {
        // This replaces any OnSeekBarChangeListener set earlier on the bar.
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                if (fromUser && listener.onPreChange()) {
                    listener.onChange(value)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener.onBegin(seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onFreeze(seekBar.progress)
            }
        })
    }
}
