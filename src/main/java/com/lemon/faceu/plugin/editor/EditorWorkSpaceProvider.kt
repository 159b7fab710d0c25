package com.lemon.faceu.plugin.editor

import android.content.Context
import java.io.File

/** Gives the editors their work space folder. */
object EditorWorkSpaceProvider {
    fun getWorkSpacePath(context: Context?): String {
        val base = context?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: "/tmp")
        return File(base, "editor").apply { mkdirs() }.absolutePath
    }
}
