/*
 * Coroutine block that finishes at once and has no effect on its scope.
 */
package com.ixdenor.feedx.main.ui.preview

import kotlinx.coroutines.CoroutineScope

private val PreviewSuspendAction: suspend CoroutineScope.() -> Unit = {
    // no-op
}
