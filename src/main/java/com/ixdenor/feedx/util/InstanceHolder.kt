/*
 * Declares an empty internal singleton object with no members.
 */
package com.ixdenor.feedx.util

internal object InstanceHolder
