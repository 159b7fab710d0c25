/*
 * Reads the report id from the page state's params for sharing. A missing or null entry gives an
 * empty string, and a non-String value throws ClassCastException.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

private object ShareReportIdLookup : (FeedPageListState) -> String {
    override operator fun invoke(it: FeedPageListState): String =
        it.params["PARAMS_KEY_REPORT_ID"] as String? ?: ""
}
