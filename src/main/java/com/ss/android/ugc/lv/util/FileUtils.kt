/*
 * Picks a folder on external storage for saving media and checks whether a path names a non-empty
 * file. The storage paths are computed once, when the object is first used; getMediaDir returns
 * the "相机" folder under the storage root if it already exists, otherwise it makes sure DCIM/Camera
 * exists and returns that.
 */
package com.ss.android.ugc.lv.util

import android.os.Environment
import android.text.TextUtils
import java.io.File

object FileUtils {
    private val SDCARD = getSDPath()
    private val DCIM: File = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM
    )
    private val DCIM_CAMERA = "$DCIM/Camera"
    private val SDCARD_CAMERA = "$SDCARD/相机"

    fun getMediaDir(): String {
        if (File(SDCARD_CAMERA).exists()) {
            return SDCARD_CAMERA
        }
        val cameraDir = File(DCIM_CAMERA)
        if (!cameraDir.exists()) {
            cameraDir.mkdirs()
        }
        return DCIM_CAMERA
    }

    /**
     * 获取SD卡根目录路径
     */
    private fun getSDPath(): String {
        var sdDir: File? = null
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdCardExist) {
            //获取根目录
            sdDir = Environment.getExternalStorageDirectory()
        }
        // Yields "" when storage is not mounted, which makes SDCARD_CAMERA the path "/相机".
        return sdDir?.toString() ?: ""
    }

    fun isFileExist(filePath: String): Boolean {
        var isExist = false
        if (TextUtils.isEmpty(filePath)) {
            isExist = false
        } else {
            val file = File(filePath)
            // Empty paths, missing paths, directories and zero-length files all give false.
            if (file.isFile && file.exists() && file.length() > 0) {
                isExist = true
            }
        }
        return isExist
    }
}
