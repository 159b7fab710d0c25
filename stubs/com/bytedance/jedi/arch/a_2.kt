// Stand-in for ByteDance Jedi's Async request states (com.bytedance.jedi.arch, no public
// artifact): Uninitialized (af), Loading (k), Success (y) and Fail (d_2).
package com.bytedance.jedi.arch

sealed class a_2<out T>(private val value: T?) {
    /** The value of a success, else null. */
    operator fun invoke(): T? = value
}

object af : a_2<Nothing>(null) {
    val bdz: af
        get() = this
}

class k<out T> : a_2<T>(null) {
    override fun equals(other: Any?) = other is k<*>
    override fun hashCode() = 1
}

data class y<out T>(val value: T) : a_2<T>(value)

data class d_2<out T>(val error: Throwable) : a_2<T>(null)
