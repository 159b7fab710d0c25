/*
 * Contract for gallery visibility changes and reading the selected path.
 */
package com.garreza.beautyplus.albumimport

interface GalleryStateListener {
    fun onShow()

    fun onHide()

    fun getSelectedPath(): String?
}
