package com.ixdenor.infrastructure.device

import java.io.File
import java.io.IOException

object FileHelper {

    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** With [replaceFile], a plain file standing at [path] is removed so the directory can be made. */
    fun mkdirs(path: String, replaceFile: Boolean): Boolean {
        val dir = File(path)
        if (dir.isFile && replaceFile) dir.delete()
        return dir.isDirectory || dir.mkdirs()
    }

    /** Deletes a file or a whole directory tree; false when something is left. */
    fun safeDeleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) return true
        return file.deleteRecursively()
    }

    fun writeBytesToFile(data: ByteArray, file: File): Boolean {
        return try {
            file.parentFile?.mkdirs()
            file.writeBytes(data)
            true
        } catch (e: IOException) {
            false
        }
    }
}
