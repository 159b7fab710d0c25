package com.lemon.faceu.plugin.camera.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Holds the last picture the camera saved, read back from its file, for the pages after the camera
 * (decorate, auto-save).
 */
class CameraSaver private constructor() {

    private var path: String? = null
    private var bitmap: Bitmap? = null

    /** Reads the picture saved at path; a missing or unreadable file leaves no picture. */
    @Synchronized
    fun save(picturePath: String?) {
        path = picturePath
        bitmap = if (picturePath.isNullOrEmpty()) null else BitmapFactory.decodeFile(picturePath)
    }

    @Synchronized
    fun getBitmap(): Bitmap? = bitmap

    @Synchronized
    fun getCapturedBitmap(): Bitmap? = bitmap

    @Synchronized
    fun getPath(): String? = path

    companion object {
        private val INSTANCE = CameraSaver()

        @JvmStatic
        fun getInstance(): CameraSaver = INSTANCE
    }
}
