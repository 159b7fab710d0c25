package com.lemon.brush.core

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks brush packs and removes their folders.
 */
object BrushFileUtils {

    /** Writes every entry of the zip under dir; entries leaving dir are skipped. */
    @JvmStatic
    fun extractFileFromZipNormal(input: InputStream, dir: File) {
        val root = dir.canonicalPath + File.separator
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (out.canonicalPath.startsWith(root)) {
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zip.copyTo(it) }
                    }
                }
                entry = zip.nextEntry
            }
        }
    }

    @JvmStatic
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
