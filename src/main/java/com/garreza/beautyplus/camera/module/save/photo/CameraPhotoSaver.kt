package com.garreza.beautyplus.camera.module.save.photo

import android.graphics.Bitmap
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.plugin.file.BitmapSaveUtils
import org.json.JSONException
import java.io.File

/**
 * Saves camera photos to the album (DCIM/Camera) as JPEG files and reports each result, with the
 * file's name as the capture id. The camera time is how long the last save took, in milliseconds.
 */
class CameraPhotoSaver(private val callback: PhotoCallback) {

    interface PhotoCallback {
        /** Whether the photo stays in the album after the result (true) or is a temporary copy. */
        fun isRetained(): Boolean

        @Throws(JSONException::class)
        fun onResult(success: Boolean, errorMessage: String?, captureId: String)
    }

    private var cameraTime = 0L

    fun getCameraTime(): Long = cameraTime

    fun savePhoto(bitmap: Bitmap?, previewWidth: Int, previewHeight: Int) {
        val start = System.currentTimeMillis()
        val name = "IMG_$start.jpg"
        if (bitmap == null) {
            cameraTime = 0
            callback.onResult(false, "no photo", name)
            return
        }
        val dir = File(Constants.cameraDcimDir)
        dir.mkdirs()
        val file = File(dir, name)
        val saved = BitmapSaveUtils.saveBitmap(bitmap, file)
        cameraTime = System.currentTimeMillis() - start
        try {
            callback.onResult(saved, if (saved) null else "write failed: ${file.path}", name)
        } finally {
            if (saved && !callback.isRetained()) {
                file.delete()
            }
        }
    }
}
