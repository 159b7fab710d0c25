/*
 * Returns params' report id, or an empty string when the entry is missing or null. The cast throws
 * ClassCastException for a non-String value.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ReportIdLookupFifth : (FeedPageListState) -> String {
    override operator fun invoke(it: FeedPageListState): String =
        it.params["PARAMS_KEY_REPORT_ID"] as String? ?: ""
}
