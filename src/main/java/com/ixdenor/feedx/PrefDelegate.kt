/*
 * Backs a read-write property with getPref and setPref on one store and key. thisRef and property
 * are ignored, so the key alone picks the stored value. getValue passes defaultValue on every
 * read.
 */
package com.ixdenor.feedx

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 基于SharedPrefsStore的可读写Pref委托
 */
internal class PrefDelegate<in T, V>(private val storage: SharedPrefsStore,
                                 private val key: String,
                                 private val defaultValue: V,
                                 private val sync: Boolean) :
    ReadWriteProperty<T, V> {
    /**
     * Builds its own SharedPrefsStore from the application context of the given context.
     */
    constructor(
        context: Context, storageName: String, key: String,
        defaultValue: V, sync: Boolean
    ) : this(
        SharedPrefsStore(context.applicationContext, storageName),
        key, defaultValue, sync
    )

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        return setPref(storage, key, value, sync)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return getPref(storage, key, defaultValue)
    }
}
