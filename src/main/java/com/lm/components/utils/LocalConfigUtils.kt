/*
 * Each call reloads the properties file. It returns null when external storage, the file or the
 * key is missing.
 */
package com.lm.components.utils

import android.content.Context
import java.io.File
import java.util.Properties

/** Reads debug switches from local_config.properties in the app's external files folder. */
object LocalConfigUtils {
    private const val FILE_NAME = "local_config.properties"

    fun getConfig(context: Context, key: String): String? {
        val dir = context.getExternalFilesDir(null) ?: return null
        val file = File(dir, FILE_NAME)
        if (!file.isFile) return null
        val props = Properties()
        // use closes the stream even if load throws, and that exception reaches the caller.
        file.inputStream().use { props.load(it) }
        return props.getProperty(key)
    }
}
