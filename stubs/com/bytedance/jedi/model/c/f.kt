// Stand-in for ByteDance Jedi's Optional (com.bytedance.jedi.model.c, no public artifact): a value
// that may be absent, as streams of a store carry it.
package com.bytedance.jedi.model.c

data class f<out T>(private val value: T?) {
    /** The value, or null when absent. */
    fun Ll(): T? = value
}
