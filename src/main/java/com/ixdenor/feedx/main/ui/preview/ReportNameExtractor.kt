/*
 * Reads the report name from the list state's params; a missing key yields an empty string rather
 * than null.
 */
package com.ixdenor.feedx.main.ui.preview

import com.ixdenor.feedx.main.model.FeedPageListState

internal object ReportNameExtractor : (FeedPageListState) -> String {

    override fun invoke(state: FeedPageListState): String {
        return state.params["PARAMS_KEY_REPORT_NAME"] ?: ""
    }

}
