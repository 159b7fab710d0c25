package com.garreza.beautyplus.subscribe.utils

/**
 * Told when a GIF has been downloaded to filePath and put into its view.
 */
interface GifLoadListener {
    fun onLoadSuccess(filePath: String)
}
