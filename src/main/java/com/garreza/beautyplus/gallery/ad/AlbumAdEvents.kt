/*
 * Event name under which album ad show and cancel reports are filed.
 */
package com.garreza.beautyplus.gallery.ad

object AlbumAdEvents {
    const val ALBUM_ADVERTISEMENT = "album_advertisement"
}
