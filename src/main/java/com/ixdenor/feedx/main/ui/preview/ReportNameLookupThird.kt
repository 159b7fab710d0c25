/*
 * Fetches the report name from params. An absent or null entry yields an empty string, and a
 * non-String value throws ClassCastException.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ReportNameLookupThird : (FeedPageListState) -> String {
    override operator fun invoke(it: FeedPageListState): String =
        it.params["PARAMS_KEY_REPORT_NAME"] as String? ?: ""
}
