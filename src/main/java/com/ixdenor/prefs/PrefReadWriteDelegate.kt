/*
 * Binds a property to one stored key. Reads go through readPref with the default as the fallback.
 * Each assignment calls writePref at once, committing synchronously when sync is true and applying
 * otherwise.
 */
package com.ixdenor.prefs

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PrefReadWriteDelegate<in T, V>(
  private val storage: PrefStorage,
  private val key: String,
  private val defaultValue: V,
  private val sync: Boolean
) : ReadWriteProperty<T, V> {
  constructor(context: Context, storageName: String, key: String, defaultValue: V, sync: Boolean) : this(
    PrefStorage(
      context.applicationContext,
      storageName
    ), key, defaultValue, sync
  )

  override fun getValue(thisRef: T, property: KProperty<*>): V {
    @Suppress("UNCHECKED_CAST")
    return readPref(storage, key, defaultValue) as V
  }

  override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
    writePref(storage, key, value, sync)
  }
}
