package com.ss.android.ugc.util

import java.io.File

/**
 * Stand-in for the CutSame template SDK's file helpers (com.ss.android.ugc.util).
 */
object FileUtils {
    @JvmStatic
    fun writeToFile(text: String, path: String) {
        File(path).apply { parentFile?.mkdirs() }.writeText(text)
    }

    @JvmStatic
    fun readFromFile(path: String): String = File(path).readText()

    @JvmStatic
    fun removeDirectory(dir: File): Boolean = dir.deleteRecursively()
}
