/*
 * Reads the report name from the page state's params. A missing or null entry gives an empty
 * string, and a non-String value throws ClassCastException.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ExportReportNameLookup : (FeedPageListState) -> String {
    override operator fun invoke(it: FeedPageListState): String =
        it.params["PARAMS_KEY_REPORT_NAME"] as String? ?: ""
}
