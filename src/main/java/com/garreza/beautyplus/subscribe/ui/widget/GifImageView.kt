package com.garreza.beautyplus.subscribe.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView
import pl.droidsonroids.gif.GifDrawable

/**
 * An image view whose GIF plays only while some of it is on screen.
 */
class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val visibleRect = Rect()

    fun refreshFrame() {
        val gif = drawable as? GifDrawable ?: return
        if (getGlobalVisibleRect(visibleRect)) {
            if (!gif.isPlaying) gif.start()
        } else if (gif.isPlaying) {
            gif.stop()
        }
    }
}
