/*
 * Writes a BitmapDrawable's bitmap as a full-quality PNG to a path, replacing any existing file;
 * errors are printed and swallowed, so callers get no failure signal.
 */
package com.ss.android.ugc.lv.audio

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import java.io.File
import java.io.FileOutputStream

fun BitmapDrawable.toSDCard(path: String) {
    val file = File(path)
    try {
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        val fos = FileOutputStream(file)
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        } finally {
            fos.close()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
