package com.garreza.beautyplus.smartbeauty

/**
 * Declares a single callback, onDestroyFinish, for implementers to receive.
 */
interface ScanListener {
    fun onDestroyFinish()
}
