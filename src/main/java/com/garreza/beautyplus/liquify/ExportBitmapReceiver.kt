/*
 * Receives an exported image. getBitmap lazily creates one target bitmap and keeps it. onExport
 * hands that bitmap to LiquifyCache, replacing and recycling the previous one, and then runs the
 * callback. If getBitmap was never called, onExport instead posts a failure toast and the callback
 * never runs.
 */
package com.garreza.beautyplus.liquify

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import com.lemon.libgraphic.bridging.BitmapReceiver
import com.lemon.ltcommon.reflect.DelayedTasks
import com.lm.components.utils.ToastUtils

class ExportBitmapReceiver(
        var context: Context,
        val callback: () -> Unit) : BitmapReceiver {
    private var bitmap: Bitmap? = null

    override fun onExport() {
        bitmap?.apply {
            LiquifyCache.getInstance().replaceBitmap(this@apply)
            callback()
        } ?: DelayedTasks.post {
            ToastUtils.makeText(context, "图片生成失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getBitmap(width: Int, height: Int): Bitmap {
        if (bitmap == null) {
            // Only the first call allocates; later calls return the same bitmap whatever size they
            // ask for. Non-positive sizes get a 1x1 bitmap so a non-null Bitmap is always
            // returned.
            bitmap = if (width > 0 && height > 0) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) //could not be none
            }
        }
        return bitmap!!
    }
}
