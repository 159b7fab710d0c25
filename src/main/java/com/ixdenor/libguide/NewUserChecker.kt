/*
 * Single-method functional interface, so any lambda returning Boolean can serve as the new-user
 * check.
 */
package com.ixdenor.libguide

fun interface NewUserChecker {
    fun isNewUser(): Boolean
}
