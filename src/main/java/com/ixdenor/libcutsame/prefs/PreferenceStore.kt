/*
 * Wraps one named private SharedPreferences file, which is opened lazily on first use. Getters
 * read straight from it. Every mutator runs its change inside edit, which opens an editor, applies
 * the change, then commits or applies according to sync. Typed put methods return the store itself
 * so writes can be chained.
 */
package com.ixdenor.libcutsame.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreference封装
 */
class PreferenceStore constructor(context: Context, name: String) {
    /**
     * getSharedPreferences is deferred until the first read or write, so constructing a store does
     * not open the file.
     */
    private val sp: SharedPreferences by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @SuppressLint("ApplySharedPref")
    private fun edit(
        sync: Boolean,
        block: SharedPreferences.Editor.() -> Unit,
    ) {
        // Each call uses a fresh editor holding a single change. commit blocks until the change is
        // written, while apply returns at once and writes in the background.
        sp.edit().apply(block).apply {
            if (sync) {
                commit()
            } else {
                apply()
            }
        }
    }

    operator fun contains(key: String): Boolean = sp.contains(key)

    fun getBoolean(key: String, defValue: Boolean): Boolean =
        sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean, sync: Boolean = false): PreferenceStore {
        edit(sync) { putBoolean(key, value) }
        return this
    }

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun putInt(key: String, value: Int, sync: Boolean = false): PreferenceStore {
        edit(sync) { putInt(key, value) }
        return this
    }

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun putLong(key: String, value: Long, sync: Boolean = false): PreferenceStore {
        edit(sync) { putLong(key, value) }
        return this
    }

    fun getFloat(key: String, defValue: Float): Float =
        sp.getFloat(key, defValue)

    fun putFloat(key: String, value: Float, sync: Boolean = false): PreferenceStore {
        edit(sync) { putFloat(key, value) }
        return this
    }

    fun getString(key: String, defValue: String?): String? = sp.getString(key, defValue)

    fun putString(key: String, value: String, sync: Boolean = false): PreferenceStore {
        edit(sync) { putString(key, value) }
        return this
    }

    fun remove(key: String, sync: Boolean = false) {
        edit(sync) { remove(key) }
    }

    fun clear(sync: Boolean = false) {
        edit(sync) { clear() }
    }
}
