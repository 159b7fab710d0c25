/*
 * Supplier that builds a new FeedCoverDrawTracker on every call.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.FeedCoverDrawTracker

private object CoverDrawTrackerProvider : () -> FeedCoverDrawTracker {
    override fun invoke() = FeedCoverDrawTracker()
}
