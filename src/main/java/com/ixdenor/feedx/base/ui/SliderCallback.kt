/*
 * Base slider callback: subclasses must implement onFreeze and onChange; onPreChange returns true
 * and getShowText returns null unless overridden.
 */
package com.ixdenor.feedx.base.ui

abstract class SliderCallback {
    open fun onPreChange(): Boolean {
        return true
    }

    open fun onBegin(progress: Int) {}

    abstract fun onFreeze(progress: Int)

    abstract fun onChange(progress: Int)

    open fun getShowText(progress: Int): String? {
        return null
    }
}
