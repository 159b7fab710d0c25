/*
 * Read-only counterpart of PrefDelegate: each read calls getPref with the fixed key and default,
 * ignoring thisRef and property.
 */
package com.ixdenor.feedx

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PrefReadOnlyDelegate<in T, V>(
    private val storage: SharedPrefsStore, private val key: String, private val defaultValue: V) :
    ReadOnlyProperty<T, V> {

    /**
     * Builds the store from context.applicationContext, not from the given context itself.
     */
    constructor(context: Context, storageName: String,
        key: String, defaultValue: V) : this(SharedPrefsStore(context.applicationContext, storageName), key, defaultValue)

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return getPref(storage, key, defaultValue)
    }
}
