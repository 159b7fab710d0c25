/*
 * Writes text or bytes to a file through a sibling temp file, packs a folder tree into a zip
 * archive, and extracts an archive into a freshly emptied directory. saveText encodes as UTF-8 and
 * hands off to saveBytes, while zipFolder walks the tree through the recursive addFilesToZip.
 * Failures are logged and reported as false, and the zip and unzip paths also pass the Throwable
 * to an optional callback.
 */
package com.ixdenor.draft.file

import android.util.Log

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * 文件读写与压缩工具
 */
object DraftFileUtils {
    const val TAG = "FileUtils"

    /**
     * Returns false only when saveBytes fails, and the logged message includes the whole text.
     */
    fun saveText(text: String, dstFilePath: String): Boolean {
        if (!saveBytes(text.toByteArray(charset = Charsets.UTF_8), dstFilePath)) {
            Log.e(TAG, "saveText fail:  text = $text, dstFile = $dstFilePath")
            return false
        }
        return true
    }

    /**
     * Writes into "<name>_temp" in the same directory and only then replaces the destination, e.g.
     * "/d/a.json" goes through "/d/a_temp"; any exception along the way yields false.
     */
    fun saveBytes(byteArray: ByteArray, dstFilePath: String): Boolean {
        val dstFile = File(dstFilePath)
        // Parent directories are created only when the destination does not exist yet.
        dstFile.parentFile?.takeIf { !dstFile.exists() }?.mkdirs()
        val tempFile = File(dstFile.parent, "${dstFile.nameWithoutExtension}_temp")
        try {
            FileOutputStream(tempFile).use { out ->
                out.write(byteArray)
            }
            // The old file is removed first so the rename below finds its target name free.
            if (dstFile.exists()) {
                dstFile.delete()
            }
            // 用临时文件替换目标文件
            if (!tempFile.renameTo(dstFile)) {
                Log.e(TAG, "saveBytes: rename fail: srcFile = $tempFile, and dstFile = $dstFile")
                // When renaming fails, the temp content is copied over the destination instead,
                // and the temp file is still deleted afterwards.
                tempFile.copyTo(dstFile, overwrite = true)
                Log.e(TAG, "saveBytes: copyTo file done!: srcFile = $tempFile, and dstFile = $dstFile")
            }
            // 清理过时的文件
            tempFile.delete()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "saveBytes fail:  file = $dstFilePath", e)
            return false
        }
    }


    /**
     * Does nothing for null and discards any Throwable thrown by close.
     */
    fun closeSafely(cloase: Closeable?) {
        try {
            cloase?.close()
        } catch (e: Throwable) {

        }
    }

    /**
     * Entry names are relative to folder, so the folder's own name does not appear in the archive;
     * returns false and calls block on any Throwable.
     */
    fun zipFolder(
        folder: String, dstZipPath: String, block: (Throwable) -> Unit = {}
    ): Boolean {
        try {
            File(dstZipPath).apply { parentFile.takeIf { !it.exists() }?.mkdirs() }.also {
                ZipOutputStream(FileOutputStream(it)).use { zipOut ->
                    addFilesToZip(zipOut, "", folder)
                }
              }
            return true
        } catch (e: Throwable) {
            Log.e(TAG, "zipFolder error:", e)
            block(e)
            return false
        }
    }

    /**
     * path is the entry prefix built so far, empty at the root, and currentDir is the real
     * directory being listed; e.g. "b.txt" inside "sub" becomes entry "sub/b.txt". Directories get
     * no entries of their own, so empty ones are left out.
     */
    private fun addFilesToZip(
        zos: ZipOutputStream, path: String, currentDir: String, buffer: ByteArray = ByteArray(8096)) {
        File(currentDir).listFiles().forEach { file ->
            val relativePath = if (path.isEmpty()) file.name else "$path/${file.name}"
            if (file.isDirectory) {
                // 递归处理子目录
                addFilesToZip(zos, relativePath, "$currentDir/${file.name}")
            } else {
                // 创建ZIP条目并写入文件数据
                zos.putNextEntry(ZipEntry(relativePath))
                FileInputStream(file).use { fis ->
                    var len: Int
                    // Copies chunks until read returns a negative value at end of file.
                    while (fis.read(buffer).also { len = it } >= 0) {
                        zos.write(buffer, 0, len)
                    }
                }
                zos.closeEntry()
            }
        }
    }

    /**
     * Any existing unzipFilePath is deleted first, so the result holds only the archive's
     * contents.
     */
    fun unzip(
        zipFilePath: String,
        unzipFilePath: String,
        block: (Throwable) -> Unit = {}): Boolean {
        val zipFile = File(zipFilePath)
        if (!zipFile.exists()) {
            Log.e(TAG, "zip file not exit")
            block(Throwable("zip file not exit"))
            return false
        }
        val targetDir = File(unzipFilePath)
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        val ret = kotlin.runCatching {
            ZipInputStream(FileInputStream(zipFile)).use { zis ->
            var entry = zis.nextEntry
            val buffer = ByteArray(8192)
            // Canonical paths resolve ".." and links, so the check below compares real locations.
            val targetPath = targetDir.canonicalPath

            while (entry != null) {
                val newFile = File(targetDir, entry.name)
                // 拒绝解压到目标目录之外的条目
                val newPath = newFile.canonicalPath
                // An entry such as "../x" resolves outside the target and aborts the whole
                // extraction, leaving files already written in place.
                if (newPath != targetPath && !newPath.startsWith(targetPath + File.separator)) {
                    throw SecurityException("zip entry outside target dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    newFile.mkdirs()
                } else {
                    val parentDir = newFile.parentFile
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }
                    if (newFile.exists()) {
                        newFile.delete()
                    }

                    FileOutputStream(newFile).use { fos ->
                        var len: Int
                        // Reading zis stops at the end of the current entry, not of the whole
                        // archive.
                        while (zis.read(buffer).also { len = it } >= 0) {
                            fos.write(buffer, 0, len)
                        }
                    }
                }
                entry = zis.nextEntry
            }
            }
        }.exceptionOrNull()
        // The return inside let exits unzip itself with false.
        ret?.let { e: Throwable ->
            Log.e(TAG, "unzip file error", e)
            block(e)
            return false
        }
        return true
    }
}
