/*
 * Because this is a single-method interface, callers can pass a lambda that maps each ShortcutItem
 * to its Intent.
 */
package com.lm.components.compat.shortcut

import android.content.Intent

fun interface IntentBuilder {
    fun buildIntent(item: ShortcutItem): Intent
}
