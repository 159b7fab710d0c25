/*
 * Holds a process-wide list of crash rules and decides whether a thrown exception matches one, so
 * the uncaught handler can swallow it. Both public methods are synchronized on the object, so
 * registration and lookup can safely run on different threads.
 */
package com.garreza.beautyplus.crash

import android.text.TextUtils

object CrashRegistry {
    private val rules: ArrayList<CrashRule> = ArrayList()

    @Synchronized
    fun register(rule: CrashRule?) {
        if (rule == null) return
        if (!rule.hasExceptionType()) return
        // Duplicates are detected through CrashRule.equals, so registering the same type and
        // location twice keeps only one entry.
        if (rules.contains(rule)) return
        rules.add(rule)
    }

    @Synchronized
    fun matches(e: Throwable?): Boolean {
        if (e == null) return false
        for (rule in rules) {
            // The class must be equal, not merely assignable: a rule for RuntimeException does not
            // match an IllegalStateException.
            if (e.javaClass == rule.exceptionType) {
                val location = rule.location
                if (location != null) {
                    if (location.className == null) {
                        return true
                    }
                    if (matchesStack(e.stackTrace, location)) {
                        return true
                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The first frame whose class name matches makes the result true, provided its method name
     * also matches when the location names a method.
     */
    private fun matchesStack(elements: Array<StackTraceElement>?, location: StackLocation): Boolean {
        if (elements != null) {
            for (element in elements) {
                if (TextUtils.equals(
                        element.className,
                        location.className
                    ) && (
                            location.methodName == null ||
                                    TextUtils.equals(element.methodName, location.methodName)
                            )
                ) {
                    return true
                }
            }
        }
        return false
    }
}
