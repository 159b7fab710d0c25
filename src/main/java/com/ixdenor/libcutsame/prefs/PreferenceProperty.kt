/*
 * Read-write property delegate whose every get reads key from its PreferenceStore through getPref,
 * falling back to defaultValue, and whose every set writes through putPref. The delegate keeps no
 * cached copy of the value.
 */
package com.ixdenor.libcutsame.prefs

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PreferenceProperty<T, V>(
    private val storage: PreferenceStore,
    private val key: String,
    private val defaultValue: V,
    private val sync: Boolean,
) : ReadWriteProperty<T, V> {

    /**
     * Uses the application context so the store does not keep the caller's Context, and each
     * delegate built this way creates its own PreferenceStore.
     */
    constructor(
        context: Context,
        storageName: String,
        key: String,
        defaultValue: V,
        sync: Boolean,
    ) : this(
        storage = PreferenceStore(context.applicationContext, storageName),
        key = key,
        defaultValue = defaultValue,
        sync = sync
    )

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return getPref(
            storage = storage,
            key = key,
            defaultValue = defaultValue
        )
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        putPref(
            storage = storage,
            key = key,
            value = value,
            sync = sync,
        )
    }
}
