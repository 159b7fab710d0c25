/*
 * Holds the host GalleryContext; reading it before bindGalleryContext throws, since the property
 * is lateinit.
 */
package com.ixdenor.gallery

object GalleryContextHolder {
    lateinit var xGalleryContext: GalleryContext

    fun bindGalleryContext(xGalleryContext: GalleryContext) {
        this.xGalleryContext = xGalleryContext
    }
}
