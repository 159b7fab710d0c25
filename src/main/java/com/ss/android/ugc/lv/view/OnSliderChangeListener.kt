/*
 * Slider callback base: onChange and onFreeze are required, and the other hooks default to true,
 * null, or nothing.
 */
package com.ss.android.ugc.lv.view

abstract class OnSliderChangeListener {
    open fun onPreChange(): Boolean = true

    open fun getShowText(value: Int): String? {
        return null
    }

    abstract fun onChange(value: Int)

    open fun onBegin(value: Int) {

    }

    abstract fun onFreeze(value: Int)
}
