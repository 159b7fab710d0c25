/*
 * Bridges Kotlin property delegation to PrefStorage. The factory functions build read-only or
 * read-write delegates. Their accessors go through readPref and writePref, which pick the typed
 * getter or putter from the runtime type of the default or of the new value.
 */
package com.ixdenor.prefs

import android.annotation.SuppressLint
import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

/**
 * Callers cast the Any? result back to the type of their default.
 */
fun readPref(storage: PrefStorage, key: String, defaultValue: Any?): Any? {
  return readValue(storage, key, defaultValue)
}

fun <V> writePref(storage: PrefStorage, key: String, value: V, sync: Boolean) {
  writeValue(storage, key, value, sync)
}


/**
 * Dispatch follows the runtime type of the default, not V: a default of 0 reads through getInt and
 * 0L through getLong. A null default, or any other type, throws IllegalArgumentException.
 */
private fun <V> readValue(storage: PrefStorage, key: String, value: V): V {
  @Suppress("UNCHECKED_CAST")
  val res = when (value) {
    is Boolean -> storage.getBoolean(key, value)
    is Int -> storage.getInt(key, value)
    is Long -> storage.getLong(key, value)
    is Float -> storage.getFloat(key, value)
    is String -> storage.getString(key, value)
    else -> throw IllegalArgumentException(
      "return type must be in the list:[Long|Int|String|Float|Double|Boolean]"
    )
  }
  return res as V
}

@SuppressLint("ApplySharedPref")
private fun <V> writeValue(storage: PrefStorage, key: String, value: V, sync: Boolean) {
  // A null value matches no branch and throws, so a nullable delegate cannot store null.
  @Suppress("UNCHECKED_CAST")
  when (value) {
    is Boolean -> storage.putBoolean(key, value, sync)
    is Int -> storage.putInt(key, value, sync)
    is Long -> storage.putLong(key, value, sync)
    is Float -> storage.putFloat(key, value, sync)
    is String -> storage.putString(key, value, sync)
    else -> throw IllegalArgumentException(
      "return type must be in the list:[Long|Int|String|Float|Double|Boolean]"
    )
  }
}

/**
 * Each call wraps the application context in a new PrefStorage, so delegates share data only
 * through the same storageName and key.
 */
fun <V : Any?> delegateFromContext(
  context: Context,
  storageName: String,
  key: String, defaultValue: V,
  sync: Boolean = false
): ReadWriteProperty<Any?, V> {
  return PrefReadWriteDelegate(context, storageName, key, defaultValue, sync)
}

fun <V : Any?> readOnlyDelegateFromContext(
  context: Context,
  storageName: String, key: String, defaultValue: V
): ReadOnlyProperty<Any?, V> {
  return PrefReadOnlyDelegate(context, storageName, key, defaultValue)
}

fun <V : Any?> delegateFromStorage(
  storage: PrefStorage,
  key: String, defaultValue: V, sync: Boolean = false
): ReadWriteProperty<Any?, V> {
  return PrefReadWriteDelegate(storage, key, defaultValue, sync)
}

fun <V : Any?> readOnlyDelegateFromStorage(
  storage: PrefStorage,
  key: String, defaultValue: V
): ReadOnlyProperty<Any?, V> {
  return PrefReadOnlyDelegate(storage, key, defaultValue)
}
