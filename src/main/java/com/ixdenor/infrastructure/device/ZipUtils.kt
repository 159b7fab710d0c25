/*
 * Packs files or whole directory trees into a zip, and extracts a zip into a directory, streaming
 * both ways through a 4096-byte buffer. zipFiles hands each path to addToZip, which recurses into
 * directories, and unzipFile writes each file entry under the target path. All IOExceptions are
 * printed and swallowed, so callers get no failure signal.
 */
package com.ixdenor.infrastructure.device

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object ZipUtils {
    private const val BUFFER_SIZE = 4096
    
    /**
     * 压缩多个文件
     */
    fun zipFiles(paths: Array<String>, fileName: String) {
        try {
            // Each top-level path becomes an entry named by its own file name. Two paths with the
            // same name give a duplicate entry, which putNextEntry rejects with a ZipException
            // that addToZip catches and prints.
            ZipOutputStream(FileOutputStream(fileName)).use { zipOut ->
                for (path in paths) {
                    val file = File(path)
                    addToZip(file, file.name, zipOut)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private fun addToZip(file: File, entryName: String, zipOut: ZipOutputStream) {
        try {
            if (file.isDirectory) {
                // Child names are joined with the platform separator. An empty directory, or one
                // whose listFiles returns null, adds no entry at all.
                for (f in file.listFiles() ?: emptyArray()) {
                    addToZip(f, entryName + File.separator + f.name, zipOut)
                }
            } else {
                val zipEntry = ZipEntry(entryName)
                zipOut.putNextEntry(zipEntry)
                FileInputStream(file).use { input ->
                    val bytes = ByteArray(BUFFER_SIZE)
                    var length = 0
                    while (input.read(bytes).also { length = it } >= 0) {
                        zipOut.write(bytes, 0, length)
                    }
                    zipOut.flush()
                    zipOut.closeEntry()
                }
            }
        } catch (e: IOException) {
            // Caught per file, so a file that fails is printed and zipFiles goes on to the next
            // path.
            e.printStackTrace()
        }
    }
    
    /**
     * 解压zip文件
     */
    fun unzipFile(fileName: String, path: String) {
        try {
            ZipFile(File(fileName)).use { zipFile ->
                val zipEntries = zipFile.entries()
                while (zipEntries.hasMoreElements()) {
                    val zipEntry = zipEntries.nextElement()
                    if (zipEntry.isDirectory) {
                        continue
                    }
                    // skip entries that would be written outside the target directory
                    if (!File(path + zipEntry.name).canonicalPath.startsWith(File(path).canonicalPath + File.separator)) {
                        continue
                    }
                    zipFile.getInputStream(zipEntry).use { input ->
                        val file = File(path + zipEntry.name)
                        // Directory entries were skipped above, so folders are created only here,
                        // and an existing file at that path is overwritten.
                        file.parentFile?.mkdirs()
                        FileOutputStream(path + zipEntry.name).use { output ->
                            val bytes = ByteArray(BUFFER_SIZE)
                            var length = 0
                            while (input.read(bytes).also { length = it } != -1) {
                                output.write(bytes, 0, length)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
