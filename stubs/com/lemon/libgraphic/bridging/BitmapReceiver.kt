package com.lemon.libgraphic.bridging

import android.graphics.Bitmap

/**
 * Stand-in for libgraphic's export bridge: the renderer asks for a bitmap of the frame size,
 * draws the frame into it and then calls onExport.
 */
interface BitmapReceiver {
    fun getBitmap(width: Int, height: Int): Bitmap

    fun onExport()
}
