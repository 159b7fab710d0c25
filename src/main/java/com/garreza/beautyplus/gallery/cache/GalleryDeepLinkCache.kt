/*
 * Holds one key and one bundle in process memory until clearCache resets both.
 */
package com.garreza.beautyplus.gallery.cache

import android.os.Bundle

object GalleryDeepLinkCache {
    var cacheKey = ""
    var bundle: Bundle? = null

    fun clearCache() {
        cacheKey = ""
        bundle = null
    }
}
