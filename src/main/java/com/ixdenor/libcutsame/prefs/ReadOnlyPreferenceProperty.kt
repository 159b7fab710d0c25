/*
 * Read-only counterpart of PreferenceProperty: each get reads key from the PreferenceStore through
 * getPref and returns defaultValue when the key is unset. The Context constructor builds the store
 * from the application context.
 */
package com.ixdenor.libcutsame.prefs

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ReadOnlyPreferenceProperty<T, V>(
    private val storage: PreferenceStore,
    private val key: String,
    private val defaultValue: V,
) : ReadOnlyProperty<T, V> {

    constructor(
        context: Context,
        storageName: String,
        key: String,
        defaultValue: V,
    ) : this(
        storage = PreferenceStore(context.applicationContext, storageName),
        key = key,
        defaultValue = defaultValue
    )

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return getPref(
            storage = storage,
            key = key,
            defaultValue = defaultValue
        )
    }
}
