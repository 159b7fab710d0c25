/*
 * A SurfaceView that returns false from onTouchEvent for every event, so it never consumes touches
 * and they are left for other handlers.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView

class VideoBitmapPreviewView @JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SurfaceView(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

}
