/*
 * Fills a preview page with the image layout but never loads a picture into it, so the page stays
 * empty.
 */
package com.ixdenor.gallery.preview

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixdenor.gallery.R
import com.ixdenor.gallery.media.MediaData

class BlankPreviewHolder(parent: ViewGroup) : PreviewItemHolder() {

    init {
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_preview_item_image, parent)
    }

    override fun bind(mediaData: MediaData) {
        //不需要做任何事情
    }

}
