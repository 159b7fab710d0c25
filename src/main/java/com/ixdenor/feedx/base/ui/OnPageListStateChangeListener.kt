package com.ixdenor.feedx.base.ui

/**
 * Every callback is abstract, so implementers must define all five.
 */
interface OnPageListStateChangeListener {
    fun onDragStart()

    fun onDragEnd()

    fun onSelectedChanged(selected: Boolean)

    fun onLoadingChanged(loading: Boolean)

    fun onEnabledChanged(isEnabled: Boolean)
}
