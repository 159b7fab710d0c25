/*
 * Holds one Gson instance that getGson hands to every caller.
 */
package com.ixdenor.feedx.util

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun getGson(): Gson = gson
}
