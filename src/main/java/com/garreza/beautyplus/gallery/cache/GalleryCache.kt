package com.garreza.beautyplus.gallery.cache

import android.os.Bundle

object GalleryCache {
    var cacheKey = ""
    var bundle: Bundle? = null

    fun clearCache() {
        cacheKey = ""
        bundle = null
    }
}
