/*
 * Builds a coroutine block that logs the given download progress under the FeedPreviewFragment
 * tag, using the value captured at build time.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.AppLogger
import kotlinx.coroutines.CoroutineScope

private fun DownloadProgressLogger(progress: Int): suspend CoroutineScope.() -> Unit = {
    AppLogger.i("FeedPreviewFragment", "download video progress: $progress")
}
