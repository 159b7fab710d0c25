/*
 * Copies a regular file's bytes to a destination path, reporting success as a Boolean rather than
 * throwing.
 */
package com.ixdenor.libvideoedit.cache

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件复制
 */
object FileCopier {

    fun copy(src: File, dst: File): Boolean {
        return copyFile(src, dst)
    }

    private fun copyFile(srcFile: File, dstFile: File): Boolean {
        // A missing source, or a source that is not a regular file, returns false before the
        // destination is touched.
        if (!srcFile.exists() || !srcFile.isFile) return false

        // A directory destination is refused; an existing file is deleted first, and the delete
        // result is ignored.
        if (dstFile.isDirectory) {
            return false
        } else if (dstFile.exists()) {
            dstFile.delete()
        }

        try {
            val buffer = ByteArray(2048)
            val inputStream = BufferedInputStream(FileInputStream(srcFile))
            inputStream.use {
                val outputStream = BufferedOutputStream(FileOutputStream(dstFile))
                outputStream.use {
                    // Reads 2048-byte chunks until read returns -1 at end of stream.
                    do {
                        val len = inputStream.read(buffer)
                        if (len == -1) {
                            inputStream.close()
                            outputStream.flush()
                            outputStream.close()
                            break
                        }
                        outputStream.write(buffer, 0, len)
                    } while (true)
                }
            }
            return true
        } catch (e: IOException) {
            // An IOException from opening or copying is printed, and the method then returns
            // false.
            e.printStackTrace()
        }
        return false
    }
}
