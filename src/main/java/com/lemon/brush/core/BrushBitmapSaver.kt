package com.lemon.brush.core

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the painted picture for the share page.
 */
object BrushBitmapSaver {

    /**
     * @param path the file without its extension
     * @param isBeautyImage a picture from the beauty camera keeps full quality
     * @return the written file, or null
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String, isBeautyImage: Boolean): String? {
        val file = File("$path.jpg")
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, if (isBeautyImage) 100 else 95, it) }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
