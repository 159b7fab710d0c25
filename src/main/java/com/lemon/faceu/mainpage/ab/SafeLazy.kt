/*
 * Lazy delegate using double-checked locking: the volatile field is read without the lock, then
 * read again under it, so block runs once. If block throws, value stays null and the next read
 * retries.
 */
package com.lemon.faceu.mainpage.ab

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SafeLazy<out T : Any>(private val block: () -> T) : ReadOnlyProperty<Any?, T> {

	@Volatile
	private var value: T? = null

	override fun getValue(thisRef: Any?, property: KProperty<*>): T {
		if (value == null) {
			synchronized(this) {
				if (value == null) {
					value = block()
				}
			}
		}
		// Cannot fail, because block returns a non-null T.
		return value!!
	}
}
