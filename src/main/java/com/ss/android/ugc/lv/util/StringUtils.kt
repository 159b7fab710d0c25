/*
 * Null-safe, case-insensitive equality; two nulls compare equal.
 */
package com.ss.android.ugc.lv.util

/**
 * String comparison helpers.
 */
object StringUtils {
    fun equalsIgnoreCase(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
