package com.ixdenor.gallery.widget

/** The drag of a SliderView: begin, each change (when onPreChange allows it), and the release. */
interface SliderChangeListener {
    fun onBegin(value: Int)
    fun onChange(value: Int)
    fun onPreChange(): Boolean
    fun onFreeze(value: Int)
}
