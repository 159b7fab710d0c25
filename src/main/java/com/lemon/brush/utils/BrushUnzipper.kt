/*
 * Clears the target folder, unpacks the zip into it and reports on the caller's thread. The zip
 * file is deleted whether or not unpacking worked.
 */
package com.lemon.brush.utils

import com.lemon.brush.core.BrushFileUtils
import java.io.File
import java.io.FileInputStream

/**
 * Unpacks a downloaded brush pack into its folder.
 */
object BrushUnzipper {

    interface UnzipListener {
        fun onUnzipSuccess()
        fun onUnzipFailed()
    }

    fun unzip(zip: String, dir: String, listener: UnzipListener) {
        val ok = try {
            val target = File(dir)
            // Old files are removed first, so a folder still empty after extraction counts as a
            // failure.
            BrushFileUtils.deleteDir(target)
            target.mkdirs()
            FileInputStream(zip).use { BrushFileUtils.extractFileFromZipNormal(it, target) }
            (target.list()?.isNotEmpty() == true)
        } catch (e: Exception) {
            false
        }
        File(zip).delete()
        if (ok) listener.onUnzipSuccess() else listener.onUnzipFailed()
    }
}
