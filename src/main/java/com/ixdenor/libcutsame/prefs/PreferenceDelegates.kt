/*
 * Lets Kotlin properties be backed by SharedPreferences values held in a PreferenceStore. The
 * create factories build PreferenceProperty or ReadOnlyPreferenceProperty delegates, either from a
 * Context and storage name or from an existing store. Those delegates call getPref and putPref,
 * which pass through to readPref and writePref. The runtime type of the default or written value
 * picks the typed store accessor, so only Boolean, Int, Long, Float and String values are
 * accepted.
 */
@file:JvmName("PreferenceDelegates")

package com.ixdenor.libcutsame.prefs

import android.annotation.SuppressLint
import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

/*
 * SharedPreference委托代理
 */

fun <V> getPref(
    storage: PreferenceStore,
    key: String,
    defaultValue: V
): V {
    return readPref(storage, key, defaultValue)
}

/**
 * sync is passed on to PreferenceStore.edit, where true commits synchronously and false applies
 * asynchronously.
 */
fun <V> putPref(storage: PreferenceStore, key: String, value: V, sync: Boolean) {
    writePref(storage, key, value, sync)
}

/**
 * 创建读写属性
 * @param context 上下文
 * @param storageName SP的name
 * @param key key
 * @param defaultValue key对应的value默认值
 * @param sync 是sync方式还是apply方式，默认异步apply方式
 */
fun <V : Any> createProperty(
    context: Context,
    storageName: String,
    key: String,
    defaultValue: V,
    sync: Boolean = false,
): ReadWriteProperty<Any, V> = PreferenceProperty(context, storageName, key, defaultValue, sync)

/**
 * 创建只读属性
 * @param context 上下文
 * @param storageName SP的name
 * @param key key
 * @param defaultValue key对应的value默认值
 */
fun <V : Any> createReadOnlyProperty(
    context: Context,
    storageName: String,
    key: String,
    defaultValue: V,
): ReadOnlyProperty<Any, V> = ReadOnlyPreferenceProperty(context, storageName, key, defaultValue)

/**
 * 创建读写属性
 * @param storage SP的Store
 * @param key key
 * @param defaultValue key对应的value默认值
 * @param sync 是sync方式还是apply方式，默认异步apply方式
 */
fun <V : Any> createStorageProperty(
    storage: PreferenceStore,
    key: String,
    defaultValue: V,
    sync: Boolean = false,
): ReadWriteProperty<Any, V> = PreferenceProperty(storage, key, defaultValue, sync)

/**
 * 创建只读属性
 * @param storage SP的Store
 * @param key key
 * @param defaultValue key对应的value默认值
 */
fun <V : Any> createStorageReadOnlyProperty(
    storage: PreferenceStore,
    key: String,
    defaultValue: V,
): ReadOnlyProperty<Any, V> = ReadOnlyPreferenceProperty(storage, key, defaultValue)

/**
 * The default value's runtime type selects the getter. For example, a default of 0L goes to
 * getLong, and the stored Long, or 0L when the key is absent, is cast back to V. Any other type
 * throws IllegalArgumentException before the store is read.
 */
@Suppress("UNCHECKED_CAST")
private fun <V> readPref(storage: PreferenceStore, key: String, defaultValue: V): V {
    return when (defaultValue) {
        is Boolean -> storage.getBoolean(key, defaultValue)
        is Int -> storage.getInt(key, defaultValue)
        is Long -> storage.getLong(key, defaultValue)
        is Float -> storage.getFloat(key, defaultValue)
        is String -> storage.getString(key, defaultValue)
        else -> throw IllegalArgumentException(
            "return type must be in the list:[Long|Int|String|Float|Double|Boolean]"
        )
    } as V
}

/**
 * Dispatch is on the value being written, not on the property's declared default, so an Int value
 * is stored with putInt. An unsupported type throws without opening an editor.
 */
@SuppressLint("ApplySharedPref")
private fun <V> writePref(storage: PreferenceStore, key: String, value: V, sync: Boolean) {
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
