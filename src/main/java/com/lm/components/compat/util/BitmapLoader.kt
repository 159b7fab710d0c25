package com.lm.components.compat.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lm.components.network.ttnet.service.TTNetServiceImpl

/** Loads a picture for a shortcut icon, on the calling (worker) thread. */
object BitmapLoader {
    /** The picture at url (http(s) or a file path), or null when empty, unreadable or on the main thread. */
    fun loadBitmap(url: String): Bitmap? {
        if (url.isEmpty()) return null
        if (!url.startsWith("http")) return BitmapFactory.decodeFile(url)
        return try {
            TTNetServiceImpl.getInstance().openStream(url, null)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IllegalStateException) {
            null
        }
    }
}
