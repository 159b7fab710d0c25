/*
 * Wraps one named private SharedPreferences file with typed getters and putters. The file is
 * opened lazily on first access. Every putter, remove and clear runs a single edit through edit2,
 * which commits synchronously or applies in the background depending on sync.
 */
package com.ixdenor.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class PrefStorage(context: Context, name: String) {
  /**
   * Nothing is loaded until the first get, put, contains, remove or clear, so constructing a
   * PrefStorage is cheap.
   */
  private val preferences = lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }

  @SuppressLint("ApplySharedPref")
  private fun SharedPreferences.edit2(commit: Boolean, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    // apply updates memory at once and writes to disk later, while commit blocks until the write
    // ends and its success flag is discarded.
    if (commit) editor.commit() else editor.apply()
  }

  private fun getPreferences(): SharedPreferences {
    return preferences.value
  }

  operator fun contains(key: String): Boolean {
    return getPreferences().contains(key)
  }

  fun getBoolean(key: String, defValue: Boolean): Boolean {
    return getPreferences().getBoolean(key, defValue)
  }

  /**
   * Returns this so puts can be chained, though each put is still a separate edit.
   */
  fun putBoolean(key: String, value: Boolean, sync: Boolean = false): PrefStorage {
    getPreferences().edit2(sync) { putBoolean(key, value) }
    return this
  }

  fun getInt(key: String, defValue: Int): Int {
    return getPreferences().getInt(key, defValue)
  }

  fun putInt(key: String, value: Int, sync: Boolean = false): PrefStorage {
    getPreferences().edit2(sync) { putInt(key, value) }
    return this
  }

  fun getLong(key: String, defValue: Long): Long {
    return getPreferences().getLong(key, defValue)
  }

  fun putLong(key: String, value: Long, sync: Boolean = false): PrefStorage {
    getPreferences().edit2(sync) { putLong(key, value) }
    return this
  }

  fun getFloat(key: String, defValue: Float): Float {
    return getPreferences().getFloat(key, defValue)
  }

  fun putFloat(key: String, value: Float, sync: Boolean = false): PrefStorage {
    getPreferences().edit2(sync) { putFloat(key, value) }
    return this
  }

  fun getString(key: String, defValue: String?): String? {
    return getPreferences().getString(key, defValue)
  }

  fun putString(key: String, value: String, sync: Boolean = false): PrefStorage {
    getPreferences().edit2(sync) { putString(key, value) }
    return this
  }

  fun remove(key: String, sync: Boolean = false) {
    getPreferences().edit2(sync) { remove(key) }
  }

  fun clear(sync: Boolean = false) {
    getPreferences().edit2(sync) { clear() }
  }
}
