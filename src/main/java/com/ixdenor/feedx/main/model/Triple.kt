/*
 * As a plain class, not a data class, it compares by identity rather than by value.
 */
package com.ixdenor.feedx.main.model

class Triple<out A, out B, out C>(
    val first: A,
    val second: B,
    val third: C
)
