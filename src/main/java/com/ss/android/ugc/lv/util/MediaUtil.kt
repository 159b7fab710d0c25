package com.ss.android.ugc.lv.util

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Media store helpers.
 */
object MediaUtil {
    /** Has the media scanner add the saved file to the album. */
    fun notifyAlbum(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
