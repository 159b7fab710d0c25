package com.ixdenor.infrastructure.device

/**
 * Colors in template files are "#RRGGBBAA" strings; in code they are ARGB ints.
 */
object ColorConverter {

    fun argbIntToRgbaStr(argb: Int): String {
        val rgb = argb and 0xffffff
        val alpha = (argb ushr 24) and 0xff
        return String.format("#%06X%02X", rgb, alpha)
    }

    /** "#RRGGBBAA" or "#RRGGBB" (opaque); anything else gives [fallback]. */
    fun rgbaStrToArgbInt(rgba: String?, fallback: Int): Int {
        val hex = rgba?.trim()?.removePrefix("#") ?: return fallback
        return try {
            when (hex.length) {
                8 -> {
                    val value = hex.toLong(16)
                    (((value and 0xff) shl 24) or (value ushr 8)).toInt()
                }
                6 -> (0xff000000L or hex.toLong(16)).toInt()
                else -> fallback
            }
        } catch (e: NumberFormatException) {
            fallback
        }
    }
}
