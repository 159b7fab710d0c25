/*
 * Exposes one stored value as a read-only property. Each read calls readPref with the fixed key
 * and default, so it returns the latest stored value, and the type of the default picks the
 * getter.
 */
package com.ixdenor.prefs

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PrefReadOnlyDelegate<in T, V>(
  private val storage: PrefStorage,
  private val key: String,
  private val defaultValue: V
) : ReadOnlyProperty<T, V> {
  constructor(context: Context, storageName: String, key: String, defaultValue: V) : this(
    PrefStorage(
      context.applicationContext,
      storageName
    ), key, defaultValue
  )

  override fun getValue(thisRef: T, property: KProperty<*>): V {
    @Suppress("UNCHECKED_CAST")
    return readPref(storage, key, defaultValue) as V
  }
}
