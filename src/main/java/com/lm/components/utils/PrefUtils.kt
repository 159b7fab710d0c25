package com.lm.components.utils

import android.content.Context

/** String settings kept in the "lm_pref" preferences. */
object PrefUtils {
    private const val NAME = "lm_pref"

    fun getString(key: String): String? =
        Utils.getApp()?.getSharedPreferences(NAME, Context.MODE_PRIVATE)?.getString(key, null)
}
