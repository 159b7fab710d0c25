/*
 * Recursively copies a directory tree into a destination directory, creating any missing
 * directories and copying each file. The first failure stops the copy and returns false.
 */
package com.ixdenor.libcutsame.utils

import com.ixdenor.libcutsame.CutSameLogger
import java.io.File

internal object DirCopyUtils {
    const val TAG = "FileUtils"
    fun copyDir(srcFile: File, destFile: File): Boolean {
        if (!destFile.exists() && !destFile.mkdirs()) {
            CutSameLogger.e(TAG, "destFile mkdir error")
            return false
        }
        // listFiles returns null both for a missing source and for an unreadable one, and the log
        // message tells the two apart.
        val files = srcFile.listFiles()
        if (!srcFile.exists() || files == null) {
            CutSameLogger.i(
                TAG,
                "Src file ${if (!srcFile.exists()) "is not exists" else "don't have child or get child file list error"}"
            )
            return false
        }
        for (src in files) {
            val child = File(destFile.absolutePath, src.name)
            if (src.isFile) {
                // Each file is read wholly into memory and overwrites any existing file of the
                // same name.
                child.writeBytes(src.readBytes())
                continue
            }
            if (!child.exists() && !child.mkdir()) {
                return false
            }
            // Recursion depth follows the source tree, and a failure deep down leaves the copied
            // part in place.
            if (!copyDir(src, child)) {
                return false
            }
        }
        return true
    }
}
