/*
 * Reads and writes typed preference values by matching the runtime type of the default or value to
 * the right SharedPrefsStore method. It also offers factories that build PrefDelegate and
 * PrefReadOnlyDelegate, either from a Context and file name or from an existing store.
 */
package com.ixdenor.feedx

import android.annotation.SuppressLint
import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

// Delegates

fun <V> getPref(storage: SharedPrefsStore, key: String, defaultValue: V): V {
   return readPref(storage, key, defaultValue)
}

fun <V> setPref(storage: SharedPrefsStore, key: String, value: V, sync: Boolean) {
   writePref(storage, key, value, sync)
}

@Suppress("UNCHECKED_CAST")
private fun <V> readPref(storage: SharedPrefsStore, key: String, defaultValue: V): V {
   // The branch follows defaultValue's runtime type: getPref(store, "count", 0L) takes the Long
   // branch and calls getLong, while any other type, or a null default, throws.
   val res: Any? = when (defaultValue) {
      is Boolean -> storage.getBoolean(key, defaultValue)
      is Int -> storage.getInt(key, defaultValue)
      is Long -> storage.getLong(key, defaultValue)
      is Float -> storage.getFloat(key, defaultValue)
      is String -> storage.getString(key, defaultValue)
      else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Double|Boolean]")
   }
   // Unchecked because V is erased at runtime.
   return res as V
}

@SuppressLint("ApplySharedPref")
private fun <V> writePref(storage: SharedPrefsStore, key: String, value: V, sync: Boolean) {
   // Uses the same type dispatch as readPref; with sync true the write commits on the calling
   // thread, otherwise it is applied asynchronously.
   when (value) {
      is Boolean -> storage.putBoolean(key, value, sync)
      is Int -> storage.putInt(key, value, sync)
      is Long -> storage.putLong(key, value, sync)
      is Float -> storage.putFloat(key, value, sync)
      is String -> storage.putString(key, value, sync)
      else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Double|Boolean]")
   }
}

fun <V> contextPrefDelegate(
   context: Context, storageName: String, key: String, defaultValue: V, sync: Boolean = false
): ReadWriteProperty<Any?, V> {
   return PrefDelegate(
      context,
      storageName,
      key,
      defaultValue,
      sync
   )
}

/**
 * Unlike contextPrefDelegate, this reuses a store the caller supplies, so several properties can
 * share one file.
 */
fun <V> storagePrefDelegate(
   storage: SharedPrefsStore, key: String, defaultValue: V, sync: Boolean = false
): ReadWriteProperty<Any?, V> {
   return PrefDelegate(
      storage,
      key,
      defaultValue,
      sync
   )
}


/**
 * The read-only factories take no sync flag because ReadOnlyProperty has no setter.
 */
fun <V> readOnlyPrefDelegate(
   context: Context, storageName: String, key: String, defaultValue: V
): ReadOnlyProperty<Any?, V> {
   return PrefReadOnlyDelegate(
      context,
      storageName,
      key,
      defaultValue
   )
}

fun <V> readOnlyStorageDelegate(
   storage: SharedPrefsStore,
   key: String,
   defaultValue: V
): ReadOnlyProperty<Any?, V> {
   return PrefReadOnlyDelegate(
      storage,
      key,
      defaultValue
   )
}
