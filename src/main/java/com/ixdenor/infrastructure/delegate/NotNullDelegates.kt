package com.ixdenor.infrastructure.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates for module-wide values that are set once at start-up.
 */
object NotNullDelegates {

    /** Reading before the first write throws, naming the property. */
    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} is read before it is set")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }
}
