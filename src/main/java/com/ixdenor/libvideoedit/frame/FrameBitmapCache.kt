package com.ixdenor.libvideoedit.frame

import android.graphics.Bitmap
import android.util.LruCache
import java.util.Collections

/**
 * Thumbnails of video frames keyed by path and position, kept while a frame view is active.
 */
object FrameBitmapCache {
    private val cache = object : LruCache<String, Bitmap>(32 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }
    private val loading = Collections.synchronizedSet(HashSet<String>())
    @Volatile
    private var active = false

    fun setActive(value: Boolean) {
        active = value
    }

    fun isLoaded(path: String): Boolean = loading.contains(path)

    fun startLoading(path: String) {
        loading += path
    }

    fun frameKey(path: String, position: Int): String = "$path#$position"

    fun getBitmap(key: String): Bitmap? = cache.get(key)

    /** Frames arriving after the views went inactive are dropped. */
    fun putBitmap(key: String, bitmap: Bitmap) {
        if (active) cache.put(key, bitmap)
    }

    fun clearCache() {
        cache.evictAll()
        loading.clear()
    }
}
