/*
 * Makes `by lazy` in this package build a SafeLazy instead of Kotlin's standard delegate.
 */
package com.lemon.faceu.mainpage.ab

import kotlin.properties.ReadOnlyProperty

fun <T : Any> lazy(block: () -> T): ReadOnlyProperty<Any?, T> {
	return SafeLazy(block)
}
