/*
 * Returns the report name stored in params, or an empty string when the entry is missing or null.
 * A non-String value throws ClassCastException.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ReportNameLookupSecond : (FeedPageListState) -> String {
    override operator fun invoke(it: FeedPageListState): String =
        it.params["PARAMS_KEY_REPORT_NAME"] as String? ?: ""
}
