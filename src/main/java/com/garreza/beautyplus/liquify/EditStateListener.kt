/*
 * Single-method callback signalled when the edit state changes.
 */
package com.garreza.beautyplus.liquify

interface EditStateListener {
    fun onEditStateChanged()
}
