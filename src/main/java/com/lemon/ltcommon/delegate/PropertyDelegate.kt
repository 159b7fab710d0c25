package com.lemon.ltcommon.delegate

import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Keeps one value per receiver (held weakly), for extension properties, which have no field. */
class PropertyDelegate<R, T>(private val initial: (R) -> T) : ReadWriteProperty<R, T> {
    private val values = WeakHashMap<R, T>()

    @Synchronized
    override fun getValue(thisRef: R, property: KProperty<*>): T =
        if (values.containsKey(thisRef)) values[thisRef] as T else initial(thisRef).also { values[thisRef] = it }

    @Synchronized
    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        values[thisRef] = value
    }
}

object PropertyDelegates {
    /** A delegate whose value starts as [initial] of the receiver. */
    fun <R, T> create(initial: (R) -> T): PropertyDelegate<R, T> = PropertyDelegate(initial)
}
