/*
 * Declares typed put and get operations keyed by string. When no default is passed, getters fall
 * back to -1, false, an empty string or -1.0f.
 */
package com.garreza.beautyplus.libgame.cache

/**
 * Preference抽象接口
 */
interface PreferenceStore {
    fun putInt(key: String, value: Int)
    fun putBoolean(key: String, value: Boolean)
    fun putString(key: String, value: String)
    fun putFloat(key: String, value: Float)
    fun getInt(key: String, defaultValue: Int = -1): Int
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun getString(key: String, defaultValue: String = ""): String
    fun getFloat(key: String, defaultValue: Float = -1.0f): Float
}
