/*
 * Coroutine block that completes at once, without suspending or using its scope.
 */
package com.ixdenor.feedx.main.ui.preview

import kotlinx.coroutines.CoroutineScope

private val PreviewEmptyCoroutine: suspend CoroutineScope.() -> Unit = {
    // no-op
}
