package com.ss.android.ugc.cut_android

import android.content.Context
import java.security.MessageDigest

/**
 * Stand-in for the CutSame template SDK: where the SDK keeps its files, and the digest it names
 * them by.
 */
object TemplateFilesManager {
    enum class Directory(val folder: String) {
        TEMPLATE_WORKSPACE("template_workspace")
    }

    @JvmStatic
    fun getBaseDir(context: Context, directory: Directory): String =
        context.filesDir.absolutePath + "/cutsame/" + directory.folder

    @JvmStatic
    fun digestStringSafe(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
