package com.lemon.faceu.sdk.utils

import java.io.File

/** Reads and writes whole UTF-8 text files. */
object TextFileUtils {

    /** The file's text, or null when it cannot be read. */
    @JvmStatic
    fun readText(file: File): String? = try {
        file.readText()
    } catch (e: Exception) {
        FuLog.e("TextFileUtils", "read ${file.path} failed: $e")
        null
    }

    /** Writes text to path (creating its folder); false when that fails. */
    @JvmStatic
    fun writeText(text: String, path: String): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(text)
        true
    } catch (e: Exception) {
        FuLog.e("TextFileUtils", "write $path failed: $e")
        false
    }
}
