package com.lemon.faceu.plugin.camera.config

import android.content.Context
import java.io.File

/**
 * Where the built-in composer effects are: the filter folder under filesDir, the background-blur
 * effect for the chosen blur level (1 high, else low) and the base/extra/HDR effect paths.
 */
object FilterConstants {
    const val BASE_EFFECT_PATH = "composer/base"
    const val EXTRA_EFFECT_PATH = "composer/extra"
    const val HDR_EFFECT_PATH = "composer/hdr"

    @Volatile
    private var filterDir = ""

    @Volatile
    private var blurLevel = 0L

    @JvmStatic
    fun getFilterDir(): String = filterDir

    @JvmStatic
    fun getBlurFilterPath(): String = "$filterDir/" + if (blurLevel == 1L) "blur_high" else "blur_low"

    fun setBlurLevel(context: Context, level: Long) {
        filterDir = File(context.filesDir, "filter").absolutePath
        blurLevel = level
    }
}
