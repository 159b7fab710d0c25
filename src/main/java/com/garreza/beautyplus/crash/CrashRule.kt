/*
 * Pairs an exception class with an optional stack location; equality and hashing cover both, so
 * the registry can reject duplicate rules.
 */
package com.garreza.beautyplus.crash

import android.text.TextUtils

class CrashRule(
    val exceptionType: Class<out Throwable?>?,
    val location: StackLocation?
) {

    fun hasExceptionType(): Boolean {
        return exceptionType != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as CrashRule
        if (exceptionType != other.exceptionType) return false
        // Two null locations are equal, and a null and a non-null location are not; otherwise the
        // class and method names are compared as strings that may be null.
        return if (location == null && other.location == null) {
            true
        } else location != null && other.location != null &&
                TextUtils.equals(
                    location.className,
                    other.location.className
                ) &&
                TextUtils.equals(
                    location.methodName,
                    other.location.methodName
                )

    }

    override fun hashCode(): Int {
        var result = exceptionType?.hashCode() ?: 0
        // Uses the same fields as equals, so equal rules hash alike; a null location adds 0 in
        // both steps.
        result = 31 * result + (location?.className?.toString()?.hashCode() ?: 0)
        result = 31 * result + (location?.methodName?.toString()?.hashCode() ?: 0)
        return result
    }
}
