/*
 * Process-wide holder for the bitmap and file path the liquify screen works on. replaceBitmap
 * recycles the old bitmap before storing the new one, and clear recycles it and resets both
 * fields.
 */
package com.garreza.beautyplus.liquify

import android.graphics.Bitmap
import kotlin.jvm.JvmStatic

class LiquifyCache private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): LiquifyCache {
            return SingletonHolder.sharedHolder
        }
    }

    /**
     * The nested holder object creates the single instance on first access to getInstance.
     */
    private object SingletonHolder {
        internal val sharedHolder = LiquifyCache()
    }

    var path: String = ""
    var bitmap: Bitmap? = null
        private set

    fun replaceBitmap(holder: Bitmap) {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        bitmap = holder
    }

    fun clear() {
        bitmap?.let{
            it.recycle()
        }
        path = ""
        bitmap = null
    }
}
