/*
 * Base for preview page holders: subclasses supply bind, and every drag callback does nothing by
 * default.
 */
package com.ixdenor.gallery.preview

import android.graphics.Rect

import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.widget.DragableLayout

abstract class PreviewItemHolder: DragableLayout.OnDragEventListener {
    abstract fun bind(mediaData: MediaData)

    override fun onDragStart() { }

    override fun onDragEnd(isDragEnd: Boolean) { }

    override fun onDragProgress(progress: Float) { }

    /**
     * Returns a rectangle with all edges at zero unless a subclass supplies real bounds.
     */
    override fun getDragBounds(): Rect {
        return Rect()
    }
}
